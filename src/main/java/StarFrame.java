/*
 * Window for creating a star or editing an existing one, with fields for name, planet counts,
 * notes, coordinates and colour beside a MiniMap preview. The constructor chosen sets type, which
 * labels the confirm button and decides whether confirming appends a new StarData to the StarMap
 * or replaces the edited entry. Re-Plot parses the coordinate fields into a preview marker without
 * saving anything; Pick Position hides the window and calls mapPanel.getCoords, and setRadius and
 * setAngle let other code write values back into the fields. Colours travel between the combo box
 * and java.awt.Color through the paired getColor and setColor lookups.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class StarFrame extends JFrame implements ActionListener
{
	private JTextField name;
	private JTextField habitable;
	private JTextField planets;
	
	private JTextField radius;
	private JTextField angle;
	private JTextField height;
	private JComboBox color;
	
	private JTextArea notes;
	
	private Image myMap;
	private JButton pickCoords;
	private JButton rePlot;
	private JButton done;
	private JButton cancel;
	
	/**
	 * Either "Create" or "Apply Changes"; it must be assigned before makePanel runs, because
	 * makePanel uses it as the done button's label.
	 */
	private String type;
	
	private MiniMap myMini;
	private StarMap myStars;
	
	/**
	 * Set only by the editing constructor; it stays null in create mode, where it is never read.
	 */
	private StarData myStar;
	
	public StarFrame(Image myMap, StarMap myStars)
	{
		super("Star Data");
		
		this.myMap = myMap;
		this.myStars = myStars;
		type = "Create";
		
		setContentPane(makePanel());
		
		pack();
		setLocation(100, 100);
		// setSize after pack replaces the packed size with a fixed 640x480.
		setSize(640, 480);
	}
	
	public StarFrame(Image myMap, StarMap myStars, StarData star)
	{
		super("Star Data");
		
		this.myMap = myMap;
		this.myStars = myStars;
		type = "Apply Changes";
		
		myStar = star;
		
		// The fields are filled after makePanel because makePanel creates them with default text.
		JPanel p = makePanel();
		
		name.setText(star.getName());
		habitable.setText(String.valueOf(star.getHabitablePlanets()));
		planets.setText(String.valueOf(star.getPlanets()));
		
		radius.setText(String.valueOf(star.getRadius()));
		angle.setText(String.valueOf(star.getAngle()));
		height.setText(String.valueOf(star.getHeight()));
		
		notes.setText(star.getNotes());
		
		// A colour outside the twelve listed leaves the combo box on its first entry, Red.
		setColor(star.getColor());
		
		setContentPane(p);
		
		pack();
		setLocation(100, 100);
		setSize(640, 480);
	}
	
	/**
	 * Builds every widget and assigns the fields; the layout puts the MiniMap in the centre,
	 * coordinates, colour and buttons to the east, and name, counts and notes to the south.
	 */
	private JPanel makePanel()
	{
		JPanel contentPane = new JPanel();
		JLabel nameLabel = new JLabel("Name: ", JLabel.RIGHT);
		JLabel planetsLabel = new JLabel("Total Planets: ", JLabel.RIGHT);
		JLabel habitableLabel = new JLabel("Habitable Planets: ", JLabel.RIGHT);
		
		name = new JTextField("---");
		planets = new JTextField("0");
		habitable = new JTextField("0");
		
		JPanel northPanel = new JPanel();
		northPanel.setLayout(new GridLayout(3, 2));
		
		northPanel.add(nameLabel);
		northPanel.add(name);
		
		northPanel.add(planetsLabel);
		northPanel.add(planets);
		
		northPanel.add(habitableLabel);
		northPanel.add(habitable);
		
		notes = new JTextArea("--- notes ---");
		notes.setLineWrap(true);
		notes.setWrapStyleWord(true);
		
		JScrollPane scroller = new JScrollPane(notes);
		
		JPanel textPane = new JPanel();
		textPane.setLayout(new GridLayout(2, 1));
		textPane.add(northPanel);
		textPane.add(scroller);
		
		JLabel radiusLabel = new JLabel("Radius: ", JLabel.RIGHT);
		JLabel angleLabel = new JLabel("Angle: ", JLabel.RIGHT);
		JLabel heightLabel = new JLabel("Height: ", JLabel.RIGHT);
		
		rePlot = new JButton("Re-Plot");
		rePlot.addActionListener(this);
		
		radius = new JTextField("0");
		angle = new JTextField("0");
		height = new JTextField("0");
		
		pickCoords = new JButton("Pick Position");
		pickCoords.setToolTipText("Locate the star by clicking on its coordinates on the big map.");
		pickCoords.addActionListener(this);
		
		JPanel coordPane = new JPanel();
		coordPane.setBorder(new TitledBorder("Coordinates"));
		coordPane.setLayout(new GridLayout(4, 2));
		
		coordPane.add(radiusLabel);
		coordPane.add(radius);
		
		coordPane.add(angleLabel);
		coordPane.add(angle);
		
		coordPane.add(heightLabel);
		coordPane.add(height);
		
		coordPane.add(rePlot);
		coordPane.add(pickCoords);
		
		done = new JButton(type);
		cancel = new JButton("Cancel");
		done.addActionListener(this);
		cancel.addActionListener(this);
		
		JPanel buttons = new JPanel();
		buttons.setLayout(new GridLayout(2, 1));
		buttons.add(done);
		buttons.add(cancel);
		
		// These labels must match the strings tested in getColor and setColor exactly; a label
		// with no match there maps to red.
		String [] myColors = {"Red", "Pink", "Orange", "Yellow", "Green", "Cyan", "Blue", "Magenta", "White", "Light Gray", "Gray", "Dark Gray"};
		color = new JComboBox(myColors);
		
		JPanel colorPane = new JPanel();
		colorPane.add(color);

		myMini = new MiniMap(myMap, "Top");
		contentPane.setLayout(new BorderLayout());
		
		JPanel coordPane2 = new JPanel();
		coordPane2.add(coordPane);
		
		JPanel buttons2 = new JPanel();
		buttons2.add(buttons);
		
		JPanel colorButtonsPane = new JPanel();
		colorButtonsPane.setLayout(new GridLayout(2, 1));
		colorButtonsPane.add(colorPane);
		colorButtonsPane.add(buttons2);
		
		JPanel eastPane = new JPanel();
		eastPane.setLayout(new GridLayout(2, 1));
		eastPane.add(coordPane2);
		eastPane.add(colorButtonsPane);
		
		contentPane.add(myMini, BorderLayout.CENTER);
		contentPane.add(eastPane, BorderLayout.EAST);
		contentPane.add(textPane, BorderLayout.SOUTH);
		
		return contentPane;
	}
	
	public void setRadius(double radi)
	{
		radius.setText(String.valueOf(radi));
	}
	
	public void setAngle(double ang)
	{
		angle.setText(String.valueOf(ang));
	}
	
	/**
	 * Defaults to red, so "Red" and any unmatched label both give Color.RED; the labels are
	 * distinct, so at most one test matches.
	 */
	private Color getColor()
	{
		Color col = Color.RED;
		
		String s = (String)color.getSelectedItem();
		
		if(s.equals("Pink"))
		{
			col = Color.PINK;
		}
		
		if(s.equals("Orange"))
		{
			col = Color.ORANGE;
		}
		
		if(s.equals("Yellow"))
		{
			col = Color.YELLOW;
		}
		
		if(s.equals("Green"))
		{
			col = Color.GREEN;
		}
		
		if(s.equals("Cyan"))
		{
			col = Color.CYAN;
		}
		
		if(s.equals("Blue"))
		{
			col = Color.BLUE;
		}
		
		if(s.equals("Magenta"))
		{
			col = Color.MAGENTA;
		}
		
		if(s.equals("White"))
		{
			col = Color.WHITE;
		}
		
		if(s.equals("Light Gray"))
		{
			col = Color.LIGHT_GRAY;
		}
		
		if(s.equals("Gray"))
		{
			col = Color.GRAY;
		}
		
		if(s.equals("Dark Gray"))
		{
			col = Color.DARK_GRAY;
		}
		
		return col;
	}
	
	/**
	 * Color.equals compares RGB and alpha, so a colour read back from disk selects its label even
	 * though it is a different object from the constant.
	 */
	private void setColor(Color col)
	{
		if(col.equals(Color.RED))
		{
			color.setSelectedItem("Red");
		}
		
		if(col.equals(Color.PINK))
		{
			color.setSelectedItem("Pink");
		}
		
		if(col.equals(Color.ORANGE))
		{
			color.setSelectedItem("Orange");
		}
		
		if(col.equals(Color.YELLOW))
		{
			color.setSelectedItem("Yellow");
		}
		
		if(col.equals(Color.GREEN))
		{
			color.setSelectedItem("Green");
		}
		
		if(col.equals(Color.CYAN))
		{
			color.setSelectedItem("Cyan");
		}
		
		if(col.equals(Color.BLUE))
		{
			color.setSelectedItem("Blue");
		}
		
		if(col.equals(Color.MAGENTA))
		{
			color.setSelectedItem("Magenta");
		}
		
		if(col.equals(Color.WHITE))
		{
			color.setSelectedItem("White");
		}
		
		if(col.equals(Color.LIGHT_GRAY))
		{
			color.setSelectedItem("Light Gray");
		}
		
		if(col.equals(Color.GRAY))
		{
			color.setSelectedItem("Gray");
		}
		
		if(col.equals(Color.DARK_GRAY))
		{
			color.setSelectedItem("Dark Gray");
		}
	}

	public void actionPerformed(ActionEvent e) 
	{
		//Did they push the re-plot button?
		if(e.getSource() == rePlot)
		{
			// Double.parseDouble throws NumberFormatException on text that is not a number, so a
			// bad field leaves the preview unchanged.
			myMini.showMarker(Double.parseDouble(radius.getText()), Double.parseDouble(angle.getText()), Double.parseDouble(height.getText()), getColor());
		}
		
		//Did they push the pick coordinates button?
		if(e.getSource() == pickCoords)
		{
			mapPanel.getCoords();
			// hide only makes the frame invisible, keeping its fields and state so it can be shown
			// again later.
			hide();
		}
		
		//Did they push cancel?
		if(e.getSource() == cancel)
		{
			// Discards the window without touching the StarMap.
			dispose();
		}
		
		//Did they push create or apply changes?
		if(e.getSource() == done)
		{
			// Both modes build a new StarData from the fields, so the edited star is replaced, not
			// changed in place.
			StarData newStar = new StarData(Double.parseDouble(radius.getText()), Double.parseDouble(angle.getText()), Double.parseDouble(height.getText()));
			
			newStar.setName(name.getText());
			newStar.setColor(getColor());
			
			// Integer.parseInt rejects non-integer text, including decimals, and the exception
			// leaves the StarMap untouched because the store step comes later.
			newStar.setHabitablePlanets(Integer.parseInt(habitable.getText()));
			newStar.setPlanets(Integer.parseInt(planets.getText()));
			
			newStar.setNotes(notes.getText());
			
			if(type.equals("Apply Changes"))
			{
				// Looks up the edited star itself, so a rename or a name shared with another star
				// still finds its own entry.
				int index = myStars.getIndex(myStar);
				// If myStar is no longer in the list, getIndex returns -1 and setStar throws;
				// unlike addStar, setStar does not write star_map.dat.
				myStars.setStar(index, newStar);
			}
			
			if(type.equals("Create"))
			{
				myStars.addStar(newStar);
			}
			
			dispose();
		}
	}
}
