package aereo.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

/**
 * A progress bar across the given shell, with the given maximum.
 */
public class BarraEstado
{
	private ProgressBar		pb;
	
	public BarraEstado(Shell shell, int maximo)
	{
		Rectangle area = shell.getClientArea();
		pb = new ProgressBar(shell, SWT.HORIZONTAL | SWT.SMOOTH);
		pb.setMaximum(maximo);
		pb.setBounds(10, 10, area.width-20, 20);
	}
	
	public ProgressBar getPb()
	{
		return pb;
	}
}
