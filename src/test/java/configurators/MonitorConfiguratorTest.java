package configurators;

import static configurators.Gui.button;
import static configurators.Gui.choose;
import static configurators.Gui.click;
import static configurators.Gui.clickLater;
import static configurators.Gui.dismiss;
import static configurators.Gui.edt;
import static configurators.Gui.find;
import static configurators.Gui.menuItem;
import static configurators.Gui.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Framework.Configurator.ComponentAccessHelper;
import Framework.Configurator.ComponentDescriptor;
import Framework.Configurator.LoggedInServerInfo;

import configurators.monitorgui.gui.EmailPanel;
import configurators.monitorgui.gui.Internationalization;
import configurators.monitorgui.gui.MainDialog;

import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/**
 *  The plug-in as the host runs it, against the Monitor stand-in.
 */
public class MonitorConfiguratorTest {
    MonitorConfigurator configurator = new MonitorConfigurator(null);

    /**
     * Checked exceptions from invoke are wrapped, so they surface from the future's get() as an
     * ExecutionException.
     */
    CompletableFuture<Integer> invoke(int mode, ComponentAccessHelper... helpers) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                return configurator.invoke(new LoggedInServerInfo(mode), helpers, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    ComponentAccessHelper helper(int port) {
        return new ComponentAccessHelper(configurator.getComponentList()[0], port);
    }

    /**
     * Returns the first text field in the e-mail panel whose text contains "@"; the tests treat it
     * as the sender address, which starts as monitor@localhost.
     */
    static JTextField sender(MainDialog dialog) {
        return find(find(dialog.getContentPane(), EmailPanel.class, p -> true),
                    JTextField.class, t -> t.getText().contains("@"));
    }

    static String say(String key) {
        return Internationalization.translate(key);
    }

    /**
     * click waits for the event thread, so exit must close the dialog without opening a modal
     * message; the invoke result must then arrive within 10 seconds.
     */
    int exit(MainDialog dialog, CompletableFuture<Integer> result) throws Exception {
        click(menuItem(dialog.getJMenuBar(), "exit"));
        return result.get(10, TimeUnit.SECONDS);
    }

    @After
    public void closeWhatAFailureLeftOpen() throws Exception {
        // Disposes every window a failed test left open, so the next test's window() lookup cannot
        // find them.
        edt(() -> { for (Window w : Window.getWindows()) w.dispose(); return null; });
    }

    @Test
    public void theHostSeesOneMonitorComponentAndTheTranslatedName() {
        ComponentDescriptor[] list = configurator.getComponentList();
        assertEquals(1, list.length);
        assertEquals(0, list[0].getMajorGroup());
        assertEquals(9, list[0].getMinorGroup());
        assertTrue(configurator.getConfiguratorInfo().toString().startsWith("Monitor Configurator 0.1"));
        assertEquals(0, configurator.shutdown());
    }

    @Test
    public void invokeRefusesWithoutHelperAnotherComponentOrASilentMonitor() throws Exception {
        int silent;
        // Binding and then closing a socket gives a port with no listener, so a helper pointed
        // there gets no reply.
        try (ServerSocket s = new ServerSocket(0)) {
            silent = s.getLocalPort();
        }
        // Three cases must be refused: no helper at all; a helper for some other component
        // descriptor, even with a live Monitor; and the configurator's own component at the silent
        // port. Each must show the gracefulExit message and make invoke return -1.
        ComponentAccessHelper[][] refused = {
            {},
            {new ComponentAccessHelper(new ComponentDescriptor(2, 1, 3), Gui.startMonitor())},
            {helper(silent)}};
        for (ComponentAccessHelper[] helpers : refused) {
            CompletableFuture<Integer> result = invoke(0, helpers);
            assertEquals(say("gracefulExit"), dismiss());
            assertEquals(-1, result.get(10, TimeUnit.SECONDS).intValue());
        }
    }

    @Test
    public void invokeOpensTheDialogAndReturnsZeroOnceClosed() throws Exception {
        CompletableFuture<Integer> result = invoke(0, helper(Gui.startMonitor()));
        MainDialog dialog = window(MainDialog.class, d -> true);
        assertTrue(dialog.isModal());
        assertEquals("monitor@localhost", sender(dialog).getText());
        // The about message is modal, hence clickLater; invoke must still be pending while the
        // dialog is open, and must return 0 after exit.
        clickLater(menuItem(dialog.getJMenuBar(), "about"));
        assertEquals(say("aboutMessage"), dismiss());
        assertFalse(result.isDone());
        assertEquals(0, exit(dialog, result));
    }

    @Test
    public void commitThenRevertBringsBackWhatWasCommitted() throws Exception {
        CompletableFuture<Integer> result = invoke(0, helper(Gui.startMonitor()));
        MainDialog dialog = window(MainDialog.class, d -> true);
        edt(() -> { sender(dialog).setText("committed@localhost"); return null; });
        clickLater(menuItem(dialog.getJMenuBar(), "commit"));
        assertEquals(say("configSent"), dismiss());
        edt(() -> { sender(dialog).setText("changed@localhost"); return null; });
        clickLater(menuItem(dialog.getJMenuBar(), "revert"));
        assertEquals(say("configRead"), dismiss());
        assertEquals("committed@localhost", edt(() -> sender(dialog).getText()));
        exit(dialog, result);
    }

    @Test
    public void testMailIsSentWithFullSettingsAndFailsWithoutRecipient() throws Exception {
        CompletableFuture<Integer> result = invoke(0, helper(Gui.startMonitor()));
        MainDialog dialog = window(MainDialog.class, d -> true);
        EmailPanel email = find(dialog.getContentPane(), EmailPanel.class, p -> true);
        clickLater(email.testButton);
        assertEquals(say("mailSent"), dismiss());
        // Selects and removes row 0 of the e-mail panel's table, which the test's name takes as
        // the recipient; after that, the test mail must report mailError.
        edt(() -> { find(email, JTable.class, t -> true).setRowSelectionInterval(0, 0); return null; });
        click(button(email, "remove"));
        clickLater(email.testButton);
        assertEquals(say("mailError"), dismiss());
        exit(dialog, result);
    }

    @Test
    public void loginModeOneMayNotCommitNorTest() throws Exception {
        CompletableFuture<Integer> result = invoke(1, helper(Gui.startMonitor()));
        MainDialog dialog = window(MainDialog.class, d -> true);
        // In login mode 1, commit and test mail start disabled, and the test button must stay
        // disabled after a revert reloads the configuration.
        assertFalse(menuItem(dialog.getJMenuBar(), "commit").isEnabled());
        assertFalse(find(dialog.getContentPane(), EmailPanel.class, p -> true).testButton.isEnabled());
        clickLater(menuItem(dialog.getJMenuBar(), "revert"));
        dismiss();
        assertFalse(edt(() -> find(dialog.getContentPane(), EmailPanel.class, p -> true).testButton.isEnabled()));
        exit(dialog, result);
    }

    @Test
    public void saveWritesLoadReadsBackABadSaveSaysSoAndABadLoadChangesNothing() throws Exception {
        File saved = File.createTempFile("monitorconfig", ".xml");
        File bad = File.createTempFile("bad", ".xml");
        File after = File.createTempFile("after", ".xml");
        Files.writeString(bad.toPath(), "<monitorconfig><action");
        CompletableFuture<Integer> result = invoke(0, helper(Gui.startMonitor()));
        MainDialog dialog = window(MainDialog.class, d -> true);
        clickLater(menuItem(dialog.getJMenuBar(), "save"));
        // A file in a directory that does not exist makes save fail with a message that starts
        // with saveError.
        choose(new File(bad.getPath() + ".missing", "monitorconfig.xml"));
        assertTrue(dismiss().startsWith(say("saveError")));
        clickLater(menuItem(dialog.getJMenuBar(), "save"));
        choose(saved);
        edt(() -> { sender(dialog).setText("changed@localhost"); return null; });

        // Loading the truncated file must leave the edited sender in place, and saving again shows
        // the in-memory configuration kept it too.
        clickLater(menuItem(dialog.getJMenuBar(), "load"));
        choose(bad);
        assertEquals("changed@localhost", edt(() -> sender(dialog).getText()));
        clickLater(menuItem(dialog.getJMenuBar(), "save"));
        choose(after);
        assertTrue(Files.readString(after.toPath()).contains("changed@localhost"));

        // Loading the first save brings back the sender as it was before the edit.
        clickLater(menuItem(dialog.getJMenuBar(), "load"));
        choose(saved);
        assertEquals("monitor@localhost", edt(() -> sender(dialog).getText()));
        exit(dialog, result);
    }
}
