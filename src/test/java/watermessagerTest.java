/*
 * Tests drive a watermessager through AppletHost and check what it draws and how it reads its
 * parameters. One test paints into an offscreen image before and after start(), with no
 * registration parameters and with a non-matching pair. Another checks parameter parsing and the
 * item list, and a third checks the water mirroring. Each test stores its host in a field so the
 * @After method can close it even when an assertion fails.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import org.junit.After;
import org.junit.Test;

public class watermessagerTest {

       private AppletHost host;

       @After
       public void close() {
          // host stays null if the first AppletHost construction throws.
          if (host != null) host.close();
       }

       @Test
       public void withoutMatchingRegistrationTheNoticeIsDrawn() throws InterruptedException {
          // The empty array passes no parameters; the second array passes two name/value pairs
          // whose reg value is not a match.
          String[][] registrations = { {}, { "demicron", "someone.example", "reg", "WRONG" } };
          for (String[] registration : registrations) {
             host = new AppletHost(300, 60, registration);
             BufferedImage screen = new BufferedImage(300, 60, BufferedImage.TYPE_INT_RGB);
             Graphics g = screen.getGraphics();
             g.setColor(Color.white);
             g.fillRect(0, 0, 300, 60);
             host.applet.paint(g);
             // A still-white corner means this first paint drew nothing there.
             assertEquals("paint before the first frame", Color.white.getRGB(), screen.getRGB(299, 59));

             host.applet.start();
             int yellow = 0;
             // Repaints every 50 ms for up to 5 seconds, stopping as soon as any yellow pixel is
             // counted.
             for (long end = System.currentTimeMillis() + 5000; yellow == 0 && System.currentTimeMillis() < end; Thread.sleep(50)) {
                host.applet.paint(g);
                for (int x = 0; x < 300; x++)
                   for (int y = 0; y < 60; y++)
                      if (screen.getRGB(x, y) == Color.yellow.getRGB()) yellow++;
             }
             assertTrue("yellow notice", yellow > 0);
             assertEquals("black behind it", Color.black.getRGB(), screen.getRGB(299, 59));
             // Closes this host before the next loop pass replaces the field.
             host.close();
          }
       }

       @Test
       public void parametersAreReadAsInitReadsThem() {
          host = new AppletHost(200, 50, "fontsize", "24", "delay", "2x", "foreground", "FF0000",
                                "item0", "a", "item1", "b", "item3", "d");
          assertEquals(24, host.applet.getIntegerParameter("fontsize", 10));
          // The second argument acts as the radix: FF0000 in base 16 is 0xFF0000, pure red.
          assertEquals(Color.red, new Color(host.applet.getIntegerParameter("foreground", 16)));
          // A malformed value and a missing one both give 0, not a default.
          assertEquals("malformed", 0, host.applet.getIntegerParameter("delay", 10));
          assertEquals("missing", 0, host.applet.getIntegerParameter("textdelay", 10));
          // item2 is absent, so reading stops there and item3 is never reached.
          assertArrayEquals(new String[] { "a", "b" }, host.applet.items);
       }

       @Test
       public void waterMirrorsRowZeroOntoRow98() {
          host = new AppletHost(200, 100);
          BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
          Graphics g = image.getGraphics();
          g.setColor(Color.red);
          g.drawLine(0, 0, 199, 0);
          host.applet.water(g, 0);
          // Row 0 should appear on row 98 at the left edge, the middle and the right edge.
          for (int x : new int[] { 0, 100, 199 }) assertEquals(Color.red.getRGB(), image.getRGB(x, 98));
       }
}
