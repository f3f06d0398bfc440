/*
 * A modal dialog that lets the user pick one alert event that still follows the global settings
 * and turn it into an exception with its own actions. The constructor collects the candidate keys
 * into theExcepIds, which the table model and renderer then read row by row. Selecting a row
 * stores a clone of that event in theEvent and runs update(), which resets every ActionBox to the
 * global actions for the event's severity and enables OK only while an event is chosen. Ticking a
 * box edits theEvent directly, and OK hands the edited event to the configuration; Cancel and
 * Escape only dispose.
 */
package configurators.monitorgui.gui;

import configurators.monitorgui.data.AlertEvent;
import configurators.monitorgui.data.ConfigData;
import configurators.monitorgui.data.Global;
import configurators.monitorgui.xml.AlertStrings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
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
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 *  Dialog for adding Exceptions.
 */
class AddExcepDialog extends JDialog {
    /**
     * Source of candidate events and action objects; written only when OK adds the edited event.
     */
    ConfigData theConfig;
    /**
     * Copy of the selected event, taken with clone(), that the check boxes edit; null while no row
     * is selected, which keeps OK and all boxes disabled.
     */
    AlertEvent theEvent = null;
    AlertStrings theStrings;
    /**
     * Integer keys of the candidate events in enumeration order; table row i shows the event whose
     * key is element i.
     */
    ArrayList theExcepIds;
    JTable excepList;
    JButton addButton;
    JButton cancelButton;
    /**
     * update() checks this for null before touching the boxes.
     */
    ArrayList actionBoxes = null;

