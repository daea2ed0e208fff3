/*
 * Shared helpers for the country and location pickers: the working-directory path, reading and
 * writing the .properties files under src/locacion/properties, and refreshing them from a remote
 * service. setParent, setSms and setIdPais fill static state that the refresh methods read, so
 * they must run first. updatePaises and updateLocaciones show modal progress shells and a result
 * MessageBox on parent, while update does the refresh with console output only. Each refresh gets
 * a Vector whose element 0 is checked against "error" and whose later elements are Hashtables. It
 * turns them into ';'-separated text and hands that to crearPaisProp or crearLocacionProp.
 */
package locacion.util;

import aereo.util.BarraEstado;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

import sms.soap.Start;

public class Util
{
	/**
	 * Recomputed on each getPATH call; if that fails, the previous value is returned, which is
	 * null at first.
	 */
	private static String 			PATH;
	/**
	 * Arguments passed to Start.main before every remote query.
	 */
	private static String[] 		sms;
	private static Composite		parent;
	/**
	 * Country value sent by updateLocaciones; the cod_pais in the reply, not this value, names the
	 * file written.
	 */
	private static String 			idPais;
	
	public static void setParent(Composite comp)
	{
		parent = comp;
	}
	
	public static void setIdPais(String id)
	{
		idPais = id;
	}
	
	public static void setSms(String[] args)
	{
		sms = args;
	}
	
	public void updatePaises()
	{
		String lineP = new String();
		try 
		{
			// This first shell only signals the connection while getPaises runs, and it is closed
			// before the reply is checked.
			Shell shell = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
			shell.setSize(340, 70);
			aereo.util.Util.centraVentana(shell);
			shell.setText("Conectando...");
			shell.setImage(new Image(parent.getDisplay(), "src/img/logo_ventana_smdt_16px.gif"));
			shell.addDisposeListener(e -> ((Shell) e.widget).getImage().dispose());
			BarraEstado be = new BarraEstado(shell, 100);
			be.getPb().setSelection(1600);
			shell.open();
			
			Vector l = getPaises();
			shell.close();
			// Element 0 is a status, so countries start at index 1 and a vector of size 1 means no
			// records.
			if (!l.get(0).toString().equals("error")) 
			{
				if(l.size()>1) 
				{
					shell = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
					shell.setSize(340, 70);
					aereo.util.Util.centraVentana(shell);
					shell.setText("Actualizando Países...");
					shell.setImage(new Image(parent.getDisplay(), "src/img/logo_ventana_smdt_16px.gif"));
					shell.addDisposeListener(e -> ((Shell) e.widget).getImage().dispose());
					be = new BarraEstado(shell, l.size());
					shell.open(); 
					Thread.sleep(2000);
					
					for(int j=1; j<l.size(); j++)
					{
						Hashtable pais = (Hashtable) l.get(j);
						// Each country becomes "pais#id_pais-cod_pais;", so Chile, 5 and CL give
						// "Chile#5-CL;", the format Pais and UpdateRobot parse.
						lineP += pais.get("pais")+"#"+pais.get("id_pais")+"-"+pais.get("cod_pais")+";";
						be.getPb().setSelection(j*20);
					}
					shell.close();
					// The text is split on ';' again and written one entry per line, replacing
					// paises.properties.
					crearPaisProp(new StringTokenizer(lineP, ";"));
					MessageBox msnBox = new MessageBox(parent.getShell(), SWT.YES | SWT.ICON_INFORMATION);
					msnBox.setText("SDA");
					msnBox.setMessage("Países actualizados exitosamente");
					msnBox.open();
				}
				else
				{
					MessageBox msnBox = new MessageBox(parent.getShell(), SWT.YES | SWT.ICON_WARNING);
					msnBox.setText("SDA");
					msnBox.setMessage("No a sido posible realizar la acción. No hay registros para actualizar.");
					msnBox.open();
				}
			}
			else
			{
				MessageBox msnBox = new MessageBox(parent.getShell(), SWT.YES | SWT.ICON_ERROR);
				msnBox.setText("SDA");
				msnBox.setMessage("Error en respuesta del Servidor. Posiblemente usted no tiene servicio de red en este momento. Inténtelo más tarde");
				msnBox.open();
			}
		}catch (Exception e) { e.printStackTrace(); } 
    }
	
