package configurators.monitorgui.data;

import java.util.ArrayList;

/**
 *  The actions that deliver the alerts of one severity.
 */
public class Global implements Cloneable {
    protected Severity severity;
    /**
     * No two actions here share a name.
     */
    private ArrayList<Action> actions = new ArrayList<Action>();

    public Global(Severity severity) {
        this.severity = severity;
    }

    public Severity getSeverity() {
        return severity;
    }

    public void addAction(Action action) {
        // A second action of the same name is ignored, even if it is a different object.
        if (!hasAction(action.getName())) {
            actions.add(action);
        }
    }

    public void removeAction(String name) {
        // Walks backwards so that a removal does not skip the next element.
        for (int i = actions.size() - 1; i >= 0; i--) {
            if (actions.get(i).getName().equals(name)) {
                actions.remove(i);
            }
        }
    }

    public boolean hasAction(String name) {
        for (int i = 0; i < actions.size(); i++) {
            if (actions.get(i).getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    public int getActionsCount() {
        return actions.size();
    }

    public Action getAction(int index) {
        return actions.get(index);
    }

    /**
     *  A copy with a list of actions of its own, so that changes to the
     *  copy leave this one as it was.
     */
    public Object clone() {
        try {
            Global copy = (Global) super.clone();
            // Only the list is new: the Action objects are shared, so a parameter change shows in
            // both.
            copy.actions = new ArrayList<Action>(actions);
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since this class implements Cloneable.
            throw new InternalError(e);
        }
    }
}
