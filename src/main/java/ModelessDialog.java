/*
 * Builds and shows a centred, non-modal dialog. The dialog holds a JOptionPane whose option row is
 * an editable text field and a Run button, with a status label below it. Callers on any thread can
 * read the field, set the label or repack the dialog. Each does so through a small Runnable passed
 * to invokeAndWait, or directly when already on the event thread. Pressing Run sets the waitOk
 * field of the MidPak object given to the constructor to false, and closing the window exits the
 * program.
 */
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class ModelessDialog extends JDialog {
    private JOptionPane optionPane;
    private JTextField tf;
    private JLabel msgLabel;
    private MidPak midpak;

    /**
     * Keeps the trimmed field text so the caller can read it after invokeAndWait returns.
     */
    private class GetText implements Runnable {
        private String text;

        public void run() {
            text = tf.getText().trim();
        }
    }

    private class SetMessage implements Runnable {
        private String text;

        private SetMessage(String text) {
            this.text = text;
        }

        public void run() {
            msgLabel.setText(text);
        }

    }
    private class SetPack implements Runnable {
        public void run() {
            pack();
        }
    }


    protected ModelessDialog(MidPak mptr, String title, String msg, String text, String iconURL) {
        super();
        midpak = mptr;
        init(title, msg, text, iconURL);
        // The size is read after init has packed the dialog, so centring uses the laid-out size;
        // for example, a 400x200 dialog on a 1920x1080 screen is placed at (760, 440).
        int w = getWidth();
        int h = getHeight();
        int x = ((int) Toolkit
                .getDefaultToolkit().getScreenSize()
                .getWidth() - w) / 2;
        int y = ((int) Toolkit
                .getDefaultToolkit().getScreenSize()
                .getHeight() - h) / 2;
        setLocation(x, y);
        setVisible(true);
    }

    private void init(String title, String msg, String text, String iconURL) {
        ImageIcon ii;
        if (iconURL == null)
            ii = null;
        else {
            if (iconURL.length() == 0)
                ii = new ImageIcon("....");
            else {
                URL u = getClass().getClassLoader().getResource(iconURL);
                if (u == null)
                    ii = new ImageIcon("....");
                else
                    ii = new ImageIcon(u);
            }
        }
        // The text must not be null, since its length is taken below; the caret lands just before
        // the added trailing space.
        tf = new JTextField(text + " ");
        // Keeps the field at least 20 columns wide even for short initial text.
        if (tf.getColumns() < 20)
            tf.setColumns(20);
        tf.setCaretPosition(text.length());
        JButton button = new JButton("Run");
        // Giving components as options makes JOptionPane show them in its button row in place of
        // its default buttons.
        final Object[] options = {tf, button};
        // Create the JOptionPane.
        optionPane = new JOptionPane(msg);
        optionPane.setMessageType(JOptionPane.INFORMATION_MESSAGE);
        optionPane.setOptions(options);
        optionPane.setInitialValue(button);
        optionPane.setIcon(ii);
        JPanel p = new JPanel();
        msgLabel = new JLabel(" ");
        p.add(msgLabel);
        JPanel conp = (JPanel) getContentPane();
        conp.setLayout(new BoxLayout(conp, BoxLayout.Y_AXIS));
        conp.add(optionPane);
        conp.add(p);
        setTitle(title);
        pack();
        // The listener only changes the shared MidPak field; it neither closes nor hides the
        // dialog.
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                midpak.waitOk = false;
            }
        });
        pack();
    }

    protected String retrieveText() {
        // invokeAndWait throws an Error when called on the event thread, so that case reads the
        // field directly. Both paths trim.
        if (SwingUtilities.isEventDispatchThread()) {
            return tf.getText().trim();
        } else {
            GetText gt = new GetText();
            try {
                SwingUtilities.invokeAndWait(gt);
            } catch (Exception exc) {
            }
            // If invokeAndWait throws, run never set the field, so null is returned.
            return gt.text;
        }
    }

    protected void showMessage(String msg) {
        if (SwingUtilities.isEventDispatchThread()) {
            msgLabel.setText(msg);
        } else {
            try {
                SwingUtilities.invokeAndWait(new SetMessage(msg));
            } catch (Exception exc) {
            }
        }
    }

    protected void setPack() {
        if (SwingUtilities.isEventDispatchThread()) {
            pack();
        } else {
            try {
                SwingUtilities.invokeAndWait(new SetPack());
            } catch (Exception exc) {
            }
        }
    }

    /**
     * Other window events are not passed on to the superclass, and a close request exits the whole
     * JVM rather than just disposing the dialog.
     */
    @Override
    protected void processWindowEvent(WindowEvent we) {
        if (we.getID() == WindowEvent.WINDOW_CLOSING)
            System.exit(0);
    }

}