	public void updateLocaciones()
	{
		String lineL = new String();
		try 
		{
			Shell shell = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
			shell.setSize(340, 70);
			aereo.util.Util.centraVentana(shell);
			shell.setText("Conectando...");
			shell.setImage(new Image(parent.getDisplay(), "src/img/logo_ventana_smdt_16px.gif"));
			shell.addDisposeListener(e -> ((Shell) e.widget).getImage().dispose());
			BarraEstado be = new BarraEstado(shell, 100);
			be.getPb().setSelection(1600);
			shell.open();
			
			// Relies on setIdPais having run; an unset idPais is passed as null.
			Vector l = getLocaciones(idPais);
			shell.close();
			if (!l.get(0).toString().equals("error")) 
			{
				if(l.size()>1) 
				{
					// Row 1's cod_pais becomes the first token, which crearLocacionProp uses as
					// the file name, so a reply for "CL" writes CL.properties.
					Hashtable locacion = (Hashtable) l.get(1);
					lineL = new String();
					lineL += locacion.get("cod_pais")+";";
					
					shell = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
					shell.setSize(340, 70);
					aereo.util.Util.centraVentana(shell);
					shell.setText("Actualizando Locaciones...");
					shell.setImage(new Image(parent.getDisplay(), "src/img/logo_ventana_smdt_16px.gif"));
					shell.addDisposeListener(e -> ((Shell) e.widget).getImage().dispose());
					be = new BarraEstado(shell, l.size());
					shell.open(); 
					// Keeps the progress shell open for two seconds before the entries are built.
					Thread.sleep(2000);
					
					for(int j=1; j<l.size(); j++)
					{
						locacion = (Hashtable) l.get(j);
						// Rows add "locacion#cod_locacion;", the format Locacion reads; row 1
						// serves both as the name source and as the first entry.
						lineL += locacion.get("locacion")+"#"+locacion.get("cod_locacion")+";";
						be.getPb().setSelection(j*20);
					}
					shell.close();
					crearLocacionProp(new StringTokenizer(lineL, ";"));
					MessageBox msnBox = new MessageBox(parent.getShell(), SWT.YES | SWT.ICON_INFORMATION);
					msnBox.setText("SDA");
					msnBox.setMessage("Locaciones actualizadas exitosamente");
					msnBox.open();
				}
				else
				{
					MessageBox msnBox = new MessageBox(parent.getShell(), SWT.YES | SWT.ICON_WARNING);
					msnBox.setText("SDA");
					msnBox.setMessage("No a sido posible realizar la acción. No hay registros para actualizar.");
					msnBox.open();
				}
			}
			else
			{
				MessageBox msnBox = new MessageBox(parent.getShell(), SWT.YES | SWT.ICON_ERROR);
				msnBox.setText("SDA");
				msnBox.setMessage("Error en respuesta del Servidor. Posiblemente usted no tiene servicio de red en este momento. Inténtelo más tarde");
				msnBox.open();
			}
		}catch (Exception e) { e.printStackTrace(); } 
    }
	
	/**
	 * Start.main runs with sms before each query. Any exception yields an empty vector, which
	 * makes the callers' get(0) throw; update skips a country whose locations come back empty.
	 */
	private static Vector getPaises()
	{
		Vector retValue = new Vector();
		
		try
		{
			Start start = new Start();
			start.main(sms);
			retValue = start.getPaises();
		}catch(Exception e) { e.printStackTrace(); }
		return retValue;
	}
	
	private static Vector getLocaciones(String cdPais)
	{
		Vector retValue = new Vector();
		
		try
		{
			Start start = new Start();
			start.main(sms);
			retValue = start.getIATA(cdPais);
		}catch(Exception e){ e.printStackTrace(); }
		return retValue;
	}
	
	/**
	 * Overwrites paises.properties and gives each token back its ';' on its own line, which
	 * getListado needs because it joins lines with no separator.
	 */
	public static void crearPaisProp(StringTokenizer paises)
	{
		BufferedWriter bw = null;
		PrintWriter salida = null;
		
		try 
		{
			bw = new BufferedWriter(new FileWriter(Util.getPATH()+"/src/locacion/properties/paises.properties"));
			salida = new PrintWriter(bw);
			while(paises.hasMoreTokens())
				salida.println(paises.nextToken()+";");
			salida.close();
		} catch (Exception e) { e.printStackTrace(); } 
	}
	
	public static void crearLocacionProp(StringTokenizer locaciones)
	{
		BufferedWriter bw = null;
		PrintWriter salida = null;
		
		try 
		{
			// The first token is the file name and is not written into the file; with no tokens,
			// nextToken throws and nothing is written.
			String titulo = locaciones.nextToken();
			bw = new BufferedWriter(new FileWriter(Util.getPATH()+"/src/locacion/properties/"+titulo+".properties"));
			salida = new PrintWriter(bw);
			while(locaciones.hasMoreTokens())
				salida.println(locaciones.nextToken()+";");
			salida.close();
		} catch (Exception e) { e.printStackTrace(); } 
	}
	
