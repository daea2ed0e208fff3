/*
 * Runs UpdateRobot.main with the database settings pointed at the stub driver, then checks what it
 * prints, which country files it writes and the login it passes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import locacion.util.UpdateRobot;

import org.junit.Test;

/**
 * UpdateRobot against the stand-in database (stubs/DriverStub).
 */
public class UpdateRobotTest
{
	@Test
	public void escribeLasLocacionesDeCadaIdEImprimeLosSinFilas() throws Exception
	{
		Trabajo.limpiar();
		Trabajo.escribir("paises.properties", "Chile#5-CL;", "Bolivia#9-BO;", "Peru#3-PE;");
		System.setProperty("locacion.db.url", "jdbc:stub:"+Trabajo.DATOS);
		System.setProperty("locacion.db.user", "robot");
		System.setProperty("locacion.db.password", "clave de prueba");
		// System.out is swapped to capture what main prints, and the finally block restores it
		// even if main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream impreso = new ByteArrayOutputStream();
		System.setOut(new PrintStream(impreso, true));
		try { UpdateRobot.main(new String[0]); }
		finally { System.setOut(out); }
		// Only Bolivia's id 9, from 9-BO, is expected on the output, and no BO.properties is
		// expected either.
		assertEquals("9", impreso.toString().trim());
		assertEquals(List.of("Santiago#SCL;", "Antofagasta#ANF;", "Punta Arenas#PUQ;"), Trabajo.leer("CL.properties"));
		assertEquals(List.of("Lima#LIM;", "Cusco#CUZ;"), Trabajo.leer("PE.properties"));
		assertFalse(Trabajo.PROPIEDADES.resolve("BO.properties").toFile().exists());
		// The login comes from the settings.
		assertEquals("robot", DriverStub.sesion.getProperty("user"));
		assertEquals("clave de prueba", DriverStub.sesion.getProperty("password"));
	}
}
