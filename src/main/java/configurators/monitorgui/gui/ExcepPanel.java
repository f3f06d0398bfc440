/*
 * Lists the alert events that do not use the global settings, as a four-column table, and offers
 * add, edit and remove actions for them. theExcepIds holds the integer keys of those events in the
 * config's enumeration order, and the table model reads every row through it. Add opens
 * AddExcepDialog, Edit opens EditExcepDialog for the selected event, and Remove switches the event
 * back to the global settings. Each action calls update() right after the dialog's setVisible
 * returns or the flag is set. update() rebuilds the key list and fires a data change so the table
 * reflects the current config.
 */
package configurators.monitorgui.gui;

import configurators.monitorgui.data.AlertEvent;
import configurators.monitorgui.data.ConfigData;
import configurators.monitorgui.xml.AlertStrings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

class ExcepPanel extends JPanel {
    ConfigData theConfig;
    AlertStrings theStrings;
    ArrayList theExcepIds;
    JButton removeButton;
    JButton addButton;
    JButton editButton;
    JTable eTable;
    ExcepModel excepModel;
    Frame parentFrame;
    
    /**
     * The width is unbounded and the height stays at the preferred height, so a BoxLayout parent
     * stretches the panel sideways only.
     */
    public Dimension getMaximumSize() {
        return new Dimension(Short.MAX_VALUE, getPreferredSize().height);
    }
    
    Component getTable(){
        return eTable;
    }
    
