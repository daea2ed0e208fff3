/*
 * Builds a titled read-only drop-down of one country's location names and maps the chosen name
 * back to its code. init draws the label and fills a Lista from the country's file through
 * Util.getListado, and getCDLocacion rereads that same file to find the code. Each file holds
 * "name#code;" lines, the format Util.crearLocacionProp and UpdateRobot.creaLoc write. The file
 * name is a country code, such as the one Pais.getCDPais returns.
 */
package locacion.inicio;

import java.io.File;

import locacion.util.Lista;
import locacion.util.Util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Picker for one country's locations. Entries come from <cdPais>.properties under
 * src/locacion/properties in the working directory.
 */
public class Locacion
{
	private	Composite						parent;
	private String							cdPais;
	private Lista							locaciones;
	private String							subTitulo;
	/**
	 * Records which branch init took, so getCDLocacion skips the lookup when the combo only holds
	 * "Sin Locaciones".
	 */
	private boolean							existLoc;
	
	public Locacion(Composite parent, String cdPais, String subTitulo)
	{
		this.parent = parent;
		this.cdPais = cdPais;
		this.subTitulo = subTitulo;
		init();
	}
	
	/**
	 * Leaves every field unset; existLoc stays false, so getCDLocacion on such an object returns
	 * "".
	 */
	public Locacion() {}
	
	private void init()
	{
		Label	label = new Label(parent, SWT.NONE);
        label.setSize(200, 20);
        label.setLocation(10, 10);
        label.setText("Seleccione "+subTitulo+":");
        label.setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
        label.addDisposeListener(e -> label.getFont().dispose());
		
        locaciones = new Lista(parent);
		locaciones.setUbicacion(10, 40);
		// A label width of 0 puts the combo at x=10, 225 wide.
		locaciones.setSize(0, 225);
		if(new File(Util.getPATH()+"/src/locacion/properties/"+cdPais+".properties").exists())
		{
			existLoc = true;
			// Mode 0, -1, "#" keeps the text before '#', so "Norte#ABCD;" is shown as "Norte".
			locaciones.setValores(Util.getListado(cdPais+".properties", ";", 0, -1, "#"));
		}
		else
		{
			existLoc = false;
			String[] lista = {"Sin Locaciones"};
			locaciones.setValores(lista);
		}
		locaciones.getLista();
		
	}
	
	public String getCDLocacion()
	{
		String	locacion, cdLocacion = "";
		String[] lst;
		
		try
		{
			if(existLoc)
			{
				locacion = locaciones.getText();
				lst = Util.getListado(cdPais+".properties", ";", -1, -1, null);
				for(int i=0; i<lst.length; i++)
				{
					String line = lst[i];
					// Each line reads name#code. The result is the text after '#', so "Norte#ABCD"
					// yields "ABCD". The result is "" with no match or on error.
					if(locacion.equals(line.substring(0, line.indexOf("#"))))
					{
						cdLocacion = line.substring(line.indexOf("#")+1, line.length());
						break;
					}
				}
			}
		} catch(Exception e) {e.printStackTrace();}
		return cdLocacion;
	}
}
