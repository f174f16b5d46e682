/*
 * These tests start the program through MezahirMap.main, wait for its windows to show, and drive
 * them with synthetic mouse clicks, button presses and answers to option dialogs. Private fields
 * of the program's components are read by reflection to reach menus, text fields and panel state
 * such as zoom and offsets. Before each test settings.dat is deleted and a fresh StarMap is saved,
 * and after each test every window is disposed, so the files in the working directory carry state
 * between test and program. Swing work runs through edt, which waits, or later, which does not, so
 * a modal dialog can open while the test thread answers it.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.security.Permission;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the program as MezahirMap starts it, in the working directory that the build gives the
 * tests, and answers every dialog it opens.
 */
public class MezahirMapTest
{
	/**
	 * Button masks as the calibration frame records them; SHIFT and CTRL each pair the left button
	 * with a modifier key.
	 */
	private static final int LEFT = InputEvent.BUTTON1_MASK;
	private static final int RIGHT = InputEvent.BUTTON3_MASK;
	private static final int SHIFT = InputEvent.BUTTON1_MASK | InputEvent.SHIFT_MASK;
	private static final int CTRL = InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK;

	/**
	 * Set by openMap; it stays null in tests that never open the map window.
	 */
	private mapPanel panel;

	/**
	 * Without settings.dat, main shows the calibration frame unless the test saves a calibration
	 * first.
	 */
	@Before
	public void cleanFiles()
	{
		new File("settings.dat").delete();
		new StarMap().save();
	}

	/**
	 * Also called partway through a test so that main can be started again from no open windows.
	 */
	@After
	public void closeWindows() throws Exception
	{
		// On the event thread, so that no dispose waits on an event that another one removes.
		edt(() -> {
			for(Window w : Window.getWindows())
			{
				w.dispose();
			}
		});
	}

	/**
	 * Nothing is saved, so main opens the calibration frame, and each of the four masks is
	 * recorded by one click in turn.
	 */
	@Test
	public void firstStartCalibratesEachClickThenOpensMap() throws Exception
	{
		main();
		CalibrationFrame calib = window(CalibrationFrame.class);
		AbstractButton next = (AbstractButton)get(calib, "nextButton");
		int[] masks = {LEFT, RIGHT, SHIFT, CTRL};

		// The first Next starts calibration, and from then on Next stays disabled until a click
		// has been recorded.
		edt(() -> next.doClick());
		for(int mask : masks)
		{
			assertFalse(next.isEnabled());
			// A click beside the Next button, where no other component listens.
			edt(() -> calib.dispatchEvent(new MouseEvent(calib, MouseEvent.MOUSE_CLICKED, 0, mask, 10, calib.getHeight() - 10, 1, false)));
			assertTrue(next.isEnabled());
			edt(() -> next.doClick());
		}
		// The last Next closes the calibration frame and opens the map, as the asserts that follow
		// check.
		edt(() -> next.doClick());

		assertFalse(calib.isDisplayable());
		window(mainFrame.class);
		Calibration read = new Calibration();
		assertTrue(read.load());
		// The saved masks come back in the order they were clicked: left, right, shift, ctrl.
		assertArrayEquals(masks, new int[] {read.getLeft(), read.getRight(), read.getLeftShift(), read.getLeftCtrl()});
	}

	@Test
	public void laterStartUsesSavedMasksAndUnreadableSettingsRecalibrate() throws Exception
	{
		openMap();
		double fit = zoom();
		// With the saved masks, a Ctrl click zooms in one step of 0.5 from the fitted zoom.
		click(CTRL, 10, 10);
		assertEquals(fit + 0.5, zoom(), 1e-9);
		closeWindows();

		// Bytes that don't load as settings make main fall back to calibration.
		try(FileOutputStream out = new FileOutputStream("settings.dat"))
		{
			out.write("not settings".getBytes());
		}
		main();
		window(CalibrationFrame.class);
	}

