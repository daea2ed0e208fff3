/*
 * Refreshes each country's locations file straight from an Oracle database, with no UI. The
 * constructor reads country ids from paises.properties and calls a stored function for each id;
 * the function returns a cursor. The first row's cod_pais names the output file, and each row adds
 * a "locacion#cod_locacion;" line. A country with no rows writes nothing, and its id is printed to
 * stdout. main runs the whole pass and needs the database system properties that getConn reads.
 */
package locacion.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.jdbc.driver.OracleDriver;

public class UpdateRobot 
{

	public UpdateRobot()
	{
		initUpdate();
	}
	
	private void initUpdate()
	{
		Vector idsPais = getIdPais();
		for(int i=0; i<idsPais.size(); i++)
		{
			String idPais = (String) idsPais.get(i);
			// Skips empty ids, such as the one from "Chile#-CL".
			if(idPais==null || idPais.equals("")) continue;
			Vector locs = getLoc(idPais);
			if(!locs.isEmpty()) creaLoc(locs);
			else System.out.println(idPais);
		}
	}
	
	private Vector getIdPais()
	{
		Vector pais = new Vector();
		BufferedReader entrada = null;
		String texto = new String(), s = new String();

		try 
		{
			// Abrimos el archivo indicado con FileReader
			FileReader fr = new FileReader(Util.getPATH()+"/src/locacion/properties/paises.properties");
			// Creamos el objeto BufferedReader()
			entrada = new BufferedReader(fr);
			// El método readLine() lee cada una de las lineas del archivo
			while ((s = entrada.readLine()) != null) texto += s;
			// Siempre hay que cerrar los archivos al terminar de leerlos
			entrada.close();
			StringTokenizer st = new StringTokenizer(texto,";");
			while (st.hasMoreTokens()) 
			{
	    		String token = st.nextToken();
	    		// Keeps the text between '#' and the last '-', so "Chile#5-CL" gives "5". Lines
	    		// are joined with no separator, so each entry must end in ';' to stay separate.
	    		String stoken = token.substring(token.trim().indexOf("#")+1, token.trim().lastIndexOf("-"));
	    		pais.add(stoken);
			}
			return pais;
		}
		catch (Exception e) { e.printStackTrace(); }
		return pais;
	}
	
	private Vector getLoc(String idPais)
	{
		Vector		locs = new Vector();
		Connection	conn 	= null;
		CallableStatement 	itsStmt = null;
		ResultSet 	rset = null;
		String		sQuery;
		
		try
		{
			conn = getConn();
			
			sQuery = "{ call ? := DOCUMENTOS_CONSULTAS.FGet_Locaciones(?) }";
			itsStmt = conn.prepareCall(sQuery);
			itsStmt.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
			// A non-numeric id throws here and, once caught, leaves locs empty.
			itsStmt.setInt(2, Integer.parseInt(idPais));
			itsStmt.execute();
	    	
		    rset = (ResultSet) itsStmt.getObject(1);
	    	
			// Runs at most once: the first row supplies cod_pais as element 0, and the break ends
			// the loop after the rows are gathered.
			while(rset.next())
			{
				locs.add(rset.getString("cod_pais"));
				
				// Se ejecuta de nuevo para recorrer el cursor desde el inicio
				itsStmt.execute();
	            rset = (ResultSet) itsStmt.getObject(1);
	            
				while(rset.next())
				{
					// Each entry already carries its ';', so creaLoc writes it as is.
					locs.add(rset.getString("locacion")+"#"+rset.getString("cod_locacion")+";");
				}
				break;
			}
		}catch(Exception e) { e.printStackTrace();
		} finally { try { if ( rset != null ) rset.close(); } catch (Exception ignore) {}
					try { if ( itsStmt != null ) itsStmt.close(); } catch (Exception ignore) {}
					try { if ( conn != null ) conn.close(); } catch (Exception ignore) {} }
		return locs;
	}
	
	public static void creaLoc(Vector locs)
	{
		BufferedWriter bw = null;
		PrintWriter salida = null;
		
		try 
		{
			// Element 0 is the country code and names the file. FileWriter replaces any earlier
			// file of that name, and the rest of the vector becomes its lines.
			String titulo = (String) locs.get(0);
			bw = new BufferedWriter(new FileWriter(Util.getPATH()+"/src/locacion/properties/"+titulo.trim()+".properties"));
			salida = new PrintWriter(bw);
			for(int i=1; i<locs.size(); i++) salida.println(locs.get(i));
			salida.close();
		}
	    catch (Exception e)	{ e.printStackTrace(); } 
	}

	/**
	 * The URL, user and password come from the system properties locacion.db.url, locacion.db.user
	 * and locacion.db.password. Returns null on failure, which makes getLoc throw and return an
	 * empty result.
	 */
	private static Connection getConn() 
	{
		Connection conn = null;
		try 
		{
			DriverManager.registerDriver (new OracleDriver());
			String url = System.getProperty("locacion.db.url", "jdbc:oracle:thin:@203.0.113.6:1521:DBL2");
			
			String userName= System.getProperty("locacion.db.user");
			String password= System.getProperty("locacion.db.password");
			
			conn = DriverManager.getConnection(url, userName, password);
		}
		catch (Exception e) { e.printStackTrace();  } 
		return conn;
	}
	
    public static void main(String[] args) 
    {new UpdateRobot();}
}
