/*
 * Tests EmailPanel against a live Swing frame. Each test builds the panel on the event thread
 * around a ConfigData and types into its fields or drives its recipient table. It then checks the
 * params of the config's "email" Action. The first test reads the config from
 * stubs/Monitor/monitorconfig.xml. The second builds a config by hand to cover a sender param that
 * is absent and a servername param that is empty. The assertions run right after the edits, with
 * no save step, so the panel is expected to write into the Action as the user types.
 */
package configurators.monitorgui.gui;

import static configurators.Gui.answer;
import static configurators.Gui.button;
import static configurators.Gui.click;
import static configurators.Gui.clickLater;
import static configurators.Gui.edt;
import static configurators.Gui.find;
import static org.junit.Assert.assertEquals;

import configurators.monitorgui.data.Action;
import configurators.monitorgui.data.ConfigData;
import configurators.monitorgui.xml.parser;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.Test;

public class EmailPanelTest {

    @Test
    public void settingsAndRecipientsWriteIntoTheEmailAction() throws Exception {
        parser p = new parser();
        p.parse(new FileInputStream("stubs/Monitor/monitorconfig.xml"));
        ConfigData config = p.getConfig();
        Action email = config.getAction("email");
        // A one-element array lets the test-button lambda increment the counter, because a lambda
        // cannot assign to a local variable.
        int[] tests = {0};
        JFrame frame = edt(() -> {
            JFrame f = new JFrame();
            f.add(new EmailPanel(config, () -> tests[0]++));
            f.pack();
            f.setVisible(true);
            return f;
        });
        EmailPanel panel = find(frame.getContentPane(), EmailPanel.class, e -> true);
        edt(() -> {
            // The fields are found by the text the config file gives them: "monitor@localhost" is
            // the sender and "localhost" the server name, as the assertions below confirm.
            find(panel, JTextField.class, t -> t.getText().equals("monitor@localhost")).setText("ops@localhost");
            find(panel, JTextField.class, t -> t.getText().equals("localhost")).setText("mail.localhost");
            return null;
        });
        assertEquals("ops@localhost", email.getParam("sender").get(0));
        assertEquals("mail.localhost", email.getParam("servername").get(0));

        // Add and edit are pressed with clickLater and then answered with the address to enter.
        // The file's single recipient plus the added one make two rows. Row 0 is then edited to
        // first@localhost and row 1 is removed, which leaves exactly one address both in the param
        // and in the table.
        clickLater(button(panel, "add"));
        answer("second@localhost");
        edt(() -> { panel.eTable.setRowSelectionInterval(0, 0); return null; });
        clickLater(button(panel, "edit"));
        answer("first@localhost");
        edt(() -> { panel.eTable.setRowSelectionInterval(1, 1); return null; });
        click(button(panel, "remove"));
        assertEquals(Arrays.asList("first@localhost"), email.getParam("email-target"));
        // Table reads go through edt so that they run on the event thread.
        assertEquals("first@localhost", edt(() -> panel.eTable.getValueAt(0, 0)));
        assertEquals(1, edt(() -> panel.eTable.getRowCount()).intValue());

        // The test button must run the Runnable given to the constructor exactly once, so the
        // counter goes from 0 to 1.
        click(panel.testButton);
        assertEquals(1, tests[0]);
        edt(() -> { frame.dispose(); return null; });
    }

    @Test
    public void theFieldsFillAMissingOrEmptySenderAndServer() throws Exception {
        ConfigData config = new ConfigData();
        // The Action has no sender param at all and an empty servername list, so the panel must
        // create the one and fill the other.
        Action email = new Action("email");
        email.setParam("servername", new ArrayList<String>());
        config.addAction(email);
        edt(() -> {
            EmailPanel panel = new EmailPanel(config, () -> {});
            // With a predicate that accepts anything, find is taken to give the sender field
            // first; the second lookup excludes that field to reach the server field.
            JTextField sender = find(panel, JTextField.class, t -> true);
            sender.setText("ops@localhost");
            find(panel, JTextField.class, t -> t != sender).setText("mail.localhost");
            return null;
        });
        assertEquals(Arrays.asList("ops@localhost"), email.getParam("sender"));
        assertEquals(Arrays.asList("mail.localhost"), email.getParam("servername"));
    }
}
