/*
 * Shows every alert event in the configuration as a read-only table and lets the user change the
 * severity of one selected event through a combo box of the configured severities. Selecting a row
 * clones that event into theEvent and moves the combo to its severity. Choosing a different combo
 * entry changes the severity on the clone only. OK and Apply pass the clone to
 * theConfig.addAlertEvent: OK then closes the dialog, and Apply repaints so the table's severity
 * column rereads the configuration. Cancel and Escape close the dialog without writing anything.
 */
package configurators.monitorgui.gui;

import configurators.monitorgui.data.AlertEvent;
import configurators.monitorgui.data.ConfigData;
import configurators.monitorgui.data.Severity;
import configurators.monitorgui.xml.AlertStrings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

class ChangeSevDialog extends JDialog {
    // Defines the data used by this dialog
    ConfigData theConfig;
    /**
     * Stays null until a row is selected; while it is null the combo is disabled and OK and Apply
     * do nothing.
     */
    AlertEvent theEvent = null;
    AlertStrings theStrings;

    /**
     * Integer event keys in enumeration order; table row i shows the key at index i, so this order
     * and the model's row order must stay the same.
     */
    ArrayList theExcepIds;
    /**
     * Untranslated severity names, in the same index order as the translated combo items, so a
     * selected combo index maps straight back to a name here.
     */
    ArrayList theSevs;
    AddExcepModel addExcepModel;
    JTable excepList;
    JButton okButton, applyButton, cancelButton;
    JComboBox sevBox;
    ArrayList actionBoxes = null;