	public static String getPATH()
	{
		// The canonical working directory, so every file path here depends on where the program is
		// started.
		try { PATH = new File (".").getCanonicalPath(); }
		catch (Exception e) { e.printStackTrace(); }
		return PATH;
	}
	
	/**
	 * Reads a file under src/locacion/properties, joins its lines with no separator and splits on
	 * caracter. With desde and hasta set it cuts a fixed range; with desde and c set it cuts from
	 * desde to the first c; otherwise tokens stay whole. A missing file gives {"NO DATA"}. A token
	 * lacking c throws, and the result is null.
	 */
	public static String[] getListado(String file, String caracter, int desde, int hasta, String c)
	{
		Vector vct = new Vector();
		String[] listado = null;
		BufferedReader entrada = null;
		String texto = new String(), s = new String();
		
		try 
		{
			if(new File(Util.getPATH()+"/src/locacion/properties/"+file).exists())
			{
				// Abrimos el archivo indicado con FileReader
				FileReader fr = new FileReader(Util.getPATH()+"/src/locacion/properties/"+file);
				// Creamos el objeto BufferedReader()
				entrada = new BufferedReader(fr);
				// El método readLine() lee cada una de las lineas del archivo
				while ((s = entrada.readLine()) != null) texto += s;
				// Siempre hay que cerrar los archivos al terminar de leerlos
				entrada.close();
				// With caracter ";", desde 0, hasta -1 and c "#", a file holding "Chile#5-CL;" and
				// "Peru#7-PE;" yields {"Chile","Peru"}; with -1, -1, null it yields both entries
				// whole.
				StringTokenizer st = new StringTokenizer(texto,caracter);
				while (st.hasMoreTokens()) 
				{
		    		String token = st.nextToken();
		    		if(desde != -1 && hasta != -1) token = token.substring(desde, hasta);
		    		else if(desde != -1 && c != null) token = token.substring(desde, token.indexOf(c));
		    		vct.add(token);
				}
    			listado = new String[vct.size()];
				for(int i=0; i<vct.size(); i++) listado[i] = (String) vct.get(i);
			}
			else 
			{
				listado = new String[] {"NO DATA"};
			}
		} catch(Exception e) { e.printStackTrace(); }
		return listado;
	}
	
	/**
	 * Refreshes all countries and their locations without any UI. Each country's locations file is
	 * written as it is processed. The countries file is written only after every country is done.
	 * A country whose lookup returns "error" or nothing is skipped silently; one with no records is
	 * printed to stderr.
	 */
	public static void update()
	{
		String lineL = new String();
		String lineP = new String();
		try
		{
			Vector p = getPaises();
			if (!p.get(0).toString().equals("error")) 
			{
				if(p.size()>1) 
				{
					for(int i=1; i<p.size(); i++)
					{
						Hashtable pais = (Hashtable) p.get(i);
						// Each country is added before its locations are fetched, so the countries
						// file lists it even when its locations are skipped.
						lineP += pais.get("pais")+"#"+pais.get("id_pais")+"-"+pais.get("cod_pais")+";";
						
						// Queries by cod_pais; the isEmpty check lets an empty reply skip this
						// country instead of throwing and ending the whole pass.
						Vector l = getLocaciones((String) pais.get("cod_pais"));
				        if (!l.isEmpty() && !l.get(0).toString().equals("error")) 
				        {
				        	if(l.size()>1) 
				        	{
				        		Hashtable locacion = (Hashtable) l.get(1);
				        		// Reset per country so each file holds only its own entries.
				        		lineL = new String();
				        		lineL += locacion.get("cod_pais")+";";
				        	
				        		for(int j=1; j<l.size(); j++)
				        		{
				        			locacion = (Hashtable) l.get(j);
				        			lineL += locacion.get("locacion")+"#"+locacion.get("cod_locacion")+";";
				        		}
				        		System.out.println(pais.get("cod_pais"));
				        		crearLocacionProp(new StringTokenizer(lineL, ";"));
				        	} else System.err.println(pais.get("cod_pais"));
				        }
					}
					// Runs only after the loop, so an exception midway leaves paises.properties
					// unchanged while the locations files already written stay.
					crearPaisProp(new StringTokenizer(lineP, ";"));
					System.out.println("Update finished...");
				}
			}
		} catch (Exception e) { e.printStackTrace(); }
	}
}
