/*
 * Ordered, serializable list of StarData that is saved whole to star_map.dat. Name lookups return
 * the first match, while getIndex(StarData) uses indexOf, which compares by identity because
 * StarData does not override equals. load swaps in the list from the saved map and keeps the
 * current one on failure.
 */
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class StarMap implements Serializable
{
	private ArrayList stars;
	
	public StarMap()
	{
		stars = new ArrayList();
	}
	
	public void addStar(StarData star)
	{
		stars.add(star);
		
		// Only addStar writes the file; setStar and delStar change the list in memory only.
		save();
	}
	
	public StarData getStar(int index)
	{
		return (StarData)stars.get(index);
	}
	
	public StarData getStar(String name)
	{
		for(int i = 0; i < stars.size(); i++)
		{
			if(((StarData)stars.get(i)).getName().equals(name))
			{
				return (StarData)stars.get(i);
			}
		}
		
		return null;
	}
	
	public void setStar(int index, StarData star)
	{
		stars.set(index, star);
	}
	
	public int getIndex(String name)
	{
		for(int i = 0; i < stars.size(); i++)
		{
			if(((StarData)stars.get(i)).getName().equals(name))
			{
				return i;
			}
		}
		
		// Returns -1 when no star has this name, the same convention indexOf uses.
		return -1;
	}
	
	public int getIndex(StarData star)
	{
		return stars.indexOf(star);
	}
	
	public void delStar(int index)
	{
		stars.remove(index);
	}
	
	public int size()
	{
		return stars.size();
	}
	
	public void save()
	{
		try(ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream("star_map.dat")))
		{
			out.writeObject(this);
			out.flush();
		}
		catch(Exception e)
		{
			MezahirMap.showError("There was a problem saving the star map data.");
		}
	}
	
	public void load()
	{
		try(ObjectInputStream in = new ObjectInputStream(new FileInputStream("star_map.dat")))
		{
			StarMap temp = (StarMap)in.readObject();
			stars = temp.getStars();
		}
		catch(Exception e)
		{
			MezahirMap.showError("Your navigation data has been corrupted!\nCouldn't load the star map.");
		}
	}
	
	private ArrayList getStars()
	{
		return stars;
	}
}