    ChangeSevDialog(ConfigData c, AlertStrings ts, Frame p) {
        super(p, Internationalization.translate("changeSeverity"), true);

        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

        theStrings = ts;
        theConfig = c;
        // The key list is built once here, so events added to the configuration later do not
        // appear as rows while the dialog is open.
        theExcepIds = new ArrayList();
	
        Enumeration e = theConfig.getAlertEvents();
        while (e.hasMoreElements()) {
            int key = ((Integer) e.nextElement()).intValue();
            theExcepIds.add(new Integer(key));
        }
	
        addExcepModel = new AddExcepModel(this);
        excepList = new JTable(addExcepModel);

        // The model does not override getColumnClass, so every column reports Object and this one
        // renderer draws every cell.
        excepList.setDefaultRenderer(Object.class, new AddExcepRenderer(this));
	
        excepList.getTableHeader().setReorderingAllowed(false);
	
        excepList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // getSelectedRow returns -1 when the selection is cleared; theEvent then keeps the
                // previously selected clone.
                int index = excepList.getSelectedRow();
                if (index >= 0) {
                    int key =  ((Integer) theExcepIds.get(index)).intValue() ;
                    // Works on a clone so that combo changes reach the configuration only through
                    // OK or Apply.
                    theEvent = (AlertEvent) theConfig.getAlertEvent(key).clone();
                    updateBox();
                }
            }
        });

        // Column 0 holds the ID and column 2 the severity; only the description column is left to
        // grow.
        excepList.getColumnModel().getColumn(0).setMaxWidth(40);
        excepList.getColumnModel().getColumn(2).setMaxWidth(80);

        // setup a border with a title for it...
        JScrollPane scrollPane = new JScrollPane(excepList);
        scrollPane.setBackground(new Color(124, 148, 196));
        scrollPane.setFocusable(false);
        BorderWithMnemonic tableBwm = new BorderWithMnemonic(scrollPane,
                                                             Internationalization.translate("selectEvent"),
                                                             false);
        tableBwm.setMnemonic('E');
	tableBwm.setLabelFor(excepList);

        getContentPane().add(tableBwm);

        okButton = new JButton(Internationalization.translate("ok"));
        getRootPane().setDefaultButton(okButton);

        applyButton = new JButton(Internationalization.translate("apply"));
	
        cancelButton = new JButton(Internationalization.translate("cancel"));
	
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // With no row selected, OK leaves the dialog open instead of closing it.
                if (theEvent != null) {
                    theConfig.addAlertEvent(theEvent);
                    dispose();
                }
            }
        });

        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (theEvent != null) {
                    theConfig.addAlertEvent(theEvent);
                    // update only repaints, and getValueAt reads the severity from theConfig, so
                    // the repaint shows the value just written.
                    update();
                }
            }
        });
        applyButton.setMnemonic('A');

        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

	Box buttonPanel = new Box(BoxLayout.X_AXIS);
	buttonPanel.add(okButton);
	buttonPanel.add(Box.createRigidArea(new Dimension(20, 20)));
        buttonPanel.add(applyButton);
	buttonPanel.add(Box.createRigidArea(new Dimension(20, 20)));
	buttonPanel.add(cancelButton);

	// Severity
        theSevs = new ArrayList();
        ArrayList theSevsStrings = new ArrayList();
        // Each key from getGlobals is turned into a severity name through Severity, so the combo
        // offers only the severities the configuration defines rules for.
        Enumeration se = theConfig.getGlobals();
        while (se.hasMoreElements()) {
            int key = ((Integer) se.nextElement()).intValue();
            String s = new Severity(key).getName();
            theSevs.add(s);
            theSevsStrings.add(Internationalization.translate(s));
        }
	
	Box sevPanel = new Box(BoxLayout.X_AXIS);
        sevPanel.setBackground(new Color(124, 148, 196));
        sevBox = new JComboBox(theSevsStrings.toArray());
        
        BorderWithMnemonic sevBwm = new BorderWithMnemonic(sevPanel, Internationalization.translate("setSev"), false);
        sevBwm.setMnemonic('S');
	sevBwm.setLabelFor(sevBox);

        sevBox.setBackground(new Color(124, 148, 196));
        // setSelectedItem in updateBox also fires this listener; the name comparison below makes
        // that call a no-op, because the combo already matches the event at that point.
        sevBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (theEvent != null) {
                        String current = theEvent.getSeverity().getName();
                        // theSevs is indexed like the combo items, so index 2 in the combo gives
                        // the untranslated name at index 2 here.
                        String next = (String)theSevs.get(sevBox.getSelectedIndex());
                        if (!current.equals(next)) {
                            theEvent.setSeverity(new Severity(next));
                            update();
                        }
                    }
                }
            });
	sevPanel.add(sevBox);


        getContentPane().add(Box.createRigidArea(new Dimension(100, 10)));
        getContentPane().add(sevBwm);
        getContentPane().add(Box.createRigidArea(new Dimension(100, 10)));
        getContentPane().add(buttonPanel);
        getContentPane().add(Box.createRigidArea(new Dimension(100, 10)));

        // close dialog (Esc key)
        String CANCEL_ACTION_KEY = "CANCEL_ACTION_KEY";
        int noModifiers = 0;
        KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, noModifiers, false);
        // WHEN_IN_FOCUSED_WINDOW lets Escape close the dialog whichever component has focus.
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        inputMap.put(escapeKey, CANCEL_ACTION_KEY);
	
        AbstractAction cancelAction = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    dispose();
                }
            };
	
        getRootPane().getActionMap().put(CANCEL_ACTION_KEY, cancelAction);

        // At construction no row is selected and theEvent is null, so this call starts the combo
        // disabled.
        updateBox();
        pack();	
    }

    void update() {
        repaint();
    }

    /**
     * Syncs the combo to theEvent's severity. The comparison uses the translated name because the
     * combo holds translated strings; for example, if the event's severity translates to the text
     * already shown, the selection is not touched and no listener event fires.
     */
    void updateBox() {
        if (theEvent != null) {
            String current = (String)sevBox.getSelectedItem();
            String next = Internationalization.translate(theEvent.getSeverity().getName());
            if (!current.equals(next)) {
                sevBox.setSelectedItem(next);
            }
            sevBox.setEnabled(true);
        }
        else sevBox.setEnabled(false);
    }

    /**
     * One label instance is reused for every cell, so alignment, background and text are all reset
     * on each call.
     */
    static class AddExcepRenderer extends JLabel implements TableCellRenderer {
        private final ChangeSevDialog dialog;
        AddExcepRenderer(ChangeSevDialog dialog) {
            this.dialog = dialog;
            setOpaque(true);
            setFont(dialog.getContentPane().getFont().deriveFont(Font.PLAIN));
            setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        }
	
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {
            // Centers the narrow ID and severity columns and left-aligns the description.
            if (column == 0 || column == 2) {
                setHorizontalAlignment(JLabel.CENTER);
            }
            else {
                setHorizontalAlignment(JLabel.LEFT);
            }
	    
            // Uses fixed colors rather than the table's selection colors, so a selected row is
            // always red.
            if (isSelected) {
                setBackground(Color.RED);
            }
            else {
                setBackground(Color.WHITE);
            }

            // The cast holds because getValueAt returns a String for every column.
            setText((String)value);

            return this;
        }
    }
    
    /**
     * Read-only model that computes each cell from the dialog's key list and the live
     * configuration on every call; it stores nothing itself.
     */
    static class AddExcepModel extends AbstractTableModel {
        String columName[];
        private final ChangeSevDialog dialog;

        AddExcepModel(ChangeSevDialog dialog) {
            this.dialog = dialog;
            columName = new String[]{"ID", "Description", "Severity"};
        }
    
        public String getColumnName(int col) {
            return((columName)[col]);
        }
    
        public int getRowCount() {
            return dialog.theExcepIds.size();
        }
	
        public int getColumnCount() {
            return(3);
        }
    
        public Object getValueAt(int row, int col) {
            int key = ((Integer) dialog.theExcepIds.get(row)).intValue();
            if (col == 0) {
                return new Integer(key).toString();
            }
            else if (col == 1) {
                return dialog.theStrings.getString(key);
            }
            else if (col == 2) {
                // Reads the stored event from theConfig, not the clone in theEvent.
                return Internationalization.translate(dialog.theConfig.getAlertEvent(key).getSeverity().getName());
            }
            else {
                return "";
            }
        }
    
        /**
         * No cell is editable, so the empty setValueAt below is never reached through editing.
         */
        public boolean isCellEditable(int row, int col) {
            return (false);
        }
    
        public void setValueAt(Object value, int row, int col) {
        }
    }

}
