/*
 * Wraps a component in a vertical panel: a title label indented 20 pixels, a 4-pixel gap, then the
 * component, then glue that takes spare height. The component's existing border is replaced,
 * either by an etched frame with padding or by padding alone. setMnemonic and setLabelFor forward
 * to the label, so Alt plus the key moves focus to the component given to setLabelFor.
 */
package configurators.monitorgui.gui;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *  Decorates a component with a Border and a label ready for
 * a Mnemonic code.
 */
class BorderWithMnemonic extends JPanel {
    /**
     * Package-visible title label; the mnemonic and focus target are set on it.
     */
    JLabel label;

    JLabel getLabel() {
        return label;
    }

    BorderWithMnemonic(JComponent c, String title) {
        this(c, title, true);
    }

    BorderWithMnemonic(JComponent c, String title, boolean hasBorder) {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        Box titleBox = new Box(BoxLayout.X_AXIS);
        Box componentBox = new Box(BoxLayout.X_AXIS);
        titleBox.add(Box.createHorizontalStrut(20));
        label = new JLabel(title);
        titleBox.add(label);
        titleBox.add(Box.createHorizontalGlue());
        add(titleBox);
        add(Box.createVerticalStrut(4));
	// With a border: an outer 2/10/10/10 margin around an etched line with 10 pixels of inner
	// padding; without: only the 10-pixel padding.
	if(hasBorder){
	    c.setBorder(BorderFactory.createCompoundBorder(
							   BorderFactory.createEmptyBorder(2, 10, 10, 10),
							   BorderFactory.createCompoundBorder(
											      BorderFactory.createEtchedBorder(),
											      BorderFactory.createEmptyBorder(10, 10, 10, 10))));
	} else{
            c.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}
        componentBox.add(c);
        // Horizontal glue keeps the component left-aligned rather than centred.
        componentBox.add(Box.createHorizontalGlue());
        add(componentBox);
        add(Box.createVerticalGlue());
    }

    void setLabelFor(Component labellee) {
        label.setLabelFor(labellee);
    }

    void setMnemonic(char ch) {
        label.setDisplayedMnemonic(ch);
    }
}
