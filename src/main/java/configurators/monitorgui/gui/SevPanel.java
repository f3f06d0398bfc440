/*
 * Shows one table row for each severity that has a global: its translated name, and the
 * comma-joined translated names of the actions that deliver its alerts. The Edit button opens the
 * selected row's global in a dialog, and the other button opens the change-severity dialog. The
 * rows come from theSevs, a list of Integer levels that update() copies from the configuration.
 * SevModel reads that list and the configuration on every call, so each dialog is followed by
 * update() to rebuild the list and repaint. Edit is enabled only while a row is selected.
 */
package configurators.monitorgui.gui;

import configurators.monitorgui.data.ConfigData;
import configurators.monitorgui.data.Global;
import configurators.monitorgui.data.Severity;
import configurators.monitorgui.xml.AlertStrings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 *  The severities of the configuration and the actions that deliver the
 *  alerts of each.
 */
class SevPanel extends JPanel {
    ConfigData theConfig;
    AlertStrings theStrings;
    ArrayList theSevs;
    JButton editButton;
    JButton changeButton;
    JTable sTable;
    SevModel sevModel;
    Frame parentFrame;

    /**
     * Width grows without bound but height stays at the preferred height, so a vertical BoxLayout
     * parent stretches this panel sideways only.
     */
    public Dimension getMaximumSize() {
        return new Dimension(Short.MAX_VALUE, getPreferredSize().height);
    }

    Component getTable(){
        return sTable;
    }

    SevPanel(ConfigData c, AlertStrings ts, Container p) {
        theConfig=c;
        theStrings=ts;
        // p must be a Frame, or this cast throws ClassCastException; it becomes the owner of both
        // dialogs.
        parentFrame=(Frame)p;

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // Set before the table is built, because the JTable asks SevModel for its row count as
        // soon as it is created, and that count reads theSevs.
        theSevs=new ArrayList();
        sevModel=new SevModel(this);
        sTable=new JTable(sevModel);
        sTable.setDragEnabled(false);
        sTable.getTableHeader().setReorderingAllowed(false);
        sTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        sTable.setPreferredScrollableViewportSize(new Dimension(600,100));
        sTable.getColumnModel().getColumn(0).setMaxWidth(80);
        sTable.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        editButton.setEnabled(sTable.getSelectedRow()>=0);
                    }
                }
        );
        JScrollPane scrollPane=new JScrollPane(sTable);
        scrollPane.setMaximumSize(new Dimension(600,150));
        scrollPane.getViewport().setBackground(Color.WHITE);

        add(scrollPane);
        add(Box.createRigidArea(new Dimension(500,10)));

        JPanel buttonPanel=new JPanel();
        buttonPanel.setLayout((new BoxLayout(buttonPanel,BoxLayout.X_AXIS)));
        editButton = new JButton(Internationalization.translate("edit")+"...");
        changeButton = new JButton(Internationalization.translate("changeSeverity")+"...");

        editButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        int index=sTable.getSelectedRow();
                        if (index>=0){
                            // The row index maps to a level through theSevs; for example, a row
                            // holding 2 looks up the global of the severity named "minor".
                            Global g=theConfig.getGlobal(new Severity(((Integer)theSevs.get(index)).intValue()));
                            EditRuleDialog editDialog=new EditRuleDialog(parentFrame,theConfig,theStrings,g);
                            editDialog.setLocationRelativeTo(SevPanel.this);
                            editDialog.setVisible(true);
                            // Runs once setVisible returns, so the table shows whatever the dialog
                            // left in g.
                            update();
                        }
                    }
                }
        );
        editButton.setMnemonic('E');
        changeButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        ChangeSevDialog changeDialog=new ChangeSevDialog(theConfig,theStrings,parentFrame);
                        changeDialog.setLocationRelativeTo(SevPanel.this);
                        changeDialog.setVisible(true);
                        // update() copies the levels again from theConfig, so the rows follow
                        // whichever globals the dialog left.
                        update();
                    }
                }
        );
        changeButton.setMnemonic('C');

        buttonPanel.add(editButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10,20)));
        buttonPanel.add(changeButton);

        add(buttonPanel);

        // Must follow the creation of editButton, which update() enables or disables.
        update();
    }

    /**
     * Copies the levels of the globals in ascending order (ConfigData keeps them in a TreeMap),
     * tells the table that all data changed, and sets the Edit button from the current selection.
     */
    void update() {
        theSevs=new ArrayList();
        Enumeration e=theConfig.getGlobals();
        while(e.hasMoreElements()) {
            theSevs.add(e.nextElement());
        }
        sevModel.fireTableDataChanged();
        editButton.setEnabled(sTable.getSelectedRow()>=0);
    }

    /**
     * Static, so it holds its panel explicitly; it keeps no rows of its own and reads
     * panel.theSevs afresh on each call, which is how the list replaced by update() reaches the
     * table.
     */
    static class SevModel extends AbstractTableModel
    {
        private final SevPanel panel;
        SevModel(SevPanel p)
        {
            panel = p;
        }

        public String getColumnName(int col)
        {
            return col==0 ? "Severity" : "Deliver Alerts by";
        }

        public int getRowCount()
        {
            return panel.theSevs.size();
        }

        public int getColumnCount()
        {
            return 2;
        }

        public Object getValueAt(int row,int col)
        {
            Severity s=new Severity(((Integer)panel.theSevs.get(row)).intValue());
            if(col==0) return Internationalization.translate(s.getName());
            Global g=panel.theConfig.getGlobal(s);
            String text="";
            // Joins the translated action names with a comma and no space, in the order the global
            // holds them; a global with no actions shows an empty cell.
            for(int i=0;i<g.getActionsCount(); i++)
            {
                if(i>0) text+=",";
                text+=Internationalization.translate(g.getAction(i).getName());
            }
            return text;
        }

        public boolean isCellEditable(int row,int col)
        {
            return false;
        }
    }
}
