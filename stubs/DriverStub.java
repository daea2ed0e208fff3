/*
 * Stand-in for the Oracle database behind locacion.util.UpdateRobot; not Oracle's driver.
 * A JDBC driver for URLs jdbc:stub:<data file>, registered through
 * META-INF/services/java.sql.Driver. It answers the one call UpdateRobot makes,
 * { call ? := DOCUMENTOS_CONSULTAS.FGet_Locaciones(?) }, with a cursor over the rows (cod_pais,
 * locacion, cod_locacion) of the country whose id is the int parameter, read from the data file
 * (stubs/datos.txt). Each execute() gives a fresh cursor. It takes any login, and keeps the last
 * one's properties (user, password) in sesion.
 */
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

public class DriverStub implements Driver
{
	private static final String				PREFIJO = "jdbc:stub:";
	private static final List<String>		COLUMNAS = List.of("id_pais", "cod_pais", "pais", "locacion", "cod_locacion");
	public static Properties				sesion;
	
	static
	{
		try { DriverManager.registerDriver(new DriverStub()); }
		catch (Exception e) { e.printStackTrace(); }
	}
	
	public Connection connect(String url, Properties info)
	{
		if(!acceptsURL(url)) return null;
		sesion = info;
		String datos = url.substring(PREFIJO.length());
		return (Connection) proxy(Connection.class, (p, m, a) -> {
			if(m.getName().equals("close")) return null;
			if(m.getName().equals("prepareCall") && ((String) a[0]).contains("DOCUMENTOS_CONSULTAS.FGet_Locaciones(?)")) return llamada(datos);
			throw new SQLFeatureNotSupportedException(m.getName()+" "+(a == null ? "" : a[0]));
		});
	}
	
	private static Object llamada(String datos)
	{
		Object[] estado = new Object[2];	// the int parameter, the last cursor
		return proxy(CallableStatement.class, (p, m, a) -> {
			switch(m.getName())
			{
				case "registerOutParameter": case "close": return null;
				case "setInt": estado[0] = a[1]; return null;
				case "execute": estado[1] = cursor(datos, (Integer) estado[0]); return true;
				case "getObject": return estado[1];
			}
			throw new SQLFeatureNotSupportedException(m.getName());
		});
	}
	
	private static Object cursor(String datos, int idPais) throws java.io.IOException
	{
		List<String[]> filas = new ArrayList<>();
		for(String linea : Files.readAllLines(Paths.get(datos), StandardCharsets.UTF_8))
		{
			String[] c = linea.split(";");
			if(!linea.startsWith("#") && c.length == 5 && c[0].equals(String.valueOf(idPais))) filas.add(c);
		}
		Iterator<String[]> it = filas.iterator();
		String[][] fila = new String[1][];
		return proxy(ResultSet.class, (p, m, a) -> {
			switch(m.getName())
			{
				case "next": fila[0] = it.hasNext() ? it.next() : null; return fila[0] != null;
				case "getString": return fila[0][COLUMNAS.indexOf(((String) a[0]).toLowerCase())];
				case "close": return null;
			}
			throw new SQLFeatureNotSupportedException(m.getName());
		});
	}
	
	private static Object proxy(Class<?> tipo, InvocationHandler manejador)
	{
		return Proxy.newProxyInstance(DriverStub.class.getClassLoader(), new Class<?>[] { tipo }, manejador);
	}
	
	public boolean acceptsURL(String url)
	{
		return url != null && url.startsWith(PREFIJO);
	}
	
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
	{
		return new DriverPropertyInfo[0];
	}
	
	public int getMajorVersion()
	{
		return 1;
	}
	
	public int getMinorVersion()
	{
		return 0;
	}
	
	public boolean jdbcCompliant()
	{
		return false;
	}
	
	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException();
	}
}
