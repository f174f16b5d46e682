/*
 * Shows a galaxy map image centred in the panel, scaled by a zoom factor and shifted by a pan
 * offset, with optional overlays for a region image, a polar coordinate grid and star markers.
 * Mouse clicks are matched against the calibration's modifier masks to pan, zoom or open one of
 * two popup menus, and menu items come back through actionPerformed, which dispatches on each
 * item's component name. centerX and centerY stay fixed from the screen size while offsetX,
 * offsetY and zoom change. After getCoords arms the static flag, the next click is turned into a
 * radius and angle and handed to the star frame last created from the menu.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.ImageObserver;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/** Panel that displays picture of galactic map and all information pertaining
  * to it's current display.
  */
public class mapPanel extends JPanel implements ActionListener, MouseListener {

 // Miscellaneous
 private Image theMap, regions;
 private ImageObserver mapObserver;
 private JPopupMenu mainMenu, starMenu;
 private Dimension screenSize;
 private JCheckBoxMenuItem coordGrid, galaRegions, showStars;
 private JMenuItem newStar;
 private Calibration myCalib;
 private StarMap myStars;
 private StarFrame myStarFrame;

 // Map placement related
 private int centerX, centerY, offsetX, offsetY;
 /**
  * Scale from map image pixels to screen pixels; the square map is drawn 1181*zoom pixels wide.
  */
 private double zoom;
 /**
  * Index into myStars of the star under the last right-click, or -1 when none; Edit Star and
  * Delete Star read it.
  */
 private int selectedStar;
 /**
  * Static, so it is shared by every instance; set by getCoords and cleared by the next click.
  */
 private static boolean waitingOnCoords;

 /** Constructor for mapPanel.
   * @param screenSize Dimensions of the screen.
   * @param myCalib Information from the calibration file.
   */
 public mapPanel(Dimension screenSize, Calibration myCalib) {
  Toolkit toolkit = Toolkit.getDefaultToolkit();
  this.theMap = toolkit.getImage(mainFrame.class.
   getResource("galaxy.jpg"));
  this.regions = toolkit.getImage(mapPanel.class.
   getResource("galactic_target.png"));
  this.screenSize = screenSize;
  this.myCalib = myCalib;
  myStars = new StarMap();
  myStars.load();
  centerX = this.screenSize.width/2;
  centerY = this.screenSize.height/2;
  offsetX = 0; offsetY = 0;
  // Fits the 1181-pixel map to the screen height; a 1080-pixel-high screen gives about 0.914.
  zoom = this.screenSize.height / 1181.0;
  selectedStar = -1;
  waitingOnCoords = false;
  // Create main popup menu.
  mainMenu = makeMenu();
  // Create popup menu for stars.
  starMenu = makeStarMenu();
  addMouseListener(this);
 }

 /**
  * Scales the offsets by the zoom ratio so the point at the panel centre stays put; an offset of
  * 100 at zoom 1 becomes 200 at zoom 2, truncated to int.
  */
 public void setZoom(double zoom) {
  offsetX = (int) (offsetX / this.zoom * zoom);
  offsetY = (int) (offsetY / this.zoom * zoom);
  this.zoom = zoom;
  repaint();
 }

 /**
  * Items get names because actionPerformed dispatches on getName, not on the displayed text.
  */
 private JPopupMenu makeStarMenu() {
  JPopupMenu starMenu = new JPopupMenu();
  JMenuItem edit = new JMenuItem("Edit Star"),
            delete = new JMenuItem("Delete Star");
  edit.setName("Edit Star"); delete.setName("Delete Star");
  edit.addActionListener(this); delete.addActionListener(this);
  starMenu.add(edit); starMenu.add(delete);
  return starMenu;
 }

