/*
 * Program entry point and shared error reporting. main applies the Metal look and feel, then opens
 * the full-screen map straight away if saved calibration loads, or otherwise the calibration
 * wizard, which later calls showFrame. Only showFrame assigns myMainFrame, so dialogs raised
 * before then get a null parent.
 */
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class MezahirMap
{
	private static mainFrame myMainFrame;
	private static Calibration myCalibration;
	
    public static void main(String[] args) throws Exception
    {
    	MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
    	UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
    	
    	JDialog.setDefaultLookAndFeelDecorated(true);
    	JFrame.setDefaultLookAndFeelDecorated(true);
    	
    	myCalibration = new Calibration();
    	
    	if(myCalibration.load() == true)
    	{
    		mainFrame f = new mainFrame(myCalibration);
    		f.show();
    	}
    	else
    	{
    		CalibrationFrame calib = new CalibrationFrame(myCalibration);
    		// Closing the wizard exits the program, since no other window is open at that point.
    		calib.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    		calib.show();
    	}
    }
    
    public static void showError(String msg, Exception e)
    {
    	msg = msg + '\n';
    	msg = msg + "Cause:  " + e.getCause() + "\nMessage:  " + e.getMessage();

    	msg = msg + "\nMini Stack Trace:\n";
    	
    	// Shows at most five stack frames; a trace of three elements gives mini = 3, and an empty
    	// trace prints none.
    	int mini = 5;
    	
    	if(e.getStackTrace().length < 5)
    	{
    		mini = e.getStackTrace().length;
    	}
    	
    	for(int i = 0; i < mini; i++)
    	{
    		msg = msg + e.getStackTrace()[i] + '\n';
    	}
    	
    	JOptionPane.showMessageDialog(myMainFrame, msg);
    }
    
    public static void showError(String msg)
    {
    	JOptionPane.showMessageDialog(myMainFrame, msg);
    }
    
    public static void showFrame()
    {
    	myMainFrame = new mainFrame(myCalibration);
    	myMainFrame.show();
    }
}
