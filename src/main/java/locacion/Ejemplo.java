/*
 * Opens a demonstration window that holds the country picker and three buttons: one reloads the
 * countries from the SOAP service, one opens a child window with the chosen country's location
 * picker, and one prints the chosen country. Static fields share the shell, the panel holding the
 * picker and the current picker between main and the button actions. main hands Util the parent
 * shell and the arguments before it builds any picker. Each update is followed by building its
 * picker again.
 */
package locacion;

import locacion.inicio.Locacion;
import locacion.inicio.Pais;
import locacion.util.Util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Example host of the pickers. args[0] is the SOAP service's address, e.g.
 * http://localhost:8080/sms. The chosen values are printed to standard output.
 */
public class Ejemplo
{
	private static Shell		shell;
	private static Composite	panel;
	private static Pais			pais;
	
	public static void main(String[] args)
	{
		Display display = new Display();
		shell = new Shell(display);
		shell.setText("Ejemplo");
		shell.setSize(390, 150);
		Util.setParent(shell);
		Util.setSms(args);
		creaPais();
		// These lambdas read the field pais only when a button is pressed, so after creaPais they
		// act on the new picker.
		boton(shell, "Actualizar Países", 10, () -> { new Util().updatePaises(); creaPais(); });
		boton(shell, "Locaciones", 135, () -> abreLocacion(pais.getCDPais()));
		boton(shell, "Imprimir", 260, () -> System.out.println("País: "+pais.getCDPais()+" "+pais.getNMPais()+" "+pais.getIDPais()));
		shell.open();
		while(!shell.isDisposed()) if(!display.readAndDispatch()) display.sleep();
		display.dispose();
	}
	
	/**
	 * The picker reads its file when built, so it is built again after each update.
	 */
	private static void creaPais()
	{
		// Disposing the old panel also disposes the old picker's widgets, so the new picker is not
		// drawn on top of them.
		if(panel != null) panel.dispose();
		panel = new Composite(shell, SWT.NONE);
		panel.setBounds(0, 0, 310, 70);
		pais = new Pais(panel, "");
	}
	
	private static void abreLocacion(String cdPais)
	{
		Shell ventana = new Shell(shell);
		ventana.setText("Locaciones "+cdPais);
		ventana.setSize(390, 150);
		Composite panelL = new Composite(ventana, SWT.NONE);
		panelL.setBounds(0, 0, 310, 70);
		Locacion locacion = new Locacion(panelL, cdPais, "la Locación");
		// Util is given the country code before updateLocaciones runs, and the window is rebuilt
		// so that a new Locacion is built after the update.
		boton(ventana, "Actualizar", 10, () -> { Util.setIdPais(cdPais); new Util().updateLocaciones(); ventana.dispose(); abreLocacion(cdPais); });
		boton(ventana, "Imprimir", 135, () -> System.out.println("Locación: "+locacion.getCDLocacion()));
		ventana.open();
	}
	
	private static void boton(Shell padre, String texto, int x, Runnable accion)
	{
		Button boton = new Button(padre, SWT.PUSH);
		boton.setText(texto);
		// Every button sits at y 75, below the 70-pixel panel; the callers' x values of 10, 135
		// and 260 leave 5 pixels between the 120-pixel buttons.
		boton.setBounds(x, 75, 120, 28);
		boton.addListener(SWT.Selection, e -> accion.run());
	}
}
