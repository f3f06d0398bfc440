package configurators;

import Monitor.MonitorServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import configurators.monitorgui.gui.Internationalization;

/**
 *  Drives the Swing windows of the tests as a user does, and starts the
 *  Monitor stand-in on a free port of this machine.
 */
public class Gui {

    public static int startMonitor() throws Exception {
        // Port 0 lets the system pick a free port; bound to loopback only, with a backlog of 50.
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Relative to the working directory of the test run.
        MonitorServer monitor = new MonitorServer(Files.readString(new File("stubs/Monitor/monitorconfig.xml").toPath()));
        Thread t = new Thread(() -> monitor.serve(server));
        // Daemon, so the serving thread does not keep the test JVM alive.
        t.setDaemon(true);
        t.start();
        // Bound before returning, so a connection made at once is queued even before the serving
        // thread runs.
        return server.getLocalPort();
    }

    /** Runs on the event thread and waits for it. */
    public static <T> T edt(Callable<T> c) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                // Checked and runtime exceptions are kept and rethrown on the caller's thread.
                result.set(c.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    public static void click(AbstractButton b) throws Exception {
        // doClick runs the listeners before this returns, so it would hang on a button that opens
        // a modal window.
        edt(() -> { b.doClick(); return null; });
    }

    /** Clicks a button that opens a modal window, without waiting for it. */
    public static void clickLater(AbstractButton b) {
        // Returns at once; the click happens on the event thread later.
        SwingUtilities.invokeLater(b::doClick);
    }

    public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> p) {
        // A JMenu's items are in its popup, not in getComponents, so they are searched through
        // getMenuComponents.
        for (Component c : root instanceof JMenu ? ((JMenu) root).getMenuComponents() : root.getComponents()) {
            // Depth-first: the first match in component order wins.
            if (type.isInstance(c) && p.test(type.cast(c))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, p);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static JButton button(Container root, String key) {
        // startsWith, since labels may carry a suffix, as "edit" becomes "Edit...".
        return find(root, JButton.class, b -> b.getText().startsWith(Internationalization.translate(key)));
    }

    public static JMenuItem menuItem(JMenuBar bar, String key) {
        return find(bar, JMenuItem.class, i -> i.getText().equals(Internationalization.translate(key)));
    }

    /** Waits for a showing window of that type that fits p. */
    public static <W extends Window> W window(Class<W> type, Predicate<W> p) throws InterruptedException {
        // 200 tries, 50 ms apart, is about 10 seconds.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && type.isInstance(w) && p.test(type.cast(w))) {
                    return type.cast(w);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " showed");
    }

    /** Waits for a message, closes it with its first button and returns its text. */
    public static String dismiss() throws Exception {
        return answer(null);
    }

    /** Waits for a message, types the input (if any), presses its first button and returns its text. */
    public static String answer(String input) throws Exception {
        // Any showing dialog that holds a JOptionPane.
        JDialog d = window(JDialog.class, w -> find(w, JOptionPane.class, o -> true) != null);
        JOptionPane pane = find(d, JOptionPane.class, o -> true);
        if (input != null) {
            // The input field of an input dialog.
            edt(() -> { find(pane, JTextField.class, t -> true).setText(input); return null; });
        }
        // The first button, which closes the message.
        click(find(pane, JButton.class, b -> true));
        // String.valueOf, so a message that is not a String still compares as text.
        return String.valueOf(pane.getMessage());
    }

    /** Waits for a file chooser and picks the file. */
    public static void choose(File f) throws Exception {
        JDialog d = window(JDialog.class, w -> find(w, JFileChooser.class, c -> true) != null);
        JFileChooser chooser = find(d, JFileChooser.class, c -> true);
        edt(() -> { chooser.setSelectedFile(f); chooser.approveSelection(); return null; });
        // An empty task queued behind the chooser's closing; once it has run, so has the menu
        // item's work.
        edt(() -> null); // the menu item's work once the chooser has closed
    }

    /** Waits until the window has closed. */
    public static void closed(Window w) throws InterruptedException {
        // At most about 10 seconds, as in window.
        for (int i = 0; i < 200 && w.isShowing(); i++) {
            Thread.sleep(50);
        }
        if (w.isShowing()) {
            throw new AssertionError(w + " is still open");
        }
    }
}
