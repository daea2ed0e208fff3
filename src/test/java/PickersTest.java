/*
 * Checks that Pais and Locacion fill their combo from the properties files that Trabajo writes,
 * that they return the codes of the selected entry, and that each shows one placeholder item when
 * its file is missing. Each test gets a new shell and panel after the working files are cleared,
 * and the shell is disposed afterwards.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import locacion.inicio.Locacion;
import locacion.inicio.Pais;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The pickers Pais and Locacion, each inside a Composite of a shell, on files in target/work.
 */
public class PickersTest
{
	private Shell		shell;
	private Composite	panel;
	
	@Before
	public void abrir() throws Exception
	{
		Trabajo.limpiar();
		shell = new Shell(Display.getDefault());
		panel = new Composite(shell, SWT.NONE);
	}
	
	@After
	public void cerrar()
	{
		shell.dispose();
	}
	
	@Test
	public void paisListaLosNombresYDaLosCodigosDelElegido() throws Exception
	{
		Trabajo.escribir("paises.properties", "Chile#5-CL;", "Argentina#1-AR;");
		Pais pais = new Pais(panel, "de origen");
		assertEquals("Seleccione el País de origen:", ((Label) panel.getChildren()[0]).getText());
		Combo combo = combo(panel);
		assertArrayEquals(new String[] { "Chile", "Argentina" }, combo.getItems());
		// No selection has been made yet, so the first entry's code is expected.
		assertEquals("CL", pais.getCDPais());
		// The argument is an index into the list, not a code: 1 selects Argentina.
		pais.setCDPais(1);
		assertEquals("Argentina", combo.getText());
		assertEquals("AR", pais.getCDPais());
		assertEquals("Argentina", pais.getNMPais());
		assertEquals("AR", pais.getIDPais());
		
		// Once the files are cleared there is no paises.properties; the second picker goes
		// straight on the shell so that its combo is found apart from the first one's.
		Trabajo.limpiar();
		new Pais(shell, "");
		assertArrayEquals(new String[] { "Sin Países" }, combo(shell).getItems());
	}
	
	@Test
	public void locacionDaElCodigoDeLaElegidaDentroDeSuComposite() throws Exception
	{
		Trabajo.escribir("CL.properties", "Santiago#SCL;", "Punta Arenas#PUQ;");
		Locacion locacion = new Locacion(panel, "CL", "la Locación");
		Combo combo = combo(panel);
		assertArrayEquals(new String[] { "Santiago", "Punta Arenas" }, combo.getItems());
		combo.select(1);
		assertEquals("PUQ", locacion.getCDLocacion());
		
		// No BO.properties was written, so only the placeholder is listed and the code is empty.
		locacion = new Locacion(shell, "BO", "la Locación");
		assertArrayEquals(new String[] { "Sin Locaciones" }, combo(shell).getItems());
		assertEquals("", locacion.getCDLocacion());
	}
	
	private static Combo combo(Composite padre)
	{
		// The first Combo child is returned, or null when there is none.
		for(Control hijo : padre.getChildren()) if(hijo instanceof Combo) return (Combo) hijo;
		return null;
	}
}
