/*
 * Loads icons from the classpath folder /ida/icons. A missing resource gives null rather than an
 * exception, both for the icon and for its image.
 */
package ida.base;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

public class IDAIcons {

  public static ImageIcon getIcon(String name) {
    URL url = IDAIcons.class.getResource("/ida/icons/" + name);
    return url == null ? null : new ImageIcon(url);
  }

  public static Image getIconImage(String name) {
    ImageIcon icon = getIcon(name);
    return icon == null ? null : icon.getImage();
  }
}