	@Test
	public void mapWindowFillsScreenAndRightClickOpensMenu() throws Exception
	{
		openMap();
		Window frame = SwingUtilities.getWindowAncestor(panel);
		// The window system may first report the packed size.
		for(int tries = 0; tries < 100 && !frame.getSize().equals(frame.getToolkit().getScreenSize()); tries++)
		{
			Thread.sleep(100);
		}
		assertEquals(frame.getToolkit().getScreenSize(), frame.getSize());

		// The map fills a square of side twice centerY, centred across the panel: 3 pixels inside
		// its left edge is not black, and 3 pixels outside it is.
		BufferedImage shot = shot();
		int cx = at("centerX"), half = at("centerY");
		assertNotEquals(Color.BLACK.getRGB(), shot.getRGB(cx - half + 3, half));
		assertEquals(Color.BLACK.getRGB(), shot.getRGB(cx - half - 3, half));

		// A right click away from any star opens the main menu, and choosing an item hides it
		// again.
		click(RIGHT, 30, 30);
		assertTrue(((JPopupMenu)get(panel, "mainMenu")).isVisible());
		edt(() -> item("Refresh").doClick());
		assertFalse(((JPopupMenu)get(panel, "mainMenu")).isVisible());
	}

	@Test
	public void calibratedClicksCentreAndZoom() throws Exception
	{
		openMap();
		int cx = at("centerX"), cy = at("centerY");
		// At zoom 1.0 the offsets are plain pixel distances.
		edt(() -> panel.setZoom(1.0));

		// A left click centres the map on the clicked point, so the offset is minus the click's
		// distance from the centre: (100, 40) gives (-100, -40).
		click(LEFT, cx + 100, cy + 40);
		assertOffsets(-100, -40);
		// A Ctrl click zooms by 0.5 wherever it lands and scales the offsets with the zoom: -100 *
		// 1.5 = -150 and -40 * 1.5 = -60.
		click(CTRL, 0, 0);
		assertEquals(1.5, zoom(), 1e-9);
		assertOffsets(-150, -60);
		// Each Shift click zooms out by 0.5, 1.5 to 1.0 to 0.5, and the third click stays at 0.5,
		// the lowest zoom.
		click(SHIFT, 0, 0);
		click(SHIFT, 0, 0);
		assertEquals(0.5, zoom(), 1e-9);
		click(SHIFT, 0, 0);
		assertEquals(0.5, zoom(), 1e-9);

		edt(() -> item("Center").doClick());
		assertOffsets(0, 0);
	}

	@Test
	public void changeZoomAnswers() throws Exception
	{
		openMap();
		double fit = zoom();

		// later, not edt, because the input dialog is modal and invokeAndWait would not return
		// until it had been answered.
		later(() -> item("Zoom").doClick());
		answer("2.5", JOptionPane.OK_OPTION);
		// Running an empty task waits for the event that closed the dialog, and so for the zoom
		// change, to finish.
		edt(() -> {});
		assertEquals(2.5, zoom(), 1e-9);

		click(LEFT, 10, 10);
		later(() -> item("Zoom").doClick());
		// An answer of 0 restores the fitted zoom and also clears the offsets that the left click
		// set.
		answer("0", JOptionPane.OK_OPTION);
		edt(() -> {});
		assertEquals(fit, zoom(), 1e-9);
		assertOffsets(0, 0);

		later(() -> item("Zoom").doClick());
		// Text that is not a number brings up a second message dialog that also has to be
		// answered.
		answer("big", JOptionPane.OK_OPTION);
		assertTrue(answer(null, JOptionPane.OK_OPTION).startsWith("That wasn't a good zoom value"));

		later(() -> item("Zoom").doClick());
		answer("", JOptionPane.OK_OPTION);
		assertTrue(answer(null, JOptionPane.OK_OPTION).contains("zoom wasn't changed"));

		later(() -> item("Zoom").doClick());
		answer(null, JOptionPane.CANCEL_OPTION);
		assertTrue(answer(null, JOptionPane.OK_OPTION).contains("zoom wasn't changed"));
		assertEquals(fit, zoom(), 1e-9);
	}

