package sms.soap;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * SOAP client of the sms service. main keeps the service's address (args[0]) for the calls.
 * getPaises and getIATA return a Vector whose element 0 is "ok", or "error" when the call fails,
 * followed by one Hashtable per record.
 */
public class Start
{
	private static String			url;
	
	public static void main(String[] args)
	{
		url = args[0];
	}
	
	public Vector getPaises()
	{
		return llamar("<getPaises xmlns=\"urn:sms\"/>");
	}
	
	public Vector getIATA(String cdPais)
	{
		return llamar("<getIATA xmlns=\"urn:sms\"><cod_pais>"+cdPais.replace("&", "&amp;").replace("<", "&lt;")+"</cod_pais></getIATA>");
	}
	
	private Vector llamar(String operacion)
	{
		Vector retValue = new Vector();
		try
		{
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			con.setRequestProperty("SOAPAction", "\"\"");
			OutputStream salida = con.getOutputStream();
			salida.write(("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"+operacion+"</soap:Body></soap:Envelope>").getBytes("UTF-8"));
			salida.close();
			if(con.getResponseCode() != HttpURLConnection.HTTP_OK) throw new Exception("HTTP "+con.getResponseCode()+" de "+url);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			Document doc = dbf.newDocumentBuilder().parse(con.getInputStream());
			if(doc.getElementsByTagNameNS("*", "Fault").getLength() > 0) throw new Exception("SOAP Fault de "+url);
			retValue.add("ok");
			// Each item of the answer is a record; its child elements are the keys.
			NodeList items = doc.getElementsByTagNameNS("*", "item");
			for(int i=0; i<items.getLength(); i++)
			{
				Hashtable registro = new Hashtable();
				for(Node n = items.item(i).getFirstChild(); n != null; n = n.getNextSibling())
					if(n.getNodeType() == Node.ELEMENT_NODE) registro.put(n.getLocalName(), n.getTextContent());
				retValue.add(registro);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
			retValue.clear();
			retValue.add("error");
		}
		return retValue;
	}
}
