/*
 * Panel that draws the map image as a centred square and, when visible, a small ring marker at
 * polar coordinates. showMarker stores position and colour and repaints; the no-argument form and
 * hideMarker only toggle visibility of the last stored position.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

public class MiniMap extends JPanel 
{
	private Image myMap;
	private String type;
	
	private Color color;
	private double radius;
	private double angle;
	private double height;
	private boolean visible;
	
	public MiniMap(Image myMap, String type)
	{
		this.myMap = myMap;
		this.type = type;
		
		radius = 0;
		angle = 0;
		height = 0;
		
		visible = false;
		color = Color.RED;
	}
	
	public void showMarker(double radius, double angle, double height, Color myColor)
	{
		this.radius = radius;
		this.angle = angle;
		this.height = height;
		
		color = myColor;
		visible = true;
		
		repaint();
	}
	
	public void showMarker()
	{
		visible = true;
		repaint();
	}
	
	public void hideMarker()
	{
		visible = false;
		repaint();
	}
	
	public void paint(Graphics g)
	{
		super.paint(g);
		Dimension d = getSize();
		
		if(type.equals("Top"))
		{
			// The image fills the largest centred square: a 600x400 panel gives size 400, drawn
			// from x = 100, y = 0.
			int size = 0;
			
			if(d.width > d.height)
			{
				size = d.height;
			}
			else
			{
				size = d.width;
			}
			
			g.drawImage(myMap, d.width / 2 - size / 2, d.height / 2 - size / 2, size, size, Color.BLACK, null);
			
			if(visible)
			{
				g.setColor(color);
				// Angle 180000 is half a turn and radius 50000 reaches the scaled edge; for size
				// 400 on a 600x400 panel, radius 25000 and angle 0 give x = 300 + 85.9, truncated
				// to 385, and y = 200. Positive angles run clockwise on screen because y grows
				// downward.
				drawMarker(g, (int)(d.width / 2 + radius / 50000 * 507 / 590 * size / 2 * Math.cos(angle * Math.PI / 180000)), 
						      (int)(d.height / 2 + radius / 50000 * 507 / 590 * size / 2 * Math.sin(angle * Math.PI / 180000)));
				/* 
				 * 507 / 590 scales the radius fraction so the marker stays within
				 * the drawn area of the map image instead of reaching its outer edge.
				 */
			}
		}
		
		if(type.equals("Side"))
		{
			//To-Do Later
		}
	}
	
	/*
	 * v--[][]
	 * []--[]
	 * []--[]
	 * ^--[][]
	 */
	private void drawMarker(Graphics g, int x, int y)
	{
		g.drawLine(x - 1, y - 2, x + 1, y - 2);
		g.drawLine(x - 1, y + 2, x + 1, y + 2);
		
		g.drawLine(x - 2, y - 1, x - 2, y + 1);
		g.drawLine(x + 2, y - 1, x + 2, y + 1);
	}
}