	@Test
	public void coordinateGridAndItsExplanation() throws Exception
	{
		openMap();
		int grid = new Color(0, 0, 200).getRGB();
		int cx = at("centerX"), cy = at("centerY");
		// The 50000 light-year circle, halfway between two radial lines.
		double r = 507 * zoom(), a = Math.toRadians(2.5);
		int x = (int)(cx + r * Math.cos(a)), y = (int)(cy + r * Math.sin(a));
		// The grid is off at first, and near also checks the neighbouring pixels to allow for
		// rounding.
		assertFalse(near(shot(), x, y, grid));

		edt(() -> item("Grid").doClick());
		BufferedImage shot = shot();
		assertTrue(near(shot, x, y, grid));
		// The radial line at angle 0 runs straight right from the centre.
		assertEquals(grid, shot.getRGB(cx + 100, cy));

		later(() -> item("Explain Grid").doClick());
		assertTrue(answer(null, JOptionPane.OK_OPTION).contains("360,000 GAU"));
	}

	@Test
	public void regionsOverlayAndItsExplanation() throws Exception
	{
		openMap();
		int cx = at("centerX"), cy = at("centerY");
		// Only the centre pixel is compared, with the overlay off and then on.
		int plain = shot().getRGB(cx, cy);
		edt(() -> item("Regions").doClick());
		int overlaid = shot().getRGB(cx, cy);
		assertNotEquals(plain, overlaid);
		assertNotEquals(Color.BLACK.getRGB(), overlaid);

		later(() -> item("Explain Regions").doClick());
		assertTrue(answer(null, JOptionPane.OK_OPTION).contains("Deep Core"));
	}

	@Test
	public void showStarsDrawsMarkersAndEnablesAddStar() throws Exception
	{
		// A star at angle 0 is drawn right of centre, and the pixel two to its left is green only
		// once stars are shown.
		StarMap stars = new StarMap();
		stars.addStar(star("Vega", 10000, 0, Color.GREEN));
		openMap();
		Point star = starAt(10000, 0);
		assertNotEquals(Color.GREEN.getRGB(), shot().getRGB(star.x - 2, star.y));
		// New Star stays disabled until Show Stars is chosen.
		assertFalse(item("New Star").isEnabled());

		edt(() -> item("Show Stars").doClick());
		assertEquals(Color.GREEN.getRGB(), shot().getRGB(star.x - 2, star.y));
		assertTrue(item("New Star").isEnabled());
	}

	@Test
	public void addStarPlotsPicksPositionAndCreates() throws Exception
	{
		StarFrame frame = openAddStar();
		assertTrue(frame.isVisible());
		field(frame, "name").setText("Rigel");
		field(frame, "radius").setText("20000");
		// Angles are in thousandths of a degree, so 90000 is a quarter turn.
		field(frame, "angle").setText("90000");

		edt(() -> button(frame, "rePlot").doClick());
		Object mini = get(frame, "myMini");
		assertTrue((Boolean)get(mini, "visible"));
		assertEquals(90000.0, (Double)get(mini, "angle"), 0);

		// A pick 40 pixels below the centre gives 90000, because screen y grows downward.
		pick(frame, 0, 40);
		assertEquals(90000.0, Double.parseDouble(field(frame, "angle").getText()), 1e-6);
		assertTrue(frame.isVisible());

		field(frame, "planets").setText("many");
		// With a non-numeric planet count, Done throws out of the event thread and the frame stays
		// open.
		assertThrows(NumberFormatException.class, () -> edt(() -> button(frame, "done").doClick()));
		assertTrue(frame.isDisplayable());
		field(frame, "planets").setText("7");
		edt(() -> button(frame, "done").doClick());
		assertFalse(frame.isDisplayable());

		// A new StarMap that loads the file sees the created star, so Done wrote it there.
		StarMap read = new StarMap();
		read.load();
		assertEquals(1, read.size());
		assertEquals("Rigel", read.getStar(0).getName());
		assertEquals(7, read.getStar(0).getPlanets());

		edt(() -> item("New Star").doClick());
		StarFrame second = (StarFrame)get(panel, "myStarFrame");
		// Cancel closes the second frame without adding a star.
		edt(() -> button(second, "cancel").doClick());
		assertFalse(second.isDisplayable());
		assertEquals(1, ((StarMap)get(panel, "myStars")).size());
	}

