/*
 * Edits which actions are attached to one severity rule, working on a clone of the Global that is
 * passed in. One checkbox is built for each action the configuration lists, laid out in a two-row
 * grid under a label showing the rule's translated severity. Ticking or clearing a box adds the
 * action to the clone or removes it from the clone by name. OK stores the clone through
 * theConfig.addGlobal under its own severity and closes the dialog, while Cancel and Escape close
 * it without writing. The final update call sets each checkbox from the clone's current actions.
 */
package configurators.monitorgui.gui;

import configurators.monitorgui.data.ConfigData;
import configurators.monitorgui.data.Global;
import configurators.monitorgui.xml.AlertStrings;

import java.awt.BorderLayout;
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

class EditRuleDialog extends JDialog {
    // Defines the data used by this dialog
    ConfigData theConfig;
    Global theGlobal = null;
    ArrayList theExcepIds;
    JTable excepList;
    AlertStrings theStrings;
    ArrayList actionBoxes = null;

    EditRuleDialog(Frame p, ConfigData c, AlertStrings ts, Global g) {
        super(p, Internationalization.translate("edit"), true);

        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

        theStrings = ts;
        theConfig = c;
	// g must be non-null; the clone keeps edits away from the configuration until OK.
	theGlobal = (Global) g.clone();

        theExcepIds = new ArrayList();
	
	
	JButton okButton = new JButton(Internationalization.translate("ok"));
	JButton cancelButton = new JButton(Internationalization.translate("cancel"));
	JPanel boxPanel = new JPanel();
	actionBoxes = new ArrayList();
	Enumeration e = theConfig.getActions();
	while (e.hasMoreElements()) {
	    String actionName = (String) e.nextElement();
	    actionBoxes.add(new ActionBox(this, actionName));
	}
        // Two rows, with (n+1)/2 columns: 3 actions give 2 columns; with no actions the column
        // count is 0, which GridLayout allows since the row count is nonzero.
        boxPanel.setLayout(new GridLayout(2, (actionBoxes.size()+1)/2));
	for (int i=0; i<actionBoxes.size(); i++) {
	    boxPanel.add((ActionBox)actionBoxes.get(i));
	}
	TitledBorder titleBorder 
	    = BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(5, 20, 20, 20), Internationalization.translate("setDel"));
	boxPanel.setBorder(BorderFactory.createCompoundBorder(titleBorder, 
							      BorderFactory.createLineBorder(Color.BLACK)));
	

	JPanel labelPanel = new JPanel();
	labelPanel.setLayout(new BorderLayout());
	// Only the severity name is translated; the "Severity: " prefix is fixed text.
	JLabel sevLabel = new JLabel("Severity: "+Internationalization.translate(theGlobal.getSeverity().getName()));
	sevLabel.setFont(getContentPane().getFont().deriveFont(Font.PLAIN));
	labelPanel.add(sevLabel, BorderLayout.WEST);
        labelPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
	getContentPane().add(labelPanel);
        getContentPane().add(boxPanel);

        okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (theGlobal != null) {
                        // The rule is stored under its own severity, so it is added or replaced
                        // under that severity key.
                        theConfig.addGlobal(theGlobal, theGlobal.getSeverity());
			// Prints the number of globals to standard output after each store.
			System.out.println(theConfig.getGlobalsCount());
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

        // close dialog (Esc key)
        String CANCEL_ACTION_KEY = "CANCEL_ACTION_KEY";
        int noModifiers = 0;
        KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, noModifiers, false);
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        // Escape is bound at window level so it works whichever component has focus.
        inputMap.put(escapeKey, CANCEL_ACTION_KEY);
	
        AbstractAction cancelAction = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    dispose();
                }
            };
	
        getRootPane().getActionMap().put(CANCEL_ACTION_KEY, cancelAction);


	// Runs after the boxes are built so each one starts ticked according to the cloned rule.
	update();
	pack();	
    }

    class CheckBoxListener implements ActionListener {
	 private String name;
	 private ActionBox box;
	 public CheckBoxListener(String s, ActionBox b) {
	     name = s;
	     box = b;
	 }
	 /**
	  * Reads theGlobal at click time; the box's new state decides between adding the configured
	  * action and removing it by name, and the tooltip then describes the next click.
	  */
	 public void actionPerformed(ActionEvent e){
	     if (theGlobal != null) {
		 if (box.isSelected()) {
		     theGlobal.addAction(theConfig.getAction(name));
                     box.setToolTipText(Internationalization.translate("unselectAction"));
                 }
		 else {
		     theGlobal.removeAction(name);
		     box.setToolTipText(Internationalization.translate("selectAction"));
		 }
	     }
	 }
    }

    /**
     * A checkbox tied to one action name; getName returns the untranslated action name, and the
     * mnemonic is the first character of the translated label.
     */
    static class ActionBox extends JCheckBox {
	private String name;
	private final EditRuleDialog dialog;
	ActionBox(EditRuleDialog dialog, String n) {
	    super(Internationalization.translate(n));
	    this.dialog = dialog;
	    name = n;
	    addActionListener(dialog.new CheckBoxListener(name, this));
            setFont(dialog.getContentPane().getFont().deriveFont(Font.PLAIN));
            setMnemonic(Internationalization.translate(n).charAt(0));
	}
	public String getName() {return name;}
	/**
	 * With no rule the box is disabled and points the user to select one; otherwise its tick
	 * mirrors hasAction for this name.
	 */
	public void update() {
	    if (dialog.theGlobal == null) { 
		setEnabled(false); 
		setToolTipText(Internationalization.translate("selectEvent")); 
		repaint();
		return;
	    }
	    setEnabled(true);
	    boolean isSelected=dialog.theGlobal.hasAction(name);
	    setSelected(isSelected);
	    repaint();
	}
    }

    /**
     * Refreshes every checkbox from theGlobal and prints each box index to standard output while
     * looping.
     */
    void update() {
	if(actionBoxes!=null){
	    for (int i=0; i<actionBoxes.size(); i++){
		System.out.println(i);
		((ActionBox)actionBoxes.get(i)).update();
	}
	}
    }

}
