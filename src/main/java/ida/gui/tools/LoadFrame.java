/*
 * Undecorated splash window that shows an image, optional text drawn over it and a progress bar.
 * initAll installs drawLoadFrameText as the text drawer and shows the frame with the software name
 * as title; setPercentValue then updates the bar and the step text and closes the frame once 100
 * is reached.
 */
package ida.gui.tools;

import ida.base.ReleaseInfos;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.util.function.Consumer;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class LoadFrame extends JFrame {

  private final JProgressBar progress = new JProgressBar();
  private Consumer<Graphics> textDrawer;
  private String text = "";

  public LoadFrame(Image image) {
    setUndecorated(true);
    setIconImage(image);
    JPanel panel = new JPanel(new BorderLayout()) {
      @Override
      protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The image is drawn first, so the text drawer paints over it.
        g.drawImage(image, 20, 20, null);
        if (textDrawer != null) {
          textDrawer.accept(g);
        }
      }
    };
    // Shows the percentage as text inside the bar.
    progress.setStringPainted(true);
    panel.add(progress, BorderLayout.SOUTH);
    setContentPane(panel);
    setSize(460, 220);
    // A null reference centres the 460 by 220 window on the screen.
    setLocationRelativeTo(null);
  }

  public void setTextDrawer(Consumer<Graphics> textDrawer) {
    this.textDrawer = textDrawer;
  }

  public void drawLoadFrameText(Graphics g, boolean small) {
    g.setColor(Color.DARK_GRAY);
    g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, small ? 14 : 18));
    // Draws the window title as the heading at x 90, to the right of the image drawn at 20.
    g.drawString(getTitle(), 90, 50);
    g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, small ? 11 : 13));
    int y = 110;
    // Each line is trimmed and placed 18 pixels below the previous one, so three lines land at y
    // 110, 128 and 146.
    for (String line : text.split("\n")) {
      g.drawString(line.trim(), 20, y);
      y += 18;
    }
  }

  public void initTitle(String title) {
    setTitle(title);
    // Showing the frame happens here, not in the constructor.
    setVisible(true);
    repaint();
  }

  public void initAll(boolean small) {
    // The small flag picks the smaller fonts: 14 and 11 points instead of 18 and 13.
    setTextDrawer(g -> drawLoadFrameText(g, small));
    initTitle(ReleaseInfos.SOFTWARE_NAME.getTranslation());
  }

  /** Sets the progress and, if given, the step; 100 closes the frame. */
  public void setPercentValue(int percent, String text) {
    // The bar keeps its value within its range, 0 to 100 by default.
    progress.setValue(percent);
    if (text != null) {
      this.text = text;
    }
    repaint();
    // Disposes at 100 or more, so any later update goes to a disposed frame.
    if (percent >= 100) {
      dispose();
    }
  }

  public void setPercentValue(int percent) {
    setPercentValue(percent, null);
  }

  public int getPercentValue() {
    return progress.getValue();
  }
}