	@Test
	public void pickedAngleInEachQuadrantAndOnTheAxes() throws Exception
	{
		StarFrame frame = openAddStar();
		// Because screen y grows downward, (40, 40) gives 45000 and (0, -40) gives 270000, and a
		// pick exactly on the centre gives 0.
		int[][] clicks = {{40, 40}, {-40, 40}, {-40, -40}, {40, -40}, {40, 0}, {0, 40}, {-40, 0}, {0, -40}, {0, 0}};
		double[] angles = {45000, 135000, 225000, 315000, 0, 90000, 180000, 270000, 0};

		for(int i = 0; i < clicks.length; i++)
		{
			pick(frame, clicks[i][0], clicks[i][1]);
			assertEquals(angles[i], Double.parseDouble(field(frame, "angle").getText()), 1e-6);
			// The radius is the pixel distance over 507 pixels per 50000 at the current zoom; at
			// zoom 1, (40, 40) gives 56.57 / 507 * 50000, about 5579.
			double radius = Math.hypot(clicks[i][0], clicks[i][1]) / (zoom() * 507) * 50000;
			assertEquals(radius, Double.parseDouble(field(frame, "radius").getText()), 1e-6);
		}
	}

	@Test
	public void editStarAppliesChangesToTheEditedEntryWhenNamesAreShared() throws Exception
	{
		StarMap stars = new StarMap();
		stars.addStar(star("---", 10000, 0, Color.RED));
		stars.addStar(star("---", 20000, 180000, Color.BLUE));
		openMap();
		edt(() -> item("Show Stars").doClick());
		// The second star is at angle 180000, left of centre; a click 7 pixels from it selects
		// index 1, and 11 pixels away nothing is selected.
		rightClickStar(20000, 180000, 7);
		assertEquals(1, get(panel, "selectedStar"));
		assertTrue(((JPopupMenu)get(panel, "starMenu")).isVisible());

		edt(() -> item("Edit Star").doClick());
		StarFrame frame = (StarFrame)get(panel, "myStarFrame");
		assertEquals("---", field(frame, "name").getText());
		assertEquals("Blue", ((JComboBox)get(frame, "color")).getSelectedItem());
		// Editing reuses StarFrame, with Done relabelled.
		assertEquals("Apply Changes", button(frame, "done").getText());

		field(frame, "name").setText("Deneb Prime");
		edt(() -> button(frame, "done").doClick());
		StarMap map = (StarMap)get(panel, "myStars");
		assertEquals(2, map.size());
		assertEquals("---", map.getStar(0).getName());
		assertEquals(Color.RED, map.getStar(0).getColor());
		assertEquals("Deneb Prime", map.getStar(1).getName());
		assertEquals(Color.BLUE, map.getStar(1).getColor());

		rightClickStar(20000, 180000, 11);
		assertEquals(-1, get(panel, "selectedStar"));
		assertTrue(((JPopupMenu)get(panel, "mainMenu")).isVisible());
	}

