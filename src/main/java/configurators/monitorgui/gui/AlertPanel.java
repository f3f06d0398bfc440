/*
 * Stacks two titled sections vertically: the severity rules table on top and the exceptions table
 * below, both built from the same configuration, alert strings and parent container. Each section
 * label carries a mnemonic, R and X, linked with setLabelFor to its table so that Alt plus the
 * letter moves focus into that table. Vertical struts space the sections and glue at the bottom
 * keeps them at the top.
 */
package configurators.monitorgui.gui;

import configurators.monitorgui.data.ConfigData;
import configurators.monitorgui.xml.AlertStrings;

import java.awt.Container;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 *  Input panel for the Severity and Exception panels.
 */
class AlertPanel extends JPanel {
    private ConfigData theConfig;
    private AlertStrings theStrings;
    private SevPanel sevPanel;
    private ExcepPanel excepPanel;
    private Container parentFrame;

    AlertPanel(ConfigData theConfig, AlertStrings as, Container parent) {
        parentFrame = parent;
        this.theConfig = theConfig;
        theStrings = as;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        sevPanel = new SevPanel(this.theConfig, theStrings, parentFrame);
        excepPanel = new ExcepPanel(this.theConfig, theStrings, parentFrame);
        BorderWithMnemonic sevBwm = new BorderWithMnemonic(sevPanel, Internationalization.translate("defineRules"));
	sevBwm.setMnemonic('R');
	sevBwm.setLabelFor(sevPanel.getTable());
        add(Box.createVerticalStrut(20));
        add(sevBwm);
        add(Box.createVerticalStrut(20));
        BorderWithMnemonic excepBwm = new BorderWithMnemonic(excepPanel,
							     Internationalization.translate("defineExceptions"));
        excepBwm.setMnemonic('X');
        excepBwm.setLabelFor(excepPanel.getTable());
        add(excepBwm);
        add(Box.createVerticalGlue());
    }

    /**
     *  Update the component
     */
    void update() {}
}
