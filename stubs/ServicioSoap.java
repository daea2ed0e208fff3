/*
 * Stand-in for the sms SOAP service that sms.soap.Start calls; not the real service.
 * Answers getPaises and getIATA(cod_pais) as SOAP from the data file (stubs/datos.txt, or the
 * second argument), filtered by the code it is sent. Listens on localhost: ServicioSoap <port>,
 * at http://localhost:<port>/sms.
 */
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ServicioSoap
{
	public static void main(String[] args) throws Exception
	{
		String datos = args.length > 1 ? args[1] : "stubs/datos.txt";
		HttpServer servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		servidor.createContext("/sms", intercambio -> responder(intercambio, datos));
		servidor.start();
		System.out.println("ServicioSoap: http://localhost:"+args[0]+"/sms");
	}
	
	private static void responder(HttpExchange intercambio, String datos) throws java.io.IOException
	{
		int codigo = 200;
		String cuerpo;
		try
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			Element body = (Element) dbf.newDocumentBuilder().parse(intercambio.getRequestBody()).getElementsByTagNameNS("*", "Body").item(0);
			Element operacion = (Element) body.getElementsByTagNameNS("*", "*").item(0);
			String nombre = operacion.getLocalName();
			if(!nombre.equals("getPaises") && !nombre.equals("getIATA")) throw new Exception("Unknown operation "+nombre);
			String codPais = nombre.equals("getIATA") ? operacion.getElementsByTagNameNS("*", "cod_pais").item(0).getTextContent().trim() : null;
			StringBuilder items = new StringBuilder();
			Set<String> vistos = new HashSet<>();
			for(String linea : Files.readAllLines(Paths.get(datos), StandardCharsets.UTF_8))
			{
				String[] c = linea.split(";");
				if(linea.startsWith("#") || c.length < 3) continue;
				if(nombre.equals("getPaises") && vistos.add(c[0]))
					items.append(item("pais", c[2], "id_pais", c[0], "cod_pais", c[1]));
				else if(nombre.equals("getIATA") && c.length == 5 && c[1].equals(codPais))
					items.append(item("cod_pais", c[1], "locacion", c[3], "cod_locacion", c[4]));
			}
			cuerpo = "<"+nombre+"Response xmlns=\"urn:sms\">"+items+"</"+nombre+"Response>";
		}
		catch(Exception e)
		{
			codigo = 500;
			cuerpo = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>"+escapar(String.valueOf(e))+"</faultstring></soap:Fault>";
		}
		byte[] respuesta = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"+cuerpo+"</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		intercambio.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		intercambio.sendResponseHeaders(codigo, respuesta.length);
		intercambio.getResponseBody().write(respuesta);
		intercambio.close();
	}
	
	private static String item(String... campos)
	{
		String item = "<item>";
		for(int i=0; i<campos.length; i+=2) item += "<"+campos[i]+">"+escapar(campos[i+1])+"</"+campos[i]+">";
		return item+"</item>";
	}
	
	private static String escapar(String texto)
	{
		return texto.replace("&", "&amp;").replace("<", "&lt;");
	}
}
