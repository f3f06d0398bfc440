/*
 * Edits which actions are attached to one alert event, working on a clone of the event that is
 * passed in. One checkbox is built for each action the configuration lists; ticking or clearing a
 * box adds the action to the clone or removes it from the clone by name. A header shows the
 * event's ID, its description from theStrings and its severity name. OK passes the clone to
 * theConfig.addAlertEvent and closes the dialog, while Cancel and Escape close it without writing.
 * The update call at the end of the constructor sets each checkbox from the clone's current
 * actions.
 */
package configurators.monitorgui.gui;

import configurators.monitorgui.data.AlertEvent;
import configurators.monitorgui.data.ConfigData;
import configurators.monitorgui.xml.AlertStrings;

import java.awt.Color;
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
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;

class EditExcepDialog extends JDialog {
    // Defines the data used by this dialog
    ConfigData theConfig;
    AlertEvent theEvent = null;
    ArrayList theExcepIds;
    JTable excepList;
    AlertStrings theStrings;
    ArrayList actionBoxes = null;

    EditExcepDialog(Frame p, ConfigData c, AlertStrings ts, AlertEvent ae) {
        super(p, Internationalization.translate("edit"), true);

        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

        theStrings = ts;
        theConfig = c;
	// ae must be non-null; all edits go to this clone until OK writes it back.
	theEvent = (AlertEvent) ae.clone();

        theExcepIds = new ArrayList();
	
        
        JButton okButton = new JButton(Internationalization.translate("ok"));
        getRootPane().setDefaultButton(okButton);
        JButton cancelButton = new JButton(Internationalization.translate("cancel"));
        // close dialog (Esc key)
        String CANCEL_ACTION_KEY = "CANCEL_ACTION_KEY";
        int noModifiers = 0;
        KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, noModifiers, false);
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        // WHEN_IN_FOCUSED_WINDOW makes Escape close the dialog from any focused component.
        inputMap.put(escapeKey, CANCEL_ACTION_KEY);
	
        AbstractAction cancelAction = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    dispose();
                }
            };
	
        getRootPane().getActionMap().put(CANCEL_ACTION_KEY, cancelAction);

	JPanel boxPanel = new JPanel();
	actionBoxes = new ArrayList();
	Enumeration e = theConfig.getActions();
	while (e.hasMoreElements()) {
	    String actionName = (String) e.nextElement();
	    actionBoxes.add(new ActionBox(this, actionName));
	}
        // Two rows with as many columns as needed: 5 actions give (5+1)/2 = 3 columns. With no
        // actions the column count is 0, which GridLayout accepts because the row count is
        // nonzero.
        boxPanel.setLayout(new GridLayout(2, (actionBoxes.size()+1)/2));
	for (int i=0; i<actionBoxes.size(); i++) {
	    boxPanel.add((ActionBox)actionBoxes.get(i));
	}
	TitledBorder titleBorder 
	    = BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(5, 20, 20, 20), Internationalization.translate("setDel"));
	boxPanel.setBorder(BorderFactory.createCompoundBorder(titleBorder, 
							      BorderFactory.createLineBorder(Color.BLACK)));
	

	Box labelPanel = new Box(BoxLayout.X_AXIS);
	JLabel idLabel = new JLabel("ID:"+theEvent.getId()+"-");
	idLabel.setFont(getContentPane().getFont().deriveFont(Font.PLAIN));
	labelPanel.add(idLabel);
	JLabel descLabel = new JLabel(theStrings.getString(theEvent.getId())+" | ");
	descLabel.setFont(getContentPane().getFont().deriveFont(Font.PLAIN));
	labelPanel.add(descLabel);
	// Unlike the checkbox labels, the severity name is shown untranslated.
	JLabel sevLabel = new JLabel(theEvent.getSeverity().getName());
	sevLabel.setFont(getContentPane().getFont().deriveFont(Font.PLAIN));
	labelPanel.add(sevLabel);
        labelPanel.setBorder(BorderFactory.createTitledBorder(Internationalization.translate("event")));
	getContentPane().add(labelPanel);
	getContentPane().add(Box.createRigidArea(new Dimension(100, 20)));
        getContentPane().add(boxPanel);

        okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (theEvent != null) {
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
	getRootPane().setDefaultButton(okButton);


        getContentPane().add(Box.createRigidArea(new Dimension(100, 10)));
	Box buttonBox = new Box(BoxLayout.X_AXIS);
	buttonBox.add(okButton);
	buttonBox.add(Box.createRigidArea(new Dimension(10, 10)));
	buttonBox.add(cancelButton);
        getContentPane().add(buttonBox);
        getContentPane().add(Box.createRigidArea(new Dimension(100, 10)));

	// Must run after actionBoxes is filled so that each box is ticked according to the clone's
	// actions.
	update();
	pack();	
    }

    /**
     * An inner (non-static) class, so it reads the enclosing dialog's current theEvent at click
     * time.
     */
    class CheckBoxListener implements ActionListener {
	 private String name;
	 private ActionBox box;
	 public CheckBoxListener(String s, ActionBox b) {
	     name = s;
	     box = b;
	 }
	 public void actionPerformed(ActionEvent e){
	     if (theEvent != null) {
		 // The box's state after the click decides the change; the action object is fetched from
		 // the configuration by name, and removal goes by name only.
		 if (box.isSelected()) {
		     theEvent.addAction(theConfig.getAction(name));
                     // The tooltip describes what the next click would do.
                     box.setToolTipText(Internationalization.translate("unselectAction"));
                 }
		 else {
		     theEvent.removeAction(name);
		     box.setToolTipText(Internationalization.translate("selectAction"));
		 }
	     }
	 }
    }

    /**
     * A checkbox bound to one action name; getName returns that untranslated name rather than the
     * translated label.
     */
    static class ActionBox extends JCheckBox {
	private String name;
	private final EditExcepDialog dialog;
	ActionBox(EditExcepDialog dialog, String n) {
	    super(Internationalization.translate(n));
	    this.dialog = dialog;
	    name = n;
	    addActionListener(dialog.new CheckBoxListener(name, this));
            setFont(dialog.getContentPane().getFont().deriveFont(Font.PLAIN));
            // The mnemonic is the first character of the translated label, so two actions with the
            // same first letter share a mnemonic.
            setMnemonic(Internationalization.translate(n).charAt(0));
	}
	public String getName() {return name;}
	/**
	 * Disables the box when there is no event; otherwise it sets the tick from whether the event
	 * already has this action.
	 */
	public void update() {
	    if (dialog.theEvent == null) { 
		setEnabled(false); 
		setToolTipText(Internationalization.translate("selectEvent")); 
		repaint();
		return;
	    }
	    setEnabled(true);
	    boolean isSelected=dialog.theEvent.hasAction(name);
	    setSelected(isSelected);
	    repaint();
	}
    }

    void update() {
	if(actionBoxes!=null){
	    for (int i=0; i<actionBoxes.size(); i++){
		System.out.println(i);
		((ActionBox)actionBoxes.get(i)).update();
	}
	}
    }

}
