package configurators.monitorgui.data;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.TreeMap;

/**
 *  The configuration of the Monitor: its actions by name, the actions of
 *  each severity (globals) and the alert events by id.
 */
public class ConfigData {
    /**
     * Keyed by name: adding a name already present replaces that action but keeps its first place
     * in the order.
     */
    private LinkedHashMap<String, Action> actions = new LinkedHashMap<String, Action>();
    /**
     * Keyed by severity level, so there is at most one global a severity, listed from level 0 up.
     */
    private TreeMap<Integer, Global> globals = new TreeMap<Integer, Global>();
    /**
     * Keyed by id, ascending; an event with an id already present replaces the earlier one.
     */
    private TreeMap<Integer, AlertEvent> alertEvents = new TreeMap<Integer, AlertEvent>();

    public Enumeration<String> getActions() {
        return Collections.enumeration(actions.keySet());
    }

    public Action getAction(String name) {
        return actions.get(name);
    }

    public void addAction(Action action) {
        actions.put(action.getName(), action);
    }

    /**
     *@return    the Integer levels of the severities that have a global
     */
    public Enumeration<Integer> getGlobals() {
        return Collections.enumeration(globals.keySet());
    }

    /**
     * Null for a severity without a global.
     */
    public Global getGlobal(Severity severity) {
        return globals.get(severity.getLevel());
    }

    public void addGlobal(Global global, Severity severity) {
        globals.put(severity.getLevel(), global);
    }

    public int getGlobalsCount() {
        return globals.size();
    }

    /**
     *@return    the Integer ids of the alert events, in ascending order
     */
    public Enumeration<Integer> getAlertEvents() {
        return Collections.enumeration(alertEvents.keySet());
    }

    public AlertEvent getAlertEvent(int id) {
        return alertEvents.get(id);
    }

    public void addAlertEvent(AlertEvent event) {
        alertEvents.put(event.getId(), event);
    }
}
