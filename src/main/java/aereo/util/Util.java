/*
 * Centres a shell on its display's primary monitor by moving its top-left corner so that equal
 * margins remain on opposite sides.
 */
package aereo.util;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;

public class Util
{
	/**
	 * Centres the shell on its display's primary monitor.
	 */
	public static void centraVentana(Shell shell)
	{
		Rectangle monitor = shell.getDisplay().getPrimaryMonitor().getBounds();
		Rectangle ventana = shell.getBounds();
		// A 1920x1080 monitor at 0,0 and a 400x300 shell give the location 760,390.
		shell.setLocation(monitor.x+(monitor.width-ventana.width)/2, monitor.y+(monitor.height-ventana.height)/2);
	}
}
