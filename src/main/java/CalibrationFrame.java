/*
 * Walks the user through numbered screens that record the modifier masks of a plain left click, a
 * right click, a Shift-click and a Ctrl-click into the shared Calibration. Each press of Next
 * advances currentStep and disables Next; mouseClicked re-enables it once a click is captured in
 * steps one to four, and step five re-enables it itself. The press after step five saves the
 * calibration, disposes this frame and opens the main map through MezahirMap.showFrame.
 */
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class CalibrationFrame extends JFrame implements ActionListener, MouseListener
{
	private JTextArea instructions;
	private JButton nextButton;
	private Calibration myCalib;
	
	/**
	 * Starts at 0 for the intro text; 1 to 4 are capture steps, 5 shows the closing text, and
	 * reaching 6 ends the wizard.
	 */
	private int currentStep;
	
	public CalibrationFrame(Calibration myCalib)
	{
		super("Calibration");
		
		currentStep = 0;
		
		this.myCalib = myCalib;
		instructions = new JTextArea("Pardon the intrusion, but this program is not quite ready for use.\nCertain calibration steps need to be performed.  You merely need to\nfollow the directions in this box, then click the \"Next\" button\nto move through the six steps.  Please click \"Next\" to begin.");
		instructions.setEditable(false);
		instructions.setFocusable(false);
		nextButton = new JButton("Next");
		nextButton.addActionListener(this);
		
		JPanel p = new JPanel();
		p.add(nextButton);
		
		JPanel contentPane = new JPanel();
		contentPane.setLayout(new GridLayout(2, 1));
		contentPane.add(instructions);
		contentPane.add(p);
		
		addMouseListener(this);
		
		setContentPane(contentPane);
		pack();
	}
	
	private void initStep()
	{
		if(currentStep == 1)
		{
			instructions.setText("Please left-click anywhere on this window, then click\n\"Next\" to proceed.");			
		}
		
		if(currentStep == 2)
		{
			instructions.setText("Good!  Now, please RIGHT-click anywhere on this\nwindow before clicking \"Next.\"");
		}
		
		if(currentStep == 3)
		{
			instructions.setText("Halfway through.  Please hold down the Shift key\nwhile left-clicking anywhere in this window.  Then\nclick \"Next\" to continue.");
		}
		
		if(currentStep == 4)
		{
			instructions.setText("Almost done.  Please hold down the Ctrl (Control)\nkey while left-clicking anywhere in this window.\nas usual, click \"Next\" to continue.\n");
		}
		
		if(currentStep == 5)
		{
			instructions.setText("And you're done!  Thank you for your time, and I hope you have\na wonderful time mapping the Mezahir galaxy.\n\nDon't forget to right-click and select \"Refresh\" before doing anything.");
			nextButton.setEnabled(true);
		}
	}

	public void actionPerformed(ActionEvent e) 
	{
		// Disabling first means steps one to four cannot be passed without a click; only the
		// step-five branch of initStep turns the button back on by itself.
		nextButton.setEnabled(false);
		currentStep += 1;
		
		if(currentStep < 6)
		{
			initStep();
		}
		else
		{
			myCalib.save();
			this.dispose();
			MezahirMap.showFrame();
		}
	}

	public void mouseEntered(MouseEvent e) {
		
	}

	public void mouseExited(MouseEvent e) {
		
	}

	public void mousePressed(MouseEvent e) {
		
	}

	public void mouseReleased(MouseEvent e) {
		
	}

	public void mouseClicked(MouseEvent e) 
	{
		if(currentStep == 1)
		{
			// getModifiers gives the button and key masks of this click; a second click during the
			// same step overwrites the first, and clicks at steps 0 and 5 are ignored.
			myCalib.setLeft(e.getModifiers());
			nextButton.setEnabled(true);
		}
		
		if(currentStep == 2)
		{
			myCalib.setRight(e.getModifiers());
			nextButton.setEnabled(true);
		}
		
		if(currentStep == 3)
		{
			myCalib.setLeftShift(e.getModifiers());
			nextButton.setEnabled(true);
		}
		
		if(currentStep == 4)
		{
			myCalib.setLeftCtrl(e.getModifiers());
			nextButton.setEnabled(true);
		}
	}
}
