/*
 * Parses the stream once in the constructor into a map from alert id to description text, which
 * getString looks up by id.
 */
package configurators.monitorgui.xml;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 *  The descriptions of the alert events, read from
 *  &lt;alertStrings&gt;&lt;alert id="1"&gt;description&lt;/alert&gt;...&lt;/alertStrings&gt;
 */
public class AlertStrings {
    private HashMap<Integer, String> strings = new HashMap<Integer, String>();

    public AlertStrings(InputStream in) throws Exception {
        NodeList alerts = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("alert");
        for (int i = 0; i < alerts.getLength(); i++) {
            Element alert = (Element) alerts.item(i);
            // Integer.valueOf throws on a missing or non-numeric id, which fails the constructor;
            // a repeated id keeps its last text.
            strings.put(Integer.valueOf(alert.getAttribute("id")), alert.getTextContent());
        }
    }

    /**
     * null for an id with no description.
     */
    public String getString(int id) {
        return strings.get(id);
    }
}