	@Test
	public void everyListedColourSurvivesAnEdit() throws Exception
	{
		String[] names = {"Red", "Pink", "Orange", "Yellow", "Green", "Cyan", "Blue", "Magenta", "White", "Light Gray", "Gray", "Dark Gray"};
		Color[] colors = {Color.RED, Color.PINK, Color.ORANGE, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE, Color.LIGHT_GRAY, Color.GRAY, Color.DARK_GRAY};
		StarMap stars = new StarMap();
		stars.addStar(star("Sol", 0, 0, Color.RED));

		for(int i = 0; i < names.length; i++)
		{
			// new Color(rgb) gives an equal colour that is not the Color constant itself, so the
			// combo must match by value.
			stars.setStar(0, star("Sol", 0, 0, new Color(colors[i].getRGB())));
			// The frame is made directly with no parent panel, and Done writes the edit back into
			// stars.
			StarFrame frame = new StarFrame(null, stars, stars.getStar(0));
			assertEquals(names[i], ((JComboBox)get(frame, "color")).getSelectedItem());
			edt(() -> button(frame, "done").doClick());
			assertEquals(colors[i], stars.getStar(0).getColor());
		}
	}

	@Test
	public void deleteStarAsksFirst() throws Exception
	{
		StarMap stars = new StarMap();
		stars.addStar(star("Altair", 30000, 90000, Color.WHITE));
		openMap();
		edt(() -> item("Show Stars").doClick());
		StarMap map = (StarMap)get(panel, "myStars");

		rightClickStar(30000, 90000, 0);
		later(() -> item("Delete Star").doClick());
		// The confirm message names the star, and answering No keeps it.
		assertTrue(answer(null, JOptionPane.NO_OPTION).contains("Altair"));
		edt(() -> {});
		assertEquals(1, map.size());

		rightClickStar(30000, 90000, 0);
		later(() -> item("Delete Star").doClick());
		answer(null, JOptionPane.YES_OPTION);
		edt(() -> {});
		assertEquals(0, map.size());
	}

	@Test
	public void exitWritesStarMapThenEnds() throws Exception
	{
		openMap();
		File file = new File("star_map.dat");
		file.delete();
		SecurityManager none = System.getSecurityManager();
		// This manager lets everything through except exit, which becomes an exception carrying
		// its status, so Exit cannot end the test JVM.
		System.setSecurityManager(new SecurityManager()
		{
			public void checkPermission(Permission p)
			{
			}

			public void checkExit(int status)
			{
				throw new SecurityException("exit " + status);
			}
		});
		try
		{
			assertEquals("exit 0", assertThrows(SecurityException.class, () -> edt(() -> item("Exit").doClick())).getMessage());
		}
		finally
		{
			// Restored in finally so that a failed assert does not leave exit blocked for later
			// tests.
			System.setSecurityManager(none);
		}
		// The file was deleted before Exit, so its presence shows that Exit wrote the star map
		// before exiting.
		assertTrue(file.exists());
	}

	@Test
	public void starMapRoundTripAndItsErrors() throws Exception
	{
		StarData vega = star("Vega", 12345.5, 6789, Color.CYAN);
		vega.setHeight(-40);
		vega.setHabitablePlanets(2);
		vega.setPlanets(9);
		vega.setNotes("bright");
		new StarMap().addStar(vega);

		StarMap read = new StarMap();
		read.load();
		StarData back = read.getStar(0);
		// Every field, including the double radius and angle and the colour, comes back equal
		// after a save and a load.
		assertArrayEquals(new Object[] {"Vega", 12345.5, 6789.0, -40.0, Color.CYAN, 2, 9, "bright"},
			new Object[] {back.getName(), back.getRadius(), back.getAngle(), back.getHeight(), back.getColor(), back.getHabitablePlanets(), back.getPlanets(), back.getNotes()});

		File file = new File("star_map.dat");
		file.delete();
		saveCalibration();
		// With the calibration saved but star_map.dat deleted, main reports corrupt data in a
		// modal dialog and then opens the map with no stars.
		later(() -> main());
		assertTrue(answer(null, JOptionPane.OK_OPTION).startsWith("Your navigation data has been corrupted!"));
		assertEquals(0, ((StarMap)get(window(mainFrame.class).getContentPane(), "myStars")).size());

		// A directory at the file's path makes save fail, and the error dialog reports it.
		file.mkdir();
		try
		{
			later(() -> new StarMap().save());
			assertEquals("There was a problem saving the star map data.", answer(null, JOptionPane.OK_OPTION));
		}
		finally
		{
			// The directory is removed whatever happens, so later saves can write the file.
			file.delete();
		}
	}

