/*
 * Exercises locacion.util.Util against the SOAP stub, which is started once on a free local port;
 * a second free port, where no server is started, stands for a service that is down. An open shell
 * as large as the primary monitor is handed to Util as the parent of the boxes the update jobs
 * open, and aceptandoCajas keeps pressing Return so the jobs can return. Each test starts with
 * cleared working files and checks the files written or the lines printed.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.List;

import locacion.util.Util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The update jobs of locacion.util.Util against the stand-in SOAP service, and getListado.
 */
public class UtilTest
{
	private static String[]		servicio, caido;
	private static Display		display;
	
	@BeforeClass
	public static void iniciar() throws Exception
	{
		int puerto = puertoLibre();
		ServicioSoap.main(new String[] { ""+puerto, Trabajo.DATOS });
		servicio = new String[] { "http://localhost:"+puerto+"/sms" };
		// This port is only found free and then released, and no server is started on it.
		caido = new String[] { "http://localhost:"+puertoLibre()+"/sms" };
		display = Display.getDefault();
		Shell shell = new Shell(display);
		shell.setBounds(display.getPrimaryMonitor().getBounds());
		shell.open();
		Util.setParent(shell);
	}
	
	@Before
	public void limpiar() throws Exception
	{
		Trabajo.limpiar();
	}
	
	@Test
	public void updatePaisesEscribePaisesYConServicioCaidoNoEscribe() throws Exception
	{
		Util.setSms(servicio);
		aceptandoCajas(() -> new Util().updatePaises());
		assertEquals(List.of("Chile#5-CL;", "Argentina#1-AR;", "Peru#3-PE;", "Bolivia#9-BO;"), Trabajo.leer("paises.properties"));
		
		Trabajo.limpiar();
		Util.setSms(caido);
		aceptandoCajas(() -> new Util().updatePaises());
		// With the call failing, no paises.properties is written at all.
		assertFalse(Trabajo.PROPIEDADES.resolve("paises.properties").toFile().exists());
	}
	
	@Test
	public void updateLocacionesEscribeLasDelPaisYSinRegistrosNoEscribe() throws Exception
	{
		Util.setSms(servicio);
		Util.setIdPais("CL");
		aceptandoCajas(() -> new Util().updateLocaciones());
		assertEquals(List.of("Santiago#SCL;", "Antofagasta#ANF;", "Punta Arenas#PUQ;"), Trabajo.leer("CL.properties"));
		
		Util.setIdPais("BO");
		aceptandoCajas(() -> new Util().updateLocaciones());
		// BO has no locations, so CL.properties from the first call is the only file left.
		assertEquals(1, Trabajo.PROPIEDADES.toFile().list().length);
	}
	
	@Test
	public void updateEscribeTodoSinVentanas() throws Exception
	{
		Util.setSms(servicio);
		PrintStream out = System.out;
		ByteArrayOutputStream impreso = new ByteArrayOutputStream();
		System.setOut(new PrintStream(impreso, true));
		try { Util.update(); }
		finally { System.setOut(out); }
		// No boxes are needed here; the printed codes are CL, AR and PE, without BO, followed by a
		// closing line.
		assertEquals(List.of("CL", "AR", "PE", "Update finished..."), List.of(impreso.toString().trim().split("\\R")));
		assertEquals(List.of("Chile#5-CL;", "Argentina#1-AR;", "Peru#3-PE;", "Bolivia#9-BO;"), Trabajo.leer("paises.properties"));
		assertEquals(List.of("Lima#LIM;", "Cusco#CUZ;"), Trabajo.leer("PE.properties"));
		assertFalse(Trabajo.PROPIEDADES.resolve("BO.properties").toFile().exists());
	}
	
	@Test
	public void getListadoCortaPorRangoPorCaracterONada() throws Exception
	{
		Trabajo.escribir("paises.properties", "Chile#5-CL;", "Argentina#1-AR;");
		// With start 0, end -1 and # each entry is cut at the #; with 0 and 2 it keeps characters
		// 0 and 1; a start of -1 keeps each whole entry without its separator; a missing file
		// gives the single item NO DATA.
		assertArrayEquals(new String[] { "Chile", "Argentina" }, Util.getListado("paises.properties", ";", 0, -1, "#"));
		assertArrayEquals(new String[] { "Ch", "Ar" }, Util.getListado("paises.properties", ";", 0, 2, null));
		assertArrayEquals(new String[] { "Chile#5-CL", "Argentina#1-AR" }, Util.getListado("paises.properties", ";", -1, -1, null));
		assertArrayEquals(new String[] { "NO DATA" }, Util.getListado("XX.properties", ";", 0, -1, "#"));
	}
	
	/**
	 * Runs a job, pressing Return on each modal box it opens, so that it returns.
	 */
	private static void aceptandoCajas(Runnable job)
	{
		// fin is an array so that the anonymous Runnable sees it change after job.run returns;
		// once it is set, the timer stops rescheduling itself.
		boolean[] fin = { false };
		display.timerExec(300, new Runnable()
		{
			public void run()
			{
				if(fin[0]) return;
				Event tecla = new Event();
				tecla.keyCode = SWT.CR;
				tecla.character = SWT.CR;
				tecla.type = SWT.KeyDown;
				// A KeyDown followed by a KeyUp of Return is posted every 300 ms for the box that
				// has focus; SWT runs timerExec callbacks only while the display dispatches
				// events, as the boxes' own loops do.
				display.post(tecla);
				tecla.type = SWT.KeyUp;
				display.post(tecla);
				display.timerExec(300, this);
			}
		});
		job.run();
		fin[0] = true;
	}
	
	private static int puertoLibre() throws Exception
	{
		// Port 0 lets the system choose a free port, and try-with-resources closes the socket so
		// the port can be bound again.
		try(ServerSocket s = new ServerSocket(0)) { return s.getLocalPort(); }
	}
}
