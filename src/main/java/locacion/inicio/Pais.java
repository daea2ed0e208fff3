/*
 * Shows a read-only drop-down of the country names in paises.properties and turns the selected
 * name back into fields of its "name#id-code;" entry, the format Util.updatePaises writes. The
 * constructor fills the Lista and creates the combo. Each getter then rereads the file and scans
 * for the first line whose part before '#' equals the combo text. Getters read only the current
 * combo text and keep no state of their own.
 */
package locacion.inicio;

import java.io.File;

import locacion.util.Lista;
import locacion.util.Util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class Pais 
{
	private	Composite	parent;
	private Lista		paises;
	private String		subTitulo;

	public Pais(Composite parent, String subTitulo)
	{
		this.parent = parent;
		this.subTitulo = subTitulo;
		initPais();
	}
	
	private void initPais()
	{
		Label	label = new Label(parent,SWT.NONE);
        label.setSize(200, 20);
        label.setLocation(10, 10);
        label.setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
        label.addDisposeListener(e -> label.getFont().dispose());
        // subTitulo must be non-null; an empty one leaves the label without a suffix.
        if(!subTitulo.equals("")) label.setText("Seleccione el País "+subTitulo+":");
        else label.setText("Seleccione el País:");
        
		paises = new Lista(parent);
		paises.setUbicacion(10, 40);
		paises.setSize(0, 275);
		if(new File(Util.getPATH()+"/src/locacion/properties/paises.properties").exists())
			paises.setValores(Util.getListado("paises.properties", ";", 0, -1, "#"));
		else
		{
			String[] lista = {"Sin Países"};
			paises.setValores(lista);
		}
		paises.getLista();
	}
	
	/**
	 * The argument is a zero-based item index, not a code, and SWT's select ignores an index
	 * outside the items; initPais must already have built the combo.
	 */
	public void setCDPais(int cdPais)
	{
		paises.getParametro().select(cdPais);
	}
	
	public String getCDPais()
	{
		String	pais, cdPais = new String();
		String[] lst;
		
		try
		{
			pais = paises.getText();
			lst = Util.getListado("paises.properties", ";", -1, -1, null);
			for(int i=0; i<lst.length; i++)
			{
				String line = lst[i];
				// The combo text is compared with the part before '#'. The result is the text
				// after the last '-', so "Chile#5-CL" gives "CL". It stays empty when nothing
				// matches.
				if(pais.equals(line.substring(0, line.indexOf("#"))))
				{
					cdPais = line.substring(line.lastIndexOf("-")+1, line.length());
					break;
				}
			}
		} catch(Exception e) {e.printStackTrace();}
		return cdPais;
	}
	
	/**
	 * With a match the result equals the combo text. It is empty when nothing matches, and also
	 * when the file is missing, because "NO DATA" has no '#' and substring throws.
	 */
	public String getNMPais()
	{
		String	pais, nmPais = new String();
		String[] lst;
		
		try
		{
			pais = paises.getText();
			lst = Util.getListado("paises.properties", ";", -1, -1, null);
			for(int i=0; i<lst.length; i++)
			{
				String line = lst[i];
				if(pais.equals(line.substring(0, line.indexOf("#"))))
				{
					nmPais = line.substring(0, line.indexOf("#"));
					break;
				}
			}
		} catch(Exception e) {e.printStackTrace();}
		return nmPais;
	}
	
	/**
	 * Same lookup as getCDPais, but an exception, such as a line without '#', gives null instead
	 * of the empty string.
	 */
	public String getIDPais()
	{
		String	pais, cdPais = "";
		String[] lst;
		
		try
		{
			pais = paises.getText();
			lst = Util.getListado("paises.properties", ";", -1, -1, null);
			for(int i=0; i<lst.length; i++)
			{
				String line = lst[i];
				if(pais.equals(line.substring(0, line.indexOf("#"))))
				{
					cdPais = line.substring(line.lastIndexOf("-")+1, line.length());
					break;
				}
			}
			return cdPais;
		} catch(Exception e) {e.printStackTrace();}
		return null;
	}
}
