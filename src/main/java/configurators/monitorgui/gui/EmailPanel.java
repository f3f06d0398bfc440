/*
 * Shows and edits the config's "email" action: the sender address, the SMTP server name and a list
 * of recipient addresses, plus a button that asks the main panel to send a test mail. The two text
 * fields write straight into the first entry of the action's "sender" and "servername" parameter
 * lists on every keystroke. Recipients appear in a one-column table whose model keeps a copied
 * array of the "email-target" list. The add, edit and remove buttons change that list in place and
 * then call emailModel.update() to copy it again. emailAction must be set before EmailModel is
 * built, because the model reads it in its constructor.
 */
package configurators.monitorgui.gui;

import configurators.monitorgui.data.Action;
import configurators.monitorgui.data.ConfigData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

public class EmailPanel extends JPanel {
    /**
     * Table model over a snapshot of the "email-target" list; it shows stale rows until update()
     * is called after the list changes.
     */
    EmailModel emailModel;
    JTable eTable;
    
    private JButton removeButton;
    private JButton editButton;
    private JButton addButton;
    private String senderAddressString;
    private String serverNameString;
    /**
     * The config's "email" action; every edit made in this panel is written directly into its
     * parameter lists.
     */
    private Action emailAction;
    private ConfigData theConfig;
    private JList targetList;
    private JTextField serverNameField;
    private JTextField senderAddressField;
    private MainThing mainPanel;
    public JButton testButton;
    
    
    
    /**
     * Read-only, single-column model whose rows are an array copied from the action's
     * "email-target" list, in list order, so a table row index is also a list index.
     */
    static class EmailModel extends AbstractTableModel
    {
        String[] columName;
        Object[] theAddresses;
        private final EmailPanel panel;
        EmailModel(EmailPanel p)
        {
            panel = p;
            columName=new String[1];
            columName[0]="Email Address";
            // Reads through panel.emailAction, so the panel must assign emailAction before
            // constructing the model.
            ArrayList theAddressArrayList=panel.emailAction.getParam("email-target");
            // A missing parameter gives a table with zero rows rather than a null array.
            if(theAddressArrayList==null) {
                theAddresses=new Object[0];
            }
            else {
                theAddresses=theAddressArrayList.toArray();
            }
        }
        
        public String getColumnName(int col)
        {
            return columName[col];
        }
        
        public int getRowCount()
        {
            return theAddresses.length;
        }
        
        public int getColumnCount()
        {
            return 1;
        }
        
        public Object getValueAt(int row,int col)
        {
            return theAddresses[row];
        }
        
        /**
         * Cells are read-only; addresses change only through the Edit button's dialog.
         */
        public boolean isCellEditable(int row,int col)
        {
            return false;
        }
        public void setValueAt(Object value,int row,int col)
        {
           
        }
        /**
         * Copies the current list into a fresh array and fires a full data change so the table
         * re-reads the row count and every value; call it after each change to "email-target".
         */
        public void update()
        {
            theAddresses=panel.emailAction.getParam("email-target").toArray();
            fireTableDataChanged();
        }
    }
    
    /**
     * One label instance paints every cell, so each call must reset both the background and the
     * text left over from the previous cell.
     */
    static class EmailRenderer extends JLabel implements TableCellRenderer
    {
        private final EmailPanel panel;
        EmailRenderer(EmailPanel p)
        {
            panel = p;
            // A JLabel is not opaque by default, so without this the background colours set below
            // would not be painted.
            setOpaque(true);
            // Takes the panel's font at construction time, in plain style.
            setFont(panel.getFont().deriveFont(Font.PLAIN));
      
      
            setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        }
            
