/*
 * Tests drive MidPak's endless main loop and ModelessDialog through Swing. One test starts main on
 * its own thread, finds the shown dialog among all windows, checks on screen that it is centred,
 * then fills the text field, clicks the button and polls the status label for the trimmed text.
 * The other builds dialogs directly to check the field's starting text, caret and width, trimming
 * by retrieveText, and the icon for null, empty or unloadable locations.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.MediaTracker;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MidPakTest {

    // The first component of the given type under c, depth first.
    private static <T> T find(Container c, Class<T> type) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k))
                return type.cast(k);
            if (k instanceof Container) {
                T t = find((Container) k, type);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    private static JLabel status(ModelessDialog md) {
        // The status label is looked up only inside the content pane's second child, so a change
        // in the dialog's child order breaks this lookup.
        return find((Container) md.getContentPane().getComponent(1), JLabel.class);
    }

    private static void run(ModelessDialog md, String typed, String shown) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            find(md.getContentPane(), JTextField.class).setText(typed);
            find(md.getContentPane(), JButton.class).doClick();
        });
        // Polls up to 100 times at 50 ms, about five seconds, because main sees the press only
        // after its own 50 ms sleep ends and then sets the label.
        for (int i = 0; i < 100 && !shown.equals(status(md).getText()); i++)
            Thread.sleep(50);
        assertEquals(shown, status(md).getText());
    }

    @Test
    public void startOpensCentredDialogAndEachRunShowsTrimmedText() throws Exception {
        Thread main = new Thread(() -> {
            try {
                MidPak.main(new String[0]);
            } catch (InterruptedException e) {
            }
        });
        // A daemon thread lets the JVM exit although main's loop never ends.
        main.setDaemon(true);
        main.start();
        ModelessDialog md = null;
        for (int i = 0; i < 100 && md == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows())
                if (w instanceof ModelessDialog && w.isShowing())
                    md = (ModelessDialog) w;
        }
        assertNotNull(md);
        // Without a window manager the X11 peer may keep a stale location for a shown window, so
        // the screen itself is read: the dialog's top left pixel stands where centring puts it.
        Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
        // With a 1920 pixel wide screen and a 400 pixel wide dialog, x is (1920 - 400) / 2 = 760.
        int x = (s.width - md.getWidth()) / 2, y = (s.height - md.getHeight()) / 2;
        Color bg = md.getContentPane().getBackground();
        Robot robot = new Robot();
        for (int i = 0; i < 100 && !bg.equals(robot.getPixelColor(x, y)); i++)
            Thread.sleep(50);
        assertEquals(bg, robot.getPixelColor(x, y));
        // The pixel diagonally just outside must differ, which places the corner exactly at x, y
        // rather than further up and left.
        assertNotEquals(bg, robot.getPixelColor(x - 1, y - 1));
        run(md, "  hello world  ", "hello world");
        run(md, "  second line  ", "second line");
        // Without a press of Run the status line keeps the last text.
        JTextField tf = find(md.getContentPane(), JTextField.class);
        SwingUtilities.invokeAndWait(() -> tf.setText("not run"));
        Thread.sleep(300);
        assertEquals("second line", status(md).getText());
    }

    @Test
    public void fieldTextAndIconRules() throws Exception {
        ModelessDialog md = new ModelessDialog(new MidPak(), "t", "m", "abc", null);
        try {
            JTextField tf = find(md.getContentPane(), JTextField.class);
            // The dialog appends a space to the starting text and leaves the caret at 3, just
            // before that space.
            assertEquals("abc ", tf.getText());
            assertEquals(3, tf.getCaretPosition());
            assertTrue(tf.getColumns() >= 20);
            SwingUtilities.invokeAndWait(() -> tf.setText("  x  "));
            assertEquals("x", md.retrieveText());
            String[] onEventThread = new String[1];
            SwingUtilities.invokeAndWait(() -> onEventThread[0] = md.retrieveText());
            assertEquals("x", onEventThread[0]);
            // A null icon location leaves the option pane with no icon.
            assertNull(find(md.getContentPane(), JOptionPane.class).getIcon());
        } finally {
            md.dispose();
        }
        for (String url : new String[] {"", "no/such/icon.png"}) {
            ModelessDialog d = new ModelessDialog(new MidPak(), "t", "m", "", url);
            // The icon is set at construction, so it can still be read after dispose.
            d.dispose();
            ImageIcon icon = (ImageIcon) find(d.getContentPane(), JOptionPane.class).getIcon();
            assertEquals(MediaTracker.ERRORED, icon.getImageLoadStatus());
        }
    }
}
