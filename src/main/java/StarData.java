/*
 * Serializable record of one star: polar position (radius, angle, height), display name and
 * colour, planet counts and free-form notes. Instances are written to disk inside a StarMap, so
 * every field must stay serializable.
 */
import java.awt.Color;
import java.io.Serializable;

public class StarData implements Serializable
{
	/**
	 * MiniMap treats an angle of 180000 as half a turn and a radius of 50000 as the edge of the
	 * plotted area.
	 */
	private double radius;
	private double angle;
	private double height;
	
	private String name;
	private Color color;
	
	/**
	 * Exposed as getHabitablePlanets and setHabitablePlanets; nothing here checks it against
	 * planets.
	 */
	private int habitable;
	private int planets;
	private String notes;
	
	public void StarData()
	{
		radius = 0;
		angle = 0;
		height = 0;
		
		name = "---";
		color = Color.RED;
		
		habitable = 0;
		planets = 0;
		notes = "";
	}
	
	/**
	 * The name defaults to "---", so stars left unnamed share it.
	 */
	public StarData(double radius, double angle, double height)
	{
		// Colour starts as red and counts at zero; callers set the rest through the setters.
		this.radius = radius;
		this.angle = angle;
		this.height = height;
		
		name = "---";
		color = Color.RED;
		
		habitable = 0;
		planets = 0;
		notes = "";
	}
	
	public double getRadius()
	{
		return radius;
	}
	
	public double getAngle()
	{
		return angle;
	}
	
	public double getHeight()
	{
		return height;
	}
	
	public String getName()
	{
		return name;
	}
	
	public Color getColor()
	{
		return color;
	}
	
	public int getHabitablePlanets()
	{
		return habitable;
	}
	
	public int getPlanets()
	{
		return planets;
	}
	
	public String getNotes()
	{
		return notes;
	}
	
	public void setRadius(double radius)
	{
		this.radius = radius;
	}
	
	public void setAngle(double angle)
	{
		this.angle = angle;
	}
	
	public void setHeight(double height)
	{
		this.height = height;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public void setColor(Color color)
	{
		this.color = color;
	}
	
	public void setHabitablePlanets(int habitable)
	{
		this.habitable = habitable;
	}
	
	public void setPlanets(int planets)
	{
		this.planets = planets;
	}
	
	public void setNotes(String notes)
	{
		this.notes = notes;
	}
}
