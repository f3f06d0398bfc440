/*
 * Drives the Events tab as a whole: the rules table, the change-severity dialog, and the exception
 * table with its add, edit and remove dialogs. Before each test, open parses the stub
 * monitorconfig.xml and the alert strings afresh and shows an AlertPanel in a new frame. This way
 * no test sees another test's changes, and close disposes the frame afterwards. Each test clicks
 * buttons that open modal dialogs, then checks both the ConfigData (globals per severity, events
 * with their own actions) and the tables' displayed text.
 */
package configurators.monitorgui.gui;

import static configurators.Gui.button;
import static configurators.Gui.click;
import static configurators.Gui.clickLater;
import static configurators.Gui.closed;
import static configurators.Gui.edt;
import static configurators.Gui.find;
import static configurators.Gui.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import configurators.monitorgui.data.ConfigData;
import configurators.monitorgui.data.Severity;
import configurators.monitorgui.xml.AlertStrings;
import configurators.monitorgui.xml.parser;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.FileInputStream;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 *  The Events tab as MainDialog builds it: AlertPanel with its rules
 *  (SevPanel) and its exceptions (ExcepPanel).
 */
public class EventsTabTest {
    /**
     * Set anew by open before every test.
     */
    ConfigData config;
    JFrame frame;
    SevPanel rules;
    ExcepPanel exceptions;

    @Before
    public void open() throws Exception {
        parser p = new parser();
        p.parse(new FileInputStream("stubs/Monitor/monitorconfig.xml"));
        config = p.getConfig();
        AlertStrings strings = new AlertStrings(new FileInputStream("Common/alertStrings.xml"));
        frame = edt(() -> {
            JFrame f = new JFrame();
            f.add(new AlertPanel(config, strings, f));
            f.pack();
            f.setVisible(true);
            return f;
        });
        rules = find(frame.getContentPane(), SevPanel.class, s -> true);
        exceptions = find(frame.getContentPane(), ExcepPanel.class, s -> true);
    }

    @After
    public void close() throws Exception {
        edt(() -> { frame.dispose(); return null; });
    }

    /**
     * Matches the checkbox label against the translated action name, so the lookup follows
     * whatever translation the GUI shows.
     */
    JCheckBox actionBox(Window dialog, String action) {
        return find((Container) dialog, JCheckBox.class, b -> b.getText().equals(Internationalization.translate(action)));
    }

    @Test
    public void editingARuleChangesTheActionsOfItsSeverity() throws Exception {
        JTable table = (JTable) rules.getTable();
        // Row 0 of the rules table is the critical severity, whose SMS box starts ticked.
        edt(() -> { table.setRowSelectionInterval(0, 0); return null; });
        clickLater(button(rules, "edit"));
        EditRuleDialog dialog = window(EditRuleDialog.class, d -> true);
        assertTrue(actionBox(dialog, "sms").isSelected());
        // Both SMS and email are toggled off, so critical keeps only log, which the table shows as
        // "Log file" in column 1.
        click(actionBox(dialog, "sms"));
        click(actionBox(dialog, "email"));
        click(button(dialog, "ok"));
        closed(dialog);

        assertFalse(config.getGlobal(new Severity("critical")).hasAction("sms"));
        assertFalse(config.getGlobal(new Severity("critical")).hasAction("email"));
        assertEquals("Log file", edt(() -> table.getValueAt(0, 1)));
    }

    @Test
    public void cancellingAnEditedRuleLeavesItAsItWas() throws Exception {
        JTable table = (JTable) rules.getTable();
        // Row 2 is the minor severity. Its email box is toggled, but Cancel must leave the global
        // without email.
        edt(() -> { table.setRowSelectionInterval(2, 2); return null; });
        clickLater(button(rules, "edit"));
        EditRuleDialog dialog = window(EditRuleDialog.class, d -> true);
        click(actionBox(dialog, "email"));
        click(button(dialog, "cancel"));
        closed(dialog);

        assertFalse(config.getGlobal(new Severity("minor")).hasAction("email"));
    }

