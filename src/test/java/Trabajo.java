import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;

/**
 * The tests' working directory (target/work, set by surefire): the icon and an empty
 * src/locacion/properties, as the code finds them under a program's working directory.
 */
public class Trabajo
{
	public static final Path	PROPIEDADES = Paths.get("src/locacion/properties");
	public static final String	DATOS = System.getProperty("basedir")+"/stubs/datos.txt";
	
	public static void limpiar() throws Exception
	{
		Path icono = Paths.get("src/img/logo_ventana_smdt_16px.gif");
		Files.createDirectories(icono.getParent());
		Files.copy(Paths.get(System.getProperty("basedir")).resolve(icono), icono, StandardCopyOption.REPLACE_EXISTING);
		Files.createDirectories(PROPIEDADES);
		for(File f : PROPIEDADES.toFile().listFiles()) f.delete();
	}
	
	public static void escribir(String archivo, String... lineas) throws Exception
	{
		Files.write(PROPIEDADES.resolve(archivo), List.of(lineas));
	}
	
	public static List<String> leer(String archivo) throws Exception
	{
		return Files.readAllLines(PROPIEDADES.resolve(archivo));
	}
}