        public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column)
        {
            
                             
                if(isSelected)
                    setBackground(Color.RED);
                else
                    setBackground(Color.WHITE);
                
                // Assumes each stored address is a String; any other element type would throw
                // ClassCastException here.
                setText((String)value);
                return this;
        }
        
    }
    
    public EmailPanel(ConfigData c, MainThing m)
    {
        super();
        mainPanel=m;
        theConfig=c;
        // Every later lookup in this panel goes through this one action object.
        emailAction=c.getAction("email");
        setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
        // Only the first entry of the "servername" list is shown; a null or empty list gives an
        // empty field.
        ArrayList serverNamesList=emailAction.getParam("servername");
        if((serverNamesList==null)||(serverNamesList.isEmpty()))
            serverNameString="";
        else
            serverNameString=(String)serverNamesList.get(0);
        
        // The sender field is filled the same way, from the first "sender" entry or an empty
        // string.
        ArrayList senderAddressList=emailAction.getParam("sender");
        if((senderAddressList==null)||(senderAddressList.isEmpty()))
            senderAddressString="";
        else
            senderAddressString=(String)senderAddressList.get(0);
        
        // Both fields are sized for 30 columns of text.
        serverNameField=new JTextField(serverNameString,30);
        senderAddressField=new JTextField(senderAddressString,30);
        
        ArrayList targetListArray=emailAction.getParam("email-target");
        if(targetListArray==null) 
            targetList=new JList();
        else
            targetList=new JList(emailAction.getParam("email-target").toArray());
        
        // Built only after emailAction is assigned, as EmailModel's constructor requires.
        emailModel=new EmailModel(this);
        eTable=new JTable(emailModel);
        eTable.setDragEnabled(false);
        // The model does not override getColumnClass, so AbstractTableModel reports Object.class
        // and this renderer handles every cell.
        eTable.setDefaultRenderer(Object.class,new EmailRenderer(this));
        eTable.setPreferredScrollableViewportSize(new Dimension(500,100));
        
        // Single selection lets getSelectedRow name the one address that Edit and Remove act on.
        eTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane targetPane=new JScrollPane(eTable);
        targetPane.getViewport().setBackground(Color.WHITE);
        targetPane.setBackground(new Color(124,148,196));
        targetPane.setMaximumSize(new Dimension(500,150));
        
        targetList.setVisibleRowCount(5);
        targetList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    
        // Enables Edit and Remove only while a row is selected, and skips intermediate events
        // raised while a selection is still being dragged. The buttons are created further down,
        // but this runs only on later selection events, when they already exist.
        eTable.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        if ( (!e.getValueIsAdjusting() )) {
                            int selected=eTable.getSelectedRow();
                            if(selected>=0)
                            {
                                removeButton.setEnabled(true);
                                editButton.setEnabled(true);
                            }
                            else
                            {
                                editButton.setEnabled(false);
                                removeButton.setEnabled(false);
                            }
                        }
                    }
                }
        );
        
        Box buttonPanel=new Box(BoxLayout.X_AXIS);
        addButton = new JButton(Internationalization.translate("add")+"...");
        addButton.setMnemonic('A');
        removeButton=new JButton(Internationalization.translate("remove"));
        // Remove and Edit start disabled because no row is selected yet.
        removeButton.setEnabled(false);
        removeButton.setMnemonic('R');
        editButton = new JButton(Internationalization.translate("edit")+"...");
        editButton.setEnabled(false);
              
        editButton.setMnemonic('E');
        addButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // The dialog has no message, and the translated "addaddress" text serves
                        // as both the title and the initial value; Cancel returns null and leaves
                        // the list unchanged.
                        String newValue=(String)JOptionPane.showInputDialog(EmailPanel.this,null,Internationalization.translate("addaddress"),JOptionPane.PLAIN_MESSAGE,null,null,Internationalization.translate("addaddress"));
                        if(newValue!=null)
                        {
                        // Creates and registers a new list when the parameter is absent; otherwise
                        // it appends to the existing list.
                        if(emailAction.getParam("email-target")==null)
                        {
                            ArrayList newParam=new ArrayList();
                            newParam.add(newValue);
                            emailAction.setParam("email-target",newParam);
                        }
                        else
                            emailAction.getParam("email-target").add(newValue);
                        
                        // Refreshes the table's copied array so the new address shows.
                        emailModel.update();
                        
                        }
                    }
                }
        );
        removeButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // getSelectedRow returns an int, so ArrayList.remove(int) removes by
                        // position; that position matches the table row because the model copies
                        // the list in order.
                        emailAction.getParam("email-target").remove(eTable.getSelectedRow());
                        emailModel.update();
                    }
                }
        );
        editButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // The dialog is pre-filled with the address at the selected row.
                        String newValue=(String)JOptionPane.showInputDialog(EmailPanel.this,null,Internationalization.translate("newaddress"),JOptionPane.PLAIN_MESSAGE,null,null,emailAction.getParam("email-target").get(eTable.getSelectedRow()));
                        if(newValue!=null)
                        {
                            // set replaces the entry in place, so the address keeps its position
                            // in the list.
                            emailAction.getParam("email-target").set(eTable.getSelectedRow(), newValue);
                            emailModel.update();
                        }
                    } 
                }
        );
        
        buttonPanel.add(addButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10,10)));
        buttonPanel.add(removeButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10,10)));
        buttonPanel.add(editButton);
        
        // Keep the first "sender" and "servername" entries in step with the text fields
        senderAddressField.getDocument().addDocumentListener(
                new DocumentListener()
        {
            // All three callbacks rewrite the whole field text, so inserts, deletions and
            // attribute changes all leave the first "sender" entry equal to the field.
            public void insertUpdate(DocumentEvent e)
            {
                setFirstParam("sender",senderAddressField.getText());
            }
            public void removeUpdate(DocumentEvent e)
            {
                setFirstParam("sender",senderAddressField.getText());
            }
            public void changedUpdate(DocumentEvent e)
            {
                setFirstParam("sender",senderAddressField.getText());
            }
        }
        );
        
        // Mirrors the server name field into the first "servername" entry in the same way.
        serverNameField.getDocument().addDocumentListener(
                new DocumentListener()
        {
            public void insertUpdate(DocumentEvent e)
            {
                setFirstParam("servername",serverNameField.getText());
            }
            public void removeUpdate(DocumentEvent e)
            {
                setFirstParam("servername",serverNameField.getText());
            }
            public void changedUpdate(DocumentEvent e)
            {
                setFirstParam("servername",serverNameField.getText());
            }
        }
        );
        
        
        add(Box.createRigidArea(new Dimension(100,20)));
        
            
        
        targetPane.setColumnHeaderView(new JLabel(Internationalization.translate("EmailAddresses")));
        
        Box adBox=new Box(BoxLayout.Y_AXIS);
        
        
        adBox.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        // The recipient box is wrapped with the translated "recipients" title, and its mnemonic is
        // tied to the address table.
        BorderWithMnemonic targetBwm=new BorderWithMnemonic(adBox,Internationalization.translate("recipients"));
        targetBwm.setMnemonic('i');
        targetBwm.setLabelFor(eTable);
        adBox.add(targetPane);
        adBox.add(Box.createVerticalStrut(20));
        adBox.add(buttonPanel);
        add(Box.createVerticalStrut(10));
        
        // The size limits keep the sender and server box between 200x100 and 500x150 in the
        // vertical BoxLayout.
        Box serBox=new Box(BoxLayout.Y_AXIS);
        serBox.setMinimumSize(new Dimension(200,100));
        serBox.setMaximumSize(new Dimension(500,150));
        
        
        serBox.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),BorderFactory.createEmptyBorder(10,10,10,10)));
        BorderWithMnemonic addressBwm=new BorderWithMnemonic(senderAddressField,Internationalization.translate("senderaddress"),false);
        addressBwm.setMnemonic('S');
        addressBwm.setLabelFor(senderAddressField);
        
        serBox.add(addressBwm);
        serBox.add(Box.createVerticalStrut(20));
        
        BorderWithMnemonic serverBwm=new BorderWithMnemonic(serverNameField,Internationalization.translate("SMTPserver"),false);
        serverBwm.setMnemonic('P');
        serverBwm.setLabelFor(serverNameField);
        serBox.add(serverBwm);
        serBox.add(Box.createVerticalStrut(20));
        add(serBox);
        add(Box.createVerticalStrut(20));
        
        // adBox is never added directly; the panel adds targetBwm, which was constructed around
        // it, below the sender and server box.
        add(targetBwm);
        
        testButton=new JButton(Internationalization.translate("test"));
        
        testButton.addActionListener
                (
                new ActionListener(){
            public void actionPerformed(ActionEvent e){
                // Delegates to the main panel and passes no data from this panel.
                mainPanel.testMail();
            }
        }
        );
        testButton.setMnemonic('T');
        add(Box.createRigidArea(new Dimension(100,20)));
        add(testButton);
        add(Box.createRigidArea(new Dimension(100,20)));
        
        
    }
    
    // Puts the value first in the parameter's list, which may be absent or empty
    private void setFirstParam(String name, String value)
    {
        // A missing list is created and registered on the action, so later getParam calls return
        // the same list object.
        ArrayList values=emailAction.getParam(name);
        if(values==null)
        {
            values=new ArrayList();
            emailAction.setParam(name,values);
        }
        // An empty list gets the value appended; otherwise only index 0 is replaced and any
        // further entries stay, so ["a","b"] with the text "c" becomes ["c","b"].
        if(values.isEmpty())
            values.add(value);
        else
            values.set(0,value);
    }
}