    @Test
    public void changeSeverityAppliesOkAndCancels() throws Exception {
        // In this dialog Apply writes at once and keeps the dialog open, Esc closes it without
        // applying, and OK applies and closes.
        clickLater(button(rules, "changeSeverity"));
        ChangeSevDialog dialog = window(ChangeSevDialog.class, d -> true);
        JComboBox box = find(dialog.getContentPane(), JComboBox.class, b -> true);
        // event 5 (minor) becomes major with Apply
        edt(() -> { dialog.excepList.setRowSelectionInterval(4, 4); box.setSelectedIndex(1); return null; });
        click(button(dialog, "apply"));
        assertEquals("major", config.getAlertEvent(5).getSeverity().getName());
        // Column 2 shows the severity's display name, "Major", while the model keeps "major".
        assertEquals("Major", edt(() -> dialog.excepList.getValueAt(4, 2)));
        // event 1 (info) set to critical, then Esc: no change
        edt(() -> { dialog.excepList.setRowSelectionInterval(0, 0); box.setSelectedIndex(0); return null; });
        // Esc is simulated by fetching the action bound to the Escape key in the root pane's
        // focused-window input map and invoking it directly with a null event.
        edt(() -> {
            Object esc = dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .get(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
            dialog.getRootPane().getActionMap().get(esc).actionPerformed(null);
            return null;
        });
        closed(dialog);
        // The combo was set to index 0 (critical) but never applied, so event 1 stays info.
        assertEquals("info", config.getAlertEvent(1).getSeverity().getName());

        clickLater(button(rules, "changeSeverity"));
        // The predicate skips the first, now closed, dialog so that the newly opened one is found.
        ChangeSevDialog second = window(ChangeSevDialog.class, d -> d != dialog);
        JComboBox box2 = find(second.getContentPane(), JComboBox.class, b -> true);
        // Index 3 gives warning; the indices used here run 0 critical, 1 major, 3 warning.
        edt(() -> { second.excepList.setRowSelectionInterval(0, 0); box2.setSelectedIndex(3); return null; });
        click(button(second, "ok"));
        closed(second);
        assertEquals("warning", config.getAlertEvent(1).getSeverity().getName());
    }

    @Test
    public void anExceptionIsAddedEditedAndRemoved() throws Exception {
        clickLater(button(exceptions, "add"));
        AddExcepDialog add = window(AddExcepDialog.class, d -> true);
        // event 2 is major: its severity's actions come ticked
        edt(() -> { add.excepList.setRowSelectionInterval(1, 1); return null; });
        assertTrue(actionBox(add, "email").isSelected());
        assertTrue(actionBox(add, "log").isSelected());
        assertFalse(actionBox(add, "sms").isSelected());
        // Log is unticked for this event only. The assertions below show that event 2 becomes an
        // exception with email, while the major global still has log.
        click(actionBox(add, "log"));
        click(button(add, "ok"));
        closed(add);
        assertFalse(config.getAlertEvent(2).usesGlobal());
        assertTrue(config.getAlertEvent(2).hasAction("email"));
        assertFalse(config.getAlertEvent(2).hasAction("log"));
        assertTrue(config.getGlobal(new Severity("major")).hasAction("log"));
        // Two rows: the file's existing exception for event 3 and the new one for event 2.
        assertEquals(2, edt(() -> exceptions.eTable.getRowCount()).intValue());

        // Row 1 is event 3's exception, so the new event-2 row sits before it.
        edt(() -> { exceptions.eTable.setRowSelectionInterval(1, 1); return null; });
        clickLater(button(exceptions, "edit"));
        EditExcepDialog edit = window(EditExcepDialog.class, d -> true);
        click(actionBox(edit, "email"));
        click(button(edit, "ok"));
        closed(edit);
        assertTrue(config.getAlertEvent(3).hasAction("email"));
        // Column 3 joins the event's action display names with a comma.
        assertEquals("SMS,Email", edt(() -> exceptions.eTable.getValueAt(1, 3)));

        edt(() -> { exceptions.eTable.setRowSelectionInterval(0, 0); return null; });
        click(button(exceptions, "remove"));
        // Removing row 0 (event 2) puts that event back on its severity's global actions.
        assertTrue(config.getAlertEvent(2).usesGlobal());
        assertEquals(1, edt(() -> exceptions.eTable.getRowCount()).intValue());
    }
}
