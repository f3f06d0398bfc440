/*
 * Starts the frame through MainPanel.main, as a user would. It passes Gui.startMonitor's int
 * result as main's only argument, then finds the shown MainPanel window. It checks that the frame
 * exits the JVM on close and shows the configuration it loaded. Then it chooses Exit from the menu
 * bar and waits for the window to close.
 */
package configurators.monitorgui.gui;

import static configurators.Gui.click;
import static configurators.Gui.closed;
import static configurators.Gui.edt;
import static configurators.Gui.find;
import static configurators.Gui.menuItem;
import static configurators.Gui.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import configurators.Gui;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.Test;

public class MainPanelTest {

    @Test
    public void theFrameOpensOnTheMonitorsConfigurationAndExitCloses() throws Exception {
        MainPanel.main(new String[] {Integer.toString(Gui.startMonitor())});
        MainPanel frame = window(MainPanel.class, f -> true);
        assertEquals(JFrame.EXIT_ON_CLOSE, frame.getDefaultCloseOperation());
        // The sender field holding "monitor@localhost" and a single exception row show that a
        // configuration was loaded into the panels.
        assertNotNull(find(frame.getContentPane(), JTextField.class, t -> t.getText().equals("monitor@localhost")));
        assertEquals(1, find(frame.getContentPane(), ExcepPanel.class, p -> true).eTable.getRowCount());

        // Exit closes the window as its close box does; that would end the tests' JVM
        edt(() -> { frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE); return null; });
        click(menuItem(frame.getJMenuBar(), "exit"));
        closed(frame);
    }
}
