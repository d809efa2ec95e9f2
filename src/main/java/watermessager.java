/*
 * Cycles through text items taken from applet parameters, drawing each into an off-screen image
 * and raising it a pixel at a time while the top half of that image is mirrored into the bottom
 * half with a moving wave, like a reflection on water. init reads the parameters and builds the
 * font, and start launches a thread that runs the animation in run. Each frame calls water on the
 * buffer, pushes the buffer to the screen through update and paint, then redraws the text for the
 * next frame. The buffer, its Graphics g2, the screen Graphics g, rise, currentitem and
 * iteration are fields shared between these methods.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

public class watermessager extends Applet implements Runnable {

       // applet private vars
       String items[];
       private Graphics g, g2;
       private Thread a_Thread;
       private Image bufferscreen;
       private final int ITERATIONS=15;
       private String fontname;
       /**
        * rise is the text's rise in pixels above baseline y, currentitem is the index of the item on
        * screen, and iteration is the wave phase step.
        */
       private int i, rise, currentitem, textdelay, delay, maxitems, iteration;
       private Font font;
       private int fontsize;
       private Dimension d;
       private Color backgroundcolor, foregroundcolor;
       private boolean registered;
       private long time, time2;

       public void init() {
          super.init();
          this.setLayout(null);
          this.addNotify();
          prepareVariables();
          // The applet size is read after the parameters, and the font built next depends on
          // fontname and fontsize.
          d=size();
          resize(d.width,d.height);
          font=new Font(fontname, Font.BOLD, fontsize);
          g=getGraphics();
       }

       public void prepareVariables() {

	  checkreg();

          // Sizes and delays are parsed in base 10 and the colours in base 16, so a colour given
          // as "FF0000" becomes red; a missing or malformed value becomes 0.
          fontsize = getIntegerParameter("fontsize", 10);
          textdelay =	getIntegerParameter("textdelay", 10);
          delay = getIntegerParameter("delay", 10);
          fontname = getParameter("font");
	  foregroundcolor = new Color(getIntegerParameter("foreground", 0x10));
	  backgroundcolor = new Color(getIntegerParameter("background", 0x10));

	  maxitems=0;
	  while (getParameter("item"+maxitems)!=null) maxitems++;
	  items=new String[maxitems];
	  for (i=0; i<maxitems; i++) items[i]=getParameter("item"+i);

       }

       public void run() {
	  int x,y,step; // text coords

	  if (registered) {

		   bufferscreen=createImage(d.width,d.height);
		   g2=bufferscreen.getGraphics();

		   g2.setFont(font);
		   FontMetrics fm=g2.getFontMetrics(font);

		   // The text is centred horizontally. The baseline sits three quarters of a font size
		   // below the middle, so a height of 100 and a fontsize of 20 give y = 50 + 15 = 65.
		   x=(d.width-fm.stringWidth(items[0]))>>1;
		   y=(d.height>>1)+((fontsize*3)>>2);

		   g2.setColor(backgroundcolor);
		   g2.fillRect(0,0,d.width,d.height);
		   g2.setColor(foregroundcolor);
		   g2.drawString(items[0], x, y);
		   waitForImage(bufferscreen);

		   iteration=0;
		   currentitem=0;
		   step=rise=0;

		   for (;;) { // main loop

		      // Once the text has risen fontsize pixels, it is held for textdelay ms. It is then
		      // redrawn with rise counting back down to 0, and after that the next item, wrapping to
		      // item0, is centred.
		      if (rise>=fontsize) { // delay showing item
			 time2=textdelay+System.currentTimeMillis();
			 while (time2-System.currentTimeMillis()>0) {
			    time = System.currentTimeMillis();
			    water(g2,iteration);
			    update(g);

			    iteration++;
			    if (iteration==ITERATIONS) iteration=0;

			    g2.setColor(backgroundcolor);
			    g2.fillRect(0,0,d.width,d.height);
			    g2.setColor(foregroundcolor);
			    g2.drawString(items[currentitem], x, y-rise);

			    waitForImage(bufferscreen);
			    // This sleeps only for what remains of delay after the frame's work, so each frame
			    // takes at least delay ms.
			    time += delay;
			    time -= System.currentTimeMillis();
			    if (time>0) {
			       try {
				  Thread.sleep(time);
			       } catch (InterruptedException e) { }
			    }
			 } // delay showing item

			 while (rise>0) { // shift item up and out
			    time = System.currentTimeMillis();
			    water(g2,iteration);
			    update(g);

			    iteration++;
			    if (iteration==ITERATIONS) iteration=0;

			    g2.setColor(backgroundcolor);
			    g2.fillRect(0,0,d.width,d.height);
			    g2.setColor(foregroundcolor);
			    g2.drawString(items[currentitem], x, y-rise);

			    waitForImage(bufferscreen);
			    rise--;
			    time += delay;
			    time -= System.currentTimeMillis();
			    if (time>0) {
			       try {
				  Thread.sleep(time);
			       } catch (InterruptedException e) { }
			    }
			 } // shift item up and out

			 currentitem++;
			 if (currentitem>maxitems-1) currentitem=0;
			 x=(d.width-fm.stringWidth(items[currentitem]))>>1;

		      } else {

			 // shift item up, NICE EFFECT !!!!!
			 for (step=0; step<2; step++) {

			    time = System.currentTimeMillis();

			    water(g2,iteration);

			    update(g);

			    iteration++;
			    if (iteration==ITERATIONS) iteration=0;

			    g2.setColor(backgroundcolor);
			    g2.fillRect(0,0,d.width,d.height);
			    g2.setColor(foregroundcolor);
			    g2.drawString(items[currentitem], x, y-rise);

			    waitForImage(bufferscreen);

			    // SYNCHRONIZE
			    time += delay;
			    time -= System.currentTimeMillis();
			    if (time>0) {
			       try {
				  Thread.sleep(time);
			       } catch (InterruptedException e) { }
			    }

			 } // shift item up, NICE EFFECT !!!!!

			 rise++;

		      }

		   } // main loop

	       } else {

		  // Without a match in checkreg, a notice is drawn once and the thread ends.
		  bufferscreen=createImage(d.width,d.height);
		  g2=bufferscreen.getGraphics();
		  g2.setColor(Color.black);
		  g2.fillRect(0,0,d.width,d.height);
		  Font font=new Font("TimesRoman", Font.PLAIN, 12);
		  g2.setFont(font);
		  g2.setColor(Color.yellow);
		  g2.drawString("Registration parameters must ",0,12);
		  g2.drawString("be specified. Contact Vendorco:",0,24);
		  g2.drawString("http://www.vendor.example",200,24);
		  update(g);

	   }

       }


       /**
	  Draw waves effect
	*/
       public void water(Graphics g, int iter) {
	  int x2, y2, h;
	  // k is the wave phase and repeats every ITERATIONS frames.
	  double k = Math.PI*2*iter/ITERATIONS;

	  h=d.height>>1;

	  for (int i=0; i<h; i++) {

	     x2 = (int)(2*Math.sin(0.2*Math.PI*(i<<1)+4*k));
	     y2 = (int)(((80*Math.sin((Math.PI*i)/ITERATIONS+k)))/15);

	     // Row i is copied to row i+y2+(2h-2i-2-y2) = 2h-i-2, which mirrors the top half downward.
	     // For h=50, row 0 lands on row 98.
	     g.copyArea(0,i+y2,d.width,1,x2+(y2>>1),((h-i)<<1)-2-y2);

	  }

       }


       /**
	  Wait for loading the image
	*/
       boolean waitForImage(Image img) {
	  // The return value is unused by run.
	  MediaTracker mt = new MediaTracker(this);
	  mt.addImage(img,0);
	  try { mt.waitForID(0); } catch (InterruptedException e) { }
	  if (mt.isErrorAny()) return false;
	  return true;
       }

       public void paint(Graphics g) {
	  if (bufferscreen!=null) {
	     g.drawImage(bufferscreen,0,0,this);
	  }
       }

       /**
	  The whole screen-updating code has to be called from 'paint'
	  because we're using an off-screen buffer
	*/
       public void update(Graphics g) {
	  // Overriding update to call only paint skips the default clear of the screen before each
	  // frame.
	  paint(g);
       }

       // registration routines..
       public void checkreg() {
		String demicron=getParameter("demicron");
		String reg=getParameter("reg");
		// registered is true only when both parameters are present and match exactly.
		if (demicron!=null && reg!=null && demicron.compareTo("www.vendor.example")==0 && reg.compareTo("REG_CODE_PLACEHOLDER")==0) {
			registered=true;
		} else {
			registered=false;
	   }
       }

       public int getIntegerParameter(String name, int radix) {
	  String  param;

	  param = getParameter(name);
	  try {
		return Integer.parseInt(param, radix);
	  }
	  catch (NumberFormatException e) {
		return 0;
	  }
       }

       public void start() {
	  // Because stop clears a_Thread, the next start creates a fresh thread, and run begins again
	  // from the first item.
	  if(a_Thread == null) {
	     a_Thread = new Thread(this);
	     a_Thread.start();
	  }
       }

       public void stop() {
	  if(a_Thread != null) {
	     if(a_Thread.isAlive()) {
		a_Thread.stop();
	     }
	  }
	  a_Thread = null;
       }

}