 private JPopupMenu makeMenu() {
  JPopupMenu menu = new JPopupMenu();
  JMenuItem zoom = new JMenuItem("Change Zoom"),
            refresh = new JMenuItem("Refresh"),
            exit = new JMenuItem("Exit"),
            center = new JMenuItem("Center");
  JMenuItem regionsInfo = new JMenuItem("Explain Regions"),
            gridInfo = new JMenuItem("Explain Grid");
  // Add Star starts disabled and is enabled only while Show Stars is checked.
  newStar = new JMenuItem("Add Star"); newStar.setEnabled(false);
  coordGrid = new JCheckBoxMenuItem("Show Coordinate Grid", false);
  galaRegions = new JCheckBoxMenuItem("Show Overall Regions", false);
  showStars = new JCheckBoxMenuItem("Show Stars", false);
  zoom.setName("Zoom"); refresh.setName("Refresh");
  exit.setName("Exit"); coordGrid.setName("Grid");
  center.setName("Center"); galaRegions.setName("Regions");
  regionsInfo.setName("Explain Regions"); showStars.setName("Show Stars");
  newStar.setName("New Star"); gridInfo.setName("Explain Grid");
  zoom.addActionListener(this); refresh.addActionListener(this);
  exit.addActionListener(this); coordGrid.addActionListener(this);
  center.addActionListener(this); galaRegions.addActionListener(this);
  regionsInfo.addActionListener(this); showStars.addActionListener(this);
  newStar.addActionListener(this); gridInfo.addActionListener(this);
  menu.add(refresh); menu.add(zoom); menu.add(center);
  menu.addSeparator();
  menu.add(showStars); menu.add(newStar);
  menu.addSeparator();
  menu.add(coordGrid); menu.add(gridInfo);
  menu.add(galaRegions); menu.add(regionsInfo);
  menu.addSeparator();
  menu.add(exit);
  return menu;
 }

 /**
  * Cancel or empty input leaves zoom unchanged; zero or a negative value restores fit-to-height
  * and recentres; unparsable text shows a message and changes nothing.
  */
 private void askZoom() {
  String aZoom;
  double realZoom;
  aZoom = JOptionPane.showInputDialog("Current zoom value is "+zoom+".\n"
   +"Normal zoom value is 1.\n"+"Enter '0' for stretch-to-fit.\n"
   +"What zoom do you want?");
  if (aZoom!=null && !aZoom.equals("")) {
   try {
    realZoom = Double.parseDouble(aZoom);
    if (realZoom <= 0) {
     realZoom = screenSize.height / 1181.0;
     offsetX = 0; offsetY = 0;
    }
    setZoom(realZoom);
   }
   catch (NumberFormatException e) {
    JOptionPane.showMessageDialog(this, "That wasn't a good zoom value.\n"
     +"Zoom wasn't changed.");
   }
   catch (Exception e) {MezahirMap.showError("UNFORESEEN ERROR", e);}
  }
  else
   JOptionPane.showMessageDialog(this, "Okay, zoom wasn't changed.");
 }

 /**
  * Outlines a 5-by-5 box with open corners around (x, y).
  */
 private void drawMarker(Graphics g, int x, int y) {
  g.drawLine(x-1,y-2,x+1,y-2);  // horizontal
  g.drawLine(x-1,y+2,x+1,y+2);  // horizontal
  g.drawLine(x-2,y-1,x-2,y+1);  // vertical
  g.drawLine(x+2,y-1,x+2,y+1);  // vertical
 }

 /**
  * Drawing order sets layering: backdrop, map, region overlay, grid, then stars on top. The
  * image's top-left is the map centre minus half its scaled width.
  */
 public void paint(Graphics g) {
  super.paint(g);
  g.setColor(Color.BLACK);
  // Paints black over a fixed area so panel space beyond the image is not left blank.
  g.fillRect(-10, -10, 2000, 2000);
  g.drawImage(theMap, (int) (centerX+offsetX-1181*zoom/2),
   (int) (centerY+offsetY-1181*zoom/2), (int) (1181*zoom), (int) (1181*zoom),
   Color.BLACK, mapObserver);
     
  if (galaRegions.getState())
   g.drawImage(regions, (int) (centerX+offsetX-1181*zoom/2),
    (int) (centerY+offsetY-1181*zoom/2), (int) (1181*zoom),(int) (1181*zoom),
    mapObserver);
     
  if (coordGrid.getState()) {
   // Rings every 5000 units out to 65000 use a radius of i*507/50000*zoom pixels, so 5000 at zoom
   // 1 is 50.7 pixels; 72 spokes, one per 5000 of 360000 angle units, are each 655*zoom pixels
   // long.
   g.setColor(new Color(0,0,200));
    // Draw circles
   for (int i=0; i<=65000; i+=5000)
    g.drawArc((int) (centerX+offsetX-i*zoom*507/50000),
              (int) (centerY+offsetY-i*zoom*507/50000),
              (int) (i*2*zoom*507/50000), (int) (i*2*zoom*507/50000), 0,360);
    // Draw lines
   for (int i=0; i<360000; i+=5000)
    g.drawLine(centerX+offsetX, centerY+offsetY, (int) (centerX+offsetX+
     655*zoom*Math.cos(i*Math.PI/180000)),
     (int) (centerY+offsetY+655*zoom*
     Math.sin(i*Math.PI/180000)));
  }

  if (showStars.getState()) {
   for (int i=0; i<myStars.size(); i++) {
    g.setColor(myStars.getStar(i).getColor());
    double radius, angle;
    // Converts the radius to unscaled pixels and the angle to radians by angle*PI/180000; 90000 is
    // PI/2, which points down because screen y grows downward.
    radius = myStars.getStar(i).getRadius()*507/50000;
    angle = myStars.getStar(i).getAngle();
    drawMarker(g, (int) (centerX+offsetX+radius*zoom*
     Math.cos(angle*Math.PI/180000)),
     (int) (centerY+offsetY+radius*zoom*Math.sin(angle*Math.PI/180000)));
    // Puts the name 5 pixels right of and below the marker.
    g.drawString(myStars.getStar(i).getName(), (int) (centerX+offsetX+5+
     radius*zoom*Math.cos(angle*Math.PI/180000)), (int) (centerY+offsetY+5+
     radius*zoom*Math.sin(angle*Math.PI/180000)));
   }
  }
 }