    /**
     *  Constructor for AddExcepDialog.
     *
     *@param  f  Owner Frame.
     *@param  theConfig  configuration data.
     *@param  as AlertStrings file.
     */
    AddExcepDialog(Frame f, ConfigData theConfig, AlertStrings as) {
        super(f, Internationalization.translate("add"), true);
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        theStrings = as;
        this.theConfig = theConfig;
        /*
         *  Collect the alert events that still use the global settings.
         */
        theExcepIds = new ArrayList();
        // Only events whose usesGlobal() is true are offered, so an event that OK has already
        // added with the global flag cleared is not listed again.
        for (Enumeration e = theConfig.getAlertEvents(); e.hasMoreElements();) {
            int key = ((Integer)e.nextElement()).intValue();
            if (theConfig.getAlertEvent(key).usesGlobal()) {
                theExcepIds.add(new Integer(key));
            }
        }
        // The model and renderer read theExcepIds, theStrings and theConfig through the dialog, so
        // those must be set before this line.
        excepList = new JTable(new AddExcepModel(this));
        excepList.setDefaultRenderer(
				     Object.class,
				     new AddExcepRenderer(this));
        excepList.getTableHeader().setReorderingAllowed(false);
        excepList.getSelectionModel().addListSelectionListener(
							       new ListSelectionListener() {
								   public void valueChanged(ListSelectionEvent e) {
								       // A cleared selection reports row -1; the working copy is
								       // dropped and update() disables the boxes and OK.
								       if (excepList.getSelectedRow() < 0) {
									   theEvent = null;
									   update();
									   return;
								       }
								       // The row index goes straight into theExcepIds; the model
								       // builds rows from that list in the same order.
								       int key = ((Integer)theExcepIds.get(excepList.getSelectedRow())).intValue();
								       // update() then re-derives every box from the global
								       // settings for this event's severity, so ticks made for a
								       // previously selected row are not carried over.
								       theEvent = (AlertEvent)theConfig.getAlertEvent(key).clone();
								       update();
								   }
							       });
        excepList.getColumnModel().getColumn(0).setMaxWidth(40);
        excepList.getColumnModel().getColumn(2).setMaxWidth(80);
        JScrollPane scrollPane = new JScrollPane(excepList);
        scrollPane.setBackground(new Color(124, 148, 196));
        BorderWithMnemonic excepBwm =
	    new BorderWithMnemonic(scrollPane,
				   Internationalization.translate("selectEvent"),
				   false);
        excepBwm.setMnemonic('L');
        excepBwm.setLabelFor(excepList);
        getContentPane().add(excepBwm);
        addButton = new JButton(Internationalization.translate("ok"));
        getRootPane().setDefaultButton(addButton);
        cancelButton = new JButton(Internationalization.translate("cancel"));
        JPanel boxPanel = new JPanel();
        actionBoxes = new ArrayList();
        for (Enumeration e= theConfig.getActions();e.hasMoreElements();){
            String action = (String)e.nextElement();
            ActionBox aBox = new ActionBox(this, action);
            actionBoxes.add(aBox);
        }
        // Two rows with size()/2 columns; GridLayout derives the real column count from the row
        // count, so 5 actions gives 2 rows of 3 cells, and with 0 or 1 action the column argument
        // is 0, which GridLayout accepts because rows is nonzero.
        boxPanel.setLayout(new GridLayout(2, actionBoxes.size()/2));
        for(int i = 0;i < actionBoxes.size();i++){
	    boxPanel.add((ActionBox)actionBoxes.get(i));
	}
        TitledBorder titleBorder =
	    BorderFactory.createTitledBorder(
					     BorderFactory.createEmptyBorder(5,20,20,20),
					     Internationalization.translate("setDel"));
	boxPanel.setBorder(
			   BorderFactory.createCompoundBorder(
							      titleBorder,
							      BorderFactory.createLineBorder(Color.BLACK)));
        getContentPane().add(boxPanel);
        addButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    // Guard for a click with no selection; OK is disabled in that state anyway.
		    if (theEvent != null){
                        // Clearing the global flag marks the copy as an exception before it is
                        // handed to the configuration.
                        theEvent.setUseGlobals(false);
                        theConfig.addAlertEvent(theEvent);
			dispose();
		    }
		}
	    });
        cancelButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    dispose();
		}
	    });
        Box buttonBox = new Box(BoxLayout.X_AXIS);
        getRootPane().setDefaultButton(addButton);
        getContentPane().add(Box.createRigidArea(new Dimension(100, 10)));
        buttonBox.add(addButton);
        buttonBox.add(Box.createRigidArea(new Dimension(10, 10)));
        buttonBox.add(cancelButton);
        getContentPane().add(buttonBox);
        getContentPane().add(Box.createRigidArea(new Dimension(100, 10)));
	/*
	 *	Bind escape key
	 */
	final String CANCEL_ACTION_KEY = "CANCEL_ACTION_KEY";
	int noModifiers = 0;
	// The false flag binds the key press rather than the release.
	final KeyStroke    escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, noModifiers, false);
	// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape close the dialog whichever child currently
	// has focus.
	InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	inputMap.put(escapeKey, CANCEL_ACTION_KEY);
	final AbstractAction cancelAction = new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
		    dispose();
		}
	    };
	getRootPane().getActionMap().put(CANCEL_ACTION_KEY, cancelAction);
	/*
	 *	Update the ActionBoxes
	 */
	update();
	// Sizing runs last, after every box and button is added and the first update() has disabled
	// the boxes.
	pack();
    }
	
    /**
     *  Update the component
     */
    void update() {
        // Refreshes each box from the current theEvent, or disables them all when it is null.
        if(actionBoxes != null){
            for(int i = 0;i < actionBoxes.size();i++){
                ((ActionBox)actionBoxes.get(i)).update();
            }
        }
        // OK is usable exactly when an event is selected.
        if(theEvent != null){
            addButton.setEnabled(true);
        }else{
            addButton.setEnabled(false);
        }
    }
    
    /**
     * Keeps theEvent's action list in step with a box the user clicks; with no event selected it
     * only repaints.
     */
    class CheckBoxListener implements ActionListener{
        private String name;
        private ActionBox box;
        
        public CheckBoxListener(String s, ActionBox b){
            name = s;
            box = b;
        }
        public void actionPerformed(ActionEvent e){
            if(theEvent != null){
                if(box.isSelected()){
                    // Adds the configuration's action object for this name, not a new one.
                    theEvent.addAction(theConfig.getAction(name));
                    box.setToolTipText(Internationalization.translate("unselectAction"));
                }else{
                    theEvent.removeAction(name);
                    box.setToolTipText(Internationalization.translate("selectAction"));
                }
            }
            repaint();
        }
    }
    
    /**
     * A check box for one named action; its state is driven by update() and by user clicks through
     * CheckBoxListener.
     */
    static class ActionBox extends JCheckBox{
        private String name;
        private final AddExcepDialog dialog;
        
        ActionBox(AddExcepDialog dialog, String n){
            super(Internationalization.translate(n));
            this.dialog = dialog;
            name = n;
            addActionListener(dialog.new CheckBoxListener(name, this));
            setFont(dialog.getContentPane().getFont().deriveFont(Font.PLAIN));
            // The mnemonic is the first character of the translated label, so the translation must
            // not be empty.
            setMnemonic((Internationalization.translate(n)).charAt(0));
        }
        
        public String getName(){
            return name;
        }
        
        public void update(){
            // Stays true when the configuration has no Global for the event's severity, so every
            // box is then ticked.
            boolean isSelected = true;
            if(dialog.theEvent == null){
                setEnabled(false);
                setToolTipText(Internationalization.translate("selectEvent"));
                repaint();
                return;
            }else{
                setEnabled(true);
            }

	    Global g = dialog.theConfig.getGlobal(dialog.theEvent.getSeverity());
            if(g != null){
                isSelected = g.hasAction(name);
            }
            
	    setSelected(isSelected);
            // Makes the event's actions match the box: a ticked action the event lacks is added,
            // an unticked one it has is removed; e.g. global has "mail", event lacks it, so "mail"
            // is added and the tooltip invites unselecting.
            if(!dialog.theEvent.hasAction(name)){
                if(isSelected){
                    dialog.theEvent.addAction(dialog.theConfig.getAction(name));
                    setToolTipText(Internationalization.translate("unselectAction"));
                }else{
                    setToolTipText(Internationalization.translate("selectAction"));
                }
            }else if(!isSelected){
                dialog.theEvent.removeAction(name);
                setToolTipText(Internationalization.translate("selectAction"));
            }else{
                setToolTipText(Internationalization.translate("unselectAction"));
            }
            
            repaint();
        }
    }
    
    /**
     * Read-only table over theExcepIds with ID, description and severity columns.
     */
    static class AddExcepModel extends AbstractTableModel{
        String[] columName;
        private final AddExcepDialog dialog;
        
        AddExcepModel(AddExcepDialog dialog){
            this.dialog = dialog;
            columName = new String[3];
            columName[0] = "ID";
            columName[1] = "Description";
            columName[2] = "Severity";
        }
        
        public String getColumnName(int col) {
            return columName[col];
        }
        
        public int getRowCount(){
            return (dialog.theExcepIds).size();
        }
        
        public int getColumnCount(){
            return 3;
        }
        
        public Object getValueAt(int row, int col){
            int key = ((Integer)(dialog.theExcepIds).get(row)).intValue();
            if(col == 0){
                // Returned as a String because the renderer casts every value to String.
                return (new Integer(key)).toString();
            }
            if(col == 1){
                // Description comes from the alert strings file, keyed by the event id.
                return dialog.theStrings.getString(key);
            }
            if(col == 2){
                // Severity is shown by its translated name.
                return Internationalization.translate((dialog.theConfig.getAlertEvent(key)).getSeverity().getName());
            }
            return "";
        }
        
        /**
         * No-op; isCellEditable returns false, so the table never edits cells.
         */
        public void setValueAt(Object value,
			       int row,
			       int col){
        }

        public boolean isCellEditable(int row, int col){
            return false;
        }
    }

    /**
     * One opaque label reused for every cell, with padding and a plain font.
     */
    static class AddExcepRenderer extends JLabel implements TableCellRenderer{
        private final AddExcepDialog dialog;
        AddExcepRenderer(AddExcepDialog dialog){
            this.dialog = dialog;
            setOpaque(true);
            setFont(dialog.getContentPane().getFont().deriveFont(Font.PLAIN));
            setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
	}
        
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
            // ID and severity columns are centred, the description left-aligned.
            if((column == 0) || (column == 2)){
                setHorizontalAlignment(CENTER);
            }else{
                setHorizontalAlignment(LEFT);
	    }
	    
	    if(isSelected){
		// Selected rows are painted red, others white, whatever the table's own selection colours
		// are.
		setBackground(Color.RED);
	    }else{
		setBackground(Color.WHITE);
	    }
	    setText((String)value);
	    return this;
	}
    }
}