	@Test
	public void errorReportAddsCauseMessageAndAtMostFiveFrames() throws Exception
	{
		// The cause's message and the outer message go in separate lines of the report.
		Exception deep = new Exception("bad value", new IllegalStateException("root"));
		later(() -> MezahirMap.showError("Failed", deep));
		String shown = answer(null, JOptionPane.OK_OPTION);
		assertTrue(shown.startsWith("Failed\nCause:  java.lang.IllegalStateException: root\nMessage:  bad value\nMini Stack Trace:\n"));
		// The trace part is cut to five lines even though the exception has more frames.
		assertEquals(5, shown.split("Mini Stack Trace:\n")[1].split("\n").length);

		Exception shallow = new Exception("short");
		// With only four frames, all four are shown.
		shallow.setStackTrace(Arrays.copyOf(deep.getStackTrace(), 4));
		later(() -> MezahirMap.showError("Failed", shallow));
		assertEquals(4, answer(null, JOptionPane.OK_OPTION).split("Mini Stack Trace:\n")[1].split("\n").length);
	}

	private void openMap() throws Exception
	{
		// A saved calibration makes main skip the calibration frame and open the map, whose
		// content pane is the map panel.
		saveCalibration();
		main();
		panel = (mapPanel)window(mainFrame.class).getContentPane();
	}

	private StarFrame openAddStar() throws Exception
	{
		openMap();
		edt(() -> item("Show Stars").doClick());
		edt(() -> item("New Star").doClick());
		return (StarFrame)get(panel, "myStarFrame");
	}

	private static void saveCalibration()
	{
		Calibration calib = new Calibration();
		calib.setLeft(LEFT);
		calib.setRight(RIGHT);
		calib.setLeftShift(SHIFT);
		calib.setLeftCtrl(CTRL);
		calib.save();
	}

	/**
	 * Checked exceptions become AssertionError so that main can run inside a Runnable passed to
	 * later.
	 */
	private static void main()
	{
		try
		{
			MezahirMap.main(new String[0]);
		}
		catch(Exception e)
		{
			throw new AssertionError(e);
		}
	}

	private static StarData star(String name, double radius, double angle, Color color)
	{
		StarData star = new StarData(radius, angle, 0);
		star.setName(name);
		star.setColor(color);
		return star;
	}

