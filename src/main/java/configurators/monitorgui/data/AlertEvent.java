package configurators.monitorgui.data;

/**
 *  An alert event of the Monitor: its severity, and the actions of its
 *  own that deliver it when it does not use its severity's (global) actions.
 */
public class AlertEvent extends Global {
    private int id;
    /**
     * True until set, so a new event is delivered by its severity's actions.
     */
    private boolean useGlobals = true;

    public AlertEvent(int id, Severity severity) {
        super(severity);
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * The event's own actions stay as they were.
     */
    public void setSeverity(Severity severity) {
        this.severity = severity;
    }

    public boolean usesGlobal() {
        return useGlobals;
    }

    public void setUseGlobals(boolean useGlobals) {
        this.useGlobals = useGlobals;
    }
}