 /**
  * Hides both menus first; every name test runs independently, so the order of the checks does not
  * matter.
  */
 public void actionPerformed(ActionEvent e) {
  mainMenu.setVisible(false); starMenu.setVisible(false);
  String button = ((Component) e.getSource()).getName();
  if (button.equals("Refresh")) repaint();
  if (button.equals("Exit")) {
   // Stars are saved before the JVM exits.
   myStars.save();
   System.exit(0);
  }
  if (button.equals("Zoom")) askZoom();
  if (button.equals("Grid")) repaint();
  if (button.equals("Regions")) repaint();
  if (button.equals("Show Stars")) {
   newStar.setEnabled(showStars.getState());
   repaint();
  }
  if (button.equals("Center")) {
   offsetX = 0; offsetY = 0; repaint();
  }
  if (button.equals("Explain Regions"))
   JOptionPane.showMessageDialog(this,
    "red/pink - Deep Core (untravelable, uninhabitable)\n"
   +"red/orange - Core (completely settled; dense civilization)\n"
   +"yellow - Inner Rim (widely settled; general civilization)\n"
   +"green - Outer Rim (partially settled; frontier)\n"
   +"blue - Edge (unexplored, unmapped, unknown)\n"
   +"purple - Fringe (unseen, theoretical, unknown)");
  if (button.equals("Explain Grid"))
   JOptionPane.showMessageDialog(this, "Coordinates are sets of three "
    +"numbers:  radius, angle, and height.  Radius is\ndistance from the"
    +" center of the galaxy (marked out by circles every 5000 light-\nye"
    +"ars).  Angle is measured in Galactic Angular Units from Vector.  The"
    +"re are\n360,000 GAU in a full circle, marked out every 5000 by the"
    +" radiating lines.\nHeight, which is not indicated, is distance above"
    +" or below the point marked by\nthe first two coordinates.  It is me"
    +"asured in light-years, and 0 is the galactic\nplane.  Height, if vis"
    +"ible, would either come out of or recede into the screen.");
  if (button.equals("New Star")) {
   myStarFrame = new StarFrame(theMap, myStars);
   myStarFrame.show();
  }
  if (button.equals("Edit Star")) {
   // selectedStar is valid here because the star menu is shown only after a star was hit.
   myStarFrame = new StarFrame(theMap, myStars, myStars.getStar(selectedStar));
   myStarFrame.show();
  }
  if (button.equals("Delete Star")) {
   if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete "
    + "the star\n"+myStars.getStar(selectedStar).getName()+"?", "Delete?",
    JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
    myStars.delStar(selectedStar);
   }
   // Repaints whether or not the deletion was confirmed.
   repaint();
  }
 }
 
 public void mouseEntered(MouseEvent e) {};
 public void mouseExited(MouseEvent e) {};
 public void mousePressed(MouseEvent e) {};
 public void mouseReleased(MouseEvent e) {};
 /**
  * Coordinate capture takes precedence and returns early, so that click neither pans, zooms nor
  * opens a menu.
  */
 public void mouseClicked(MouseEvent e) {
  if (waitingOnCoords) {
   double theX, theY;
   // theX and theY hold the horizontal and vertical offsets from the map centre in grid units.
   // At zoom 1, a click 50.7 pixels right of centre gives 5000 and 0.
   theX = (e.getX()-(centerX+offsetX))/(zoom*507)*50000;
   theY = (e.getY()-(centerY+offsetY))/(zoom*507)*50000;
   // Radius is the straight-line distance; offsets of 3000 and 4000 give 5000.
   myStarFrame.setRadius(Math.sqrt(Math.pow(theX, 2)+
    Math.pow(theY, 2)));
   // Maps the point to 0 to 360000 units, counted clockwise on screen from the right. In each
   // quadrant atan gives a value within the quarter, and a quarter offset is added: for -1, -1,
   // atan is PI/4, giving 45000 plus 180000, so 225000; for 1, -1, -PI/4 plus PI/2 gives 45000
   // plus 270000, so 315000.
   double theFinalAngle = 0;
   if (theX > 0 && theY > 0)
    theFinalAngle = (Math.atan(theY/theX))/Math.PI*180000;
   if (theX > 0 && theY < 0)
    theFinalAngle = ((Math.atan(theY/theX)+Math.PI/2)/Math.PI*180000)+(90000*3);
   if (theX < 0 && theY > 0)
    theFinalAngle = ((Math.atan(theY/theX)+Math.PI/2)/Math.PI*180000)+(90000*1);
   if (theX < 0 && theY < 0)
    theFinalAngle = ((Math.atan(theY/theX))/Math.PI*180000)+(90000*2);
   // Points on an axis fail the strict tests above and the division by zero would not be used, so
   // they are set directly; the origin gives 0.
   if (theX == 0 && theY > 0) theFinalAngle = 90000*1;
   if (theX == 0 && theY < 0) theFinalAngle = 90000*3;
   if (theY == 0 && theX > 0) theFinalAngle = 90000*0;
   if (theY == 0 && theX < 0) theFinalAngle = 90000*2;
   if (theY == 0 && theX == 0) theFinalAngle = 0;
   myStarFrame.setAngle(theFinalAngle);
   myStarFrame.show();
   // Clearing the flag returns later clicks to normal handling.
   waitingOnCoords = false;
   return;
  }
  // Left = Center map on the clicked point
  if (e.getModifiers() == myCalib.getLeft()) {
   // Shifts the offset so the clicked point lands on the panel centre; with centre 500, offset 0
   // and a click at 600, the offset becomes -100. Modifiers must equal a calibration value
   // exactly, so a click with extra keys held matches none.
   offsetX = -(e.getX()-(centerX+offsetX));
   offsetY = -(e.getY()-(centerY+offsetY));
   repaint();
  }
  // Left Shift = Zoom Out
  if (e.getModifiers() == myCalib.getLeftShift()) {  
   // Zooms out in 0.5 steps only while the result stays positive; at 0.4 nothing happens.
   if (zoom-0.50>0) {
    setZoom(zoom-0.50); repaint();
   }
  }
  // Left Ctrl = Zoom In
  if (e.getModifiers() == myCalib.getLeftCtrl()) {
   setZoom(zoom+0.50); repaint();
  }
  // Right = Show popup menu on star or map
  if (e.getModifiers() != myCalib.getRight()) return;
    // Reset before the hit test so an earlier star is not kept.
    selectedStar = -1;
  if (showStars.getState()) {
   for (int i=0; i<myStars.size(); i++) {
    double radius, angle;
    radius = myStars.getStar(i).getRadius()*507/50000;
    angle = myStars.getStar(i).getAngle();
    // Uses the same projection as paint, so the hit test matches the drawn marker; the first star
    // within 10 pixels in list order wins.
    int starX = (int) (centerX+offsetX+radius*zoom*
     Math.cos(angle*Math.PI/180000)),
        starY = (int) (centerY+offsetY+radius*zoom*
     Math.sin(angle*Math.PI/180000)),
        mouseX = e.getX(), mouseY = e.getY(), minLength = 10;
    if (Math.sqrt(Math.pow(mouseX-starX,2)+Math.pow(mouseY-starY,2)) <=
     minLength)
    { selectedStar = i;
      break; }
   }
  }
  // Hidden stars cannot be hit, so with Show Stars off the main menu always appears.
  if (selectedStar != -1)
   starMenu.show(this, e.getX(), e.getY());
  else mainMenu.show(this, e.getX(), e.getY());
 }
 
 /**
  * Static so a caller needs no panel reference; the next click's coordinates go to myStarFrame.
  */
 public static void getCoords() { waitingOnCoords = true; }

}