	private void click(int mask, int x, int y) throws Exception
	{
		// MOUSE_CLICKED with a click count of 1 goes straight to the panel's listeners, with mask
		// as the modifiers.
		edt(() -> panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, mask, x, y, 1, false)));
	}

	/** Where the map draws a star at radius and angle while it is centred. */
	private Point starAt(double radius, double angle)
	{
		// Example: radius 10000 at angle 0 and zoom 1 gives r of about 101.4, so the star is drawn
		// at (centerX + 101, centerY).
		double r = radius * 507 / 50000 * zoom();
		return new Point((int)(at("centerX") + r * Math.cos(angle * Math.PI / 180000)),
			(int)(at("centerY") + r * Math.sin(angle * Math.PI / 180000)));
	}

	/** Right-clicks dx pixels right of where the star at radius and angle is drawn. */
	private void rightClickStar(double radius, double angle, int dx) throws Exception
	{
		Point star = starAt(radius, angle);
		click(RIGHT, star.x + dx, star.y);
	}

	/** Presses Pick Position, then clicks the map dx, dy pixels from the centre of the map. */
	private void pick(StarFrame frame, int dx, int dy) throws Exception
	{
		edt(() -> button(frame, "pickCoords").doClick());
		assertFalse(frame.isVisible());
		// The offsets are added because the pick is measured from where the map's centre is drawn,
		// not from the panel's centre.
		click(LEFT, at("centerX") + at("offsetX") + dx, at("centerY") + at("offsetY") + dy);
	}

	private void assertOffsets(int x, int y)
	{
		assertEquals(x, get(panel, "offsetX"));
		assertEquals(y, get(panel, "offsetY"));
	}

	private int at(String name)
	{
		return (Integer)get(panel, name);
	}

	private double zoom()
	{
		return (Double)get(panel, "zoom");
	}

	/** Paints the map panel, at the screen size it is made for, once both images have loaded. */
	private BufferedImage shot() throws Exception
	{
		// Waiting for both images makes the paint include them and not a partly loaded image.
		MediaTracker tracker = new MediaTracker(panel);
		tracker.addImage((Image)get(panel, "theMap"), 0);
		tracker.addImage((Image)get(panel, "regions"), 0);
		tracker.waitForAll();
		// Twice the centre in each direction is the screen size that the panel lays itself out
		// for.
		BufferedImage shot = new BufferedImage(at("centerX") * 2, at("centerY") * 2, BufferedImage.TYPE_INT_RGB);
		edt(() -> {
			Graphics g = shot.getGraphics();
			panel.paint(g);
			g.dispose();
		});
		return shot;
	}

	/**
	 * True if rgb appears anywhere in the 3 by 3 block around (x, y).
	 */
	private static boolean near(BufferedImage shot, int x, int y, int rgb)
	{
		for(int i = -1; i <= 1; i++)
		{
			for(int j = -1; j <= 1; j++)
			{
				if(shot.getRGB(x + i, y + j) == rgb)
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Searches the main menu first, then the star menu, matching on component name, not on the
	 * item's text.
	 */
	private AbstractButton item(String name)
	{
		for(String menu : new String[] {"mainMenu", "starMenu"})
		{
			for(Component c : ((JPopupMenu)get(panel, menu)).getComponents())
			{
				if(name.equals(c.getName()))
				{
					return (AbstractButton)c;
				}
			}
		}
		throw new AssertionError("no menu item " + name);
	}

	private static JTextField field(StarFrame frame, String name)
	{
		return (JTextField)get(frame, name);
	}

	private static AbstractButton button(StarFrame frame, String name)
	{
		return (AbstractButton)get(frame, name);
	}

	/**
	 * Only fields declared by the object's own class are found, not inherited ones; any reflective
	 * failure fails the test.
	 */
	private static Object get(Object target, String name)
	{
		try
		{
			Field f = target.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(target);
		}
		catch(ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	/**
	 * Polls up to 200 times at 50 ms, about ten seconds, and returns the first showing window of
	 * that type.
	 */
	private static <T extends Window> T window(Class<T> type) throws Exception
	{
		for(int tries = 0; tries < 200; tries++)
		{
			for(Window w : Window.getWindows())
			{
				if(type.isInstance(w) && w.isShowing())
				{
					return type.cast(w);
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getName() + " shown");
	}

	/** Answers the open option dialog with input (if any) and value, and returns its message. */
	private static String answer(Object input, Object value) throws Exception
	{
		// The option pane is the first component of the dialog's content pane.
		JOptionPane pane = (JOptionPane)window(JDialog.class).getContentPane().getComponent(0);
		edt(() -> {
			if(input != null)
			{
				pane.setInputValue(input);
			}
			// The input value is set before the value, because setting the value closes the
			// dialog.
			pane.setValue(value);
		});
		return String.valueOf(pane.getMessage());
	}

	private static void later(Runnable r)
	{
		SwingUtilities.invokeLater(r);
	}

	/** Runs r on the event thread and rethrows what it throws. */
	private static void edt(Runnable r) throws Exception
	{
		try
		{
			SwingUtilities.invokeAndWait(r);
		}
		catch(InvocationTargetException e)
		{
			// Unwraps the exception so that assertThrows sees the type thrown on the event thread.
			throw (Exception)e.getCause();
		}
	}
}
