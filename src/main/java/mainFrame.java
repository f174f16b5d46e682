/*
 * Undecorated full-screen window at the top-left corner whose only content is a mapPanel built
 * from the screen size and calibration.
 */
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JWindow;

public class mainFrame extends JWindow
{
	private Dimension screenSize;

	public mainFrame(Calibration myCalibration)
	{
		screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		
		setContentPane(new mapPanel(screenSize, myCalibration));
		pack();
		setLocation(0, 0);
		setSize(screenSize.width, screenSize.height);
	}
}