    ExcepPanel(ConfigData c, AlertStrings ts, Container p) {
        theConfig=c;
        theStrings=ts;
        // The container passed in must be a Frame, or this cast throws ClassCastException; it
        // becomes the owner of the add and edit dialogs.
        parentFrame=(Frame)p;
        
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // The key list is filled here because the model built next reads theExcepIds in
        // getRowCount; update() at the end rebuilds it anyway.
        theExcepIds=new ArrayList();
        Enumeration e=theConfig.getAlertEvents();
        while(e.hasMoreElements()) {
            int key=((Integer)e.nextElement()).intValue();
            // Expects getAlertEvent to return an event for every enumerated key; events that use
            // the global settings are left out of the table.
            if(!theConfig.getAlertEvent(key).usesGlobal()) 
                theExcepIds.add(new Integer(key));
        }
        excepModel=new ExcepModel(this);
        eTable=new JTable(excepModel);
        eTable.setDragEnabled(false);
        eTable.getTableHeader().setReorderingAllowed(false);
        eTable.setPreferredScrollableViewportSize(new Dimension(600,100));
      
      
        eTable.setDefaultRenderer(Object.class,new ExcepRenderer(this));
        // Caps the ID column at 40 pixels and the severity column at 80, leaving the rest of the
        // width to description and delivery.
        eTable.getColumnModel().getColumn(0).setMaxWidth(40);
        eTable.getColumnModel().getColumn(2).setMaxWidth(80);
        eTable.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        updateButtons();
                    }
                }
        );
        JScrollPane scrollPane=new JScrollPane(eTable);
        scrollPane.setMaximumSize(new Dimension(600,150));
        scrollPane.getViewport().setBackground(Color.WHITE);
        
        add(scrollPane);
        add(Box.createRigidArea(new Dimension(500,10)));
        
        JPanel buttonPanel=new JPanel();
        buttonPanel.setLayout((new BoxLayout(buttonPanel,BoxLayout.X_AXIS)));
        addButton = new JButton(Internationalization.translate("add")+"...");
        editButton = new JButton(Internationalization.translate("edit")+"...");
        removeButton=new JButton(Internationalization.translate("remove"));
        
        addButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // The dialog gets the shared config and strings; the table is rebuilt
                        // afterwards to pick up any new exception.
                        AddExcepDialog addDialog=new AddExcepDialog(parentFrame,theConfig,theStrings);
                        addDialog.setLocationRelativeTo(ExcepPanel.this);
                       addDialog.setVisible(true);
                        update();
                    }
                }
        );
        addButton.setMnemonic('A');
        editButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        int index=eTable.getSelectedRow();
                        // With no row selected (index -1), Edit does nothing.
                        if (index>=0){
                            // The table row is mapped to an alert event key through theExcepIds,
                            // which is in row order.
                            int id=((Integer)theExcepIds.get(index)).intValue();
                            AlertEvent a=theConfig.getAlertEvent(id);
                            if(a!=null) {
                                EditExcepDialog editDialog=new EditExcepDialog(parentFrame,theConfig,theStrings, a);
                                
                                editDialog.setLocationRelativeTo(ExcepPanel.this);
                                editDialog.setVisible(true);
                                update();
                            }
                        }
                    }
                }
        );
        editButton.setMnemonic('i');
        removeButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        int index=eTable.getSelectedRow();
                        int id=((Integer)theExcepIds.get(index)).intValue();
                        AlertEvent a=theConfig.getAlertEvent(id);
                        if(a!=null) {
                            // The event is not deleted; it is marked as using the global settings,
                            // so the next update leaves it out of the list.
                            a.setUseGlobals(true);
                            update();
                        }
                    }
                }
        );
        removeButton.setMnemonic('v');
        
        buttonPanel.add(addButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10,20)));
        buttonPanel.add(editButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10,20)));
        buttonPanel.add(removeButton);
        
        add(buttonPanel);
        
        // The final update also sets the initial button states through updateButtons.
        update();
    }
    
    
    
    /**
     * Rebuilds the key list from scratch, then fires a full data change so the model's row count
     * and values are re-read, then updates the buttons for the resulting selection.
     */
    void update() {
        
        theExcepIds=new ArrayList();
        Enumeration e=theConfig.getAlertEvents();
        while(e.hasMoreElements()) {
            int key=((Integer)e.nextElement()).intValue();
            if(!theConfig.getAlertEvent(key).usesGlobal()) 
                theExcepIds.add(new Integer(key));
        }
        
        excepModel.fireTableDataChanged();
        updateButtons();
    }
    
    /**
     * Enables Edit and Remove when a row is selected and the list has entries, and disables both
     * when no row is selected.
     */
    void updateButtons() {
        System.out.println("getSelectedRow"+eTable.getSelectedRow());
        if(eTable.getSelectedRow()>=0) {
            if(theExcepIds.size()>0) {
                editButton.setEnabled(true);
                removeButton.setEnabled(true);
            }
        } else {
            editButton.setEnabled(false);
            removeButton.setEnabled(false);
        }
    }
    
    
    /**
     * One shared label renders every cell: ID and severity are centred, description and delivery
     * are left-aligned.
     */
    static class ExcepRenderer extends JLabel implements TableCellRenderer
    {
        private final ExcepPanel panel;
        ExcepRenderer(ExcepPanel p)
        {
            panel = p;
            setOpaque(true);
            setFont(panel.getFont().deriveFont(Font.PLAIN));
            setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        }
        
        public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column)
        {
            
            
            // Alignment is set on every call because the same label instance moves between
            // columns.
            if((column==0)||(column==2)) setHorizontalAlignment(SwingConstants.CENTER);
            else setHorizontalAlignment(SwingConstants.LEFT);
            
            if(isSelected)
                setBackground(Color.RED);
            else
                setBackground(Color.WHITE);
            
            // Every value the model returns is a String, which is why the ID column is converted
            // with toString.
            setText((String)value);
            return this;
        }
        
    }
    
    
    
    static class ExcepModel extends AbstractTableModel
    {
        String[] columName;
        private final ExcepPanel panel;
        ExcepModel(ExcepPanel p)
        {
            
            super();
            panel = p;
            columName=new String[4];
            columName[0]="ID";
            columName[1]="Description";
            columName[2]="Severity";
            columName[3]="Deliver Alerts by";
            
        }
        
        
        public String getColumnName(int col)
        {
            return columName[col];
        }
        public int getRowCount()
        {
            // Reads the panel's current list on each call, so replacing theExcepIds must be
            // followed by a fireTableDataChanged.
            return panel.theExcepIds.size();
        }
        
        public int getColumnCount()
        {
            return 4;
        }
        
        public Object getValueAt(int row,int col)
        {
            
            // The row index selects an alert event key; each column is then looked up from that
            // key.
            int key=((Integer)panel.theExcepIds.get(row)).intValue();
            
            if(col==0) return(new Integer(key)).toString();
            // The description comes from AlertStrings by event key.
            if(col==1) return panel.theStrings.getString(key);
            if(col==2)
            {
                // The severity's name is passed through translate before display.
                return Internationalization.translate(panel.theConfig.getAlertEvent(key).getSeverity().getName());
            }
            
            if(col==3)
            {
                // The translated action names are joined with commas and no spaces, for example
                // "A,B" for two actions, or "" when the event has none.
                AlertEvent a=panel.theConfig.getAlertEvent(key);
                int count=a.getActionsCount();
                String s="";
                for(int i=0;i<count; i++)
                {
                    if(i>0) s+=",";
                    s+=Internationalization.translate(a.getAction(i).getName());
                }
                return s;
            }
            // Any column index outside 0 to 3 yields an empty string.
            return "";
        }
        
        public boolean isCellEditable(int row,int col)
        {
            return false;
        }
    }
}
