/*
 * Holds four mouse-event modifier masks recorded during calibration and persists them by Java
 * serialization to settings.dat in the working directory. load reads a whole Calibration object
 * back and copies its four fields into this instance, so callers keep their own reference.
 */
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Calibration implements Serializable
{
	private int left;
	private int right;
	private int left_ctrl;
	private int left_shift;
	
	public void Calibration()
	{
		
	}
	
	public void save()
	{
		// The file is overwritten on each save; any exception only shows the user a message and is
		// not rethrown.
		try(ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream("settings.dat")))
		{
			out.writeObject(this);
			out.flush();
		}
		catch(Exception e)
		{
			MezahirMap.showError("There was a problem saving the calibration settings.\nYou'll have to redo them next time you start the program.");
		}
	}
	
	public boolean load()
	{
		boolean works;
		
		try(ObjectInputStream in = new ObjectInputStream(new FileInputStream("settings.dat")))
		{
			works = true;
			
			// Any exception, including a missing file or an object of another type, makes load
			// return false and leaves the fields as they were.
			Calibration temp = (Calibration)in.readObject();

			left = temp.getLeft();
			right = temp.getRight();
			left_ctrl = temp.getLeftCtrl();
			left_shift = temp.getLeftShift();
		}
		catch(Exception e)
		{
			works = false;
		}
		
		return works;
	}
	
	public int getLeft()
	{
		return left;
	}
	
	public int getRight()
	{
		return right;
	}
	
	public int getLeftCtrl()
	{
		return left_ctrl;
	}
	
	public int getLeftShift()
	{
		return left_shift;
	}
	
	public void setLeft(int left)
	{
		this.left = left;
	}
	
	public void setRight(int right)
	{
		this.right = right;
	}
	
	public void setLeftCtrl(int left_ctrl)
	{
		this.left_ctrl = left_ctrl;
	}
	
	public void setLeftShift(int left_shift)
	{
		this.left_shift = left_shift;
	}
}
