/*
 * Wraps a label and a read-only SWT combo placed side by side. Callers first set position, sizes,
 * items, starting selection and enabled state, then call getLista, which creates both widgets from
 * those values. Before that call getEtiqueta and getParametro return null and getText throws.
 */
package locacion.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class Lista 
{
	private Composite 			parent;
	/**
	 * x,y is the label's top-left corner; l1 is the label width and l2 the combo width.
	 */
	private int 				x, y, l1, l2;
	private Label 				etiqueta;
	private Combo 				parametro;
	private String[] 			valores;
	private int					seleccion = 0;
	private boolean				editable = true;
	
	public Lista(Composite parent)
	{
		this.parent = parent;
	}
	
	public void setUbicacion(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
	
	public void setSize(int l1, int l2)
	{
		this.l1 = l1;
		this.l2 = l2;
	}
	
	public void setValores(String[] valores)
	{
		this.valores = valores;
	}
	
	public void setSeleccion(int seleccion)
	{
		this.seleccion = seleccion;
	}
	
	public void setEditable(boolean editable)
	{
		this.editable = editable;
	}
	
	public void getLista()
	{
		try
		{
			etiqueta = new Label(parent, SWT.LEFT);
			etiqueta.setText("$ETIQUETA$");
			etiqueta.setSize(l1, 20);
			etiqueta.setLocation(x, y);
			etiqueta.setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
			etiqueta.addDisposeListener(e -> etiqueta.getFont().dispose());
			parametro = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
			parametro.setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
			parametro.addDisposeListener(e -> parametro.getFont().dispose());
			// The combo sits right of the label, three pixels higher: x=10, y=40, l1=0, l2=225
			// give bounds 10,37,225,20.
			parametro.setBounds(new Rectangle(x+l1, y-3, l2, 20));
			parametro.setItems(valores);
			// Index 0 by default, so the first item shows unless setSeleccion changed it.
			parametro.select(seleccion);
			parametro.setEnabled(editable);
		}catch(Exception e){e.printStackTrace();}
	}
	
	public Label getEtiqueta()
	{
		return etiqueta;
	}
	
	public Combo getParametro()
	{
		return parametro;
	}
	
	public String getText()
	{
		return getParametro().getText();
	}
}
