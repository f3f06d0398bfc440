package configurators.monitorgui.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;

/**
 *  An action by which the Monitor delivers alerts, with its named
 *  parameters, each a list of values.
 */
public class Action {
    private String name;
    /**
     * Insertion order, so parameters are written back in the order they were first set.
     */
    private LinkedHashMap<String, ArrayList<String>> params = new LinkedHashMap<String, ArrayList<String>>();

    public Action(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     *  The names of the parameters.
     */
    public Enumeration<String> getParams() {
        return Collections.enumeration(params.keySet());
    }

    /**
     *@return    the live list of values of the parameter, null when absent
     */
    public ArrayList<String> getParam(String paramName) {
        return params.get(paramName);
    }

    public void setParam(String paramName, ArrayList<String> values) {
        // Replaces any earlier list of that name; the list given is stored as is, so later changes
        // to it show here.
        params.put(paramName, values);
    }
}
