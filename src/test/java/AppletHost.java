/*
 * The tests' stand-in for the applet's host: it shows a new watermessager in a Frame, serves it the
 * test's parameters through getParameter, sets its size and calls init(), as javaws does.
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

class AppletHost implements AppletStub {

       private final Map<String, String> parameters = new HashMap<>();
       private final Frame frame = new Frame();
       final watermessager applet = new watermessager();

       /** nameValues holds parameter names, each followed by its value. */
       AppletHost(int width, int height, String... nameValues) {
          for (int n = 0; n < nameValues.length; n += 2) parameters.put(nameValues[n], nameValues[n + 1]);
          applet.setStub(this);
          applet.setSize(width, height);
          frame.setLayout(null);
          frame.add(applet);
          frame.setSize(width, height);
          frame.setVisible(true);
          applet.init();
       }

       void close() {
          applet.stop();
          frame.dispose();
       }

       public String getParameter(String name) { return parameters.get(name); }
       public boolean isActive() { return true; }
       public URL getDocumentBase() { return null; }
       public URL getCodeBase() { return null; }
       public AppletContext getAppletContext() { return null; }
       public void appletResize(int width, int height) { }
}
