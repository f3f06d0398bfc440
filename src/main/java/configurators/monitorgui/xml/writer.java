package configurators.monitorgui.xml;

import configurators.monitorgui.data.Action;
import configurators.monitorgui.data.AlertEvent;
import configurators.monitorgui.data.ConfigData;
import configurators.monitorgui.data.Global;
import configurators.monitorgui.data.Severity;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 *  Writes the configuration document of the Monitor:
 *  <pre>
 *  &lt;monitorconfig&gt;
 *    &lt;action name="email"&gt;&lt;param name="sender"&gt;...&lt;/param&gt;...&lt;/action&gt;
 *    &lt;global severity="critical"&gt;&lt;use action="email"/&gt;&lt;/global&gt;
 *    &lt;event id="3" severity="critical" useglobals="false"&gt;&lt;use action="email"/&gt;&lt;/event&gt;
 *  &lt;/monitorconfig&gt;
 *  </pre>
 *  A parameter with several values has one param element a value.
 */
public class writer {
    /**
     * The file that write replaces.
     */
    private String path;

    public writer(String path) {
        this.path = path;
    }

    /**
     *  Builds the whole document in memory first, so that a failure to build
     *  it leaves the file as it was; the caller is told of a failure by the
     *  exception.
     */
    public void write(ConfigData config) throws Exception {
        Document doc = newDocument();
        doc.appendChild(configElement(doc, config));
        // The file is opened, and so emptied, only after the document has been built and
        // serialized.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        save(doc, bytes);
        try (OutputStream out = new FileOutputStream(path)) {
            bytes.writeTo(out);
        }
    }

    /**
     * Package-level so that MessageFactory builds its messages the same way.
     */
    static Document newDocument() throws ParserConfigurationException {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }

    /**
     * Actions in the order they were added, then globals by ascending level, then events by
     * ascending id.
     */
    static Element configElement(Document doc, ConfigData config) {
        Element root = doc.createElement("monitorconfig");
        for (Enumeration e = config.getActions(); e.hasMoreElements();) {
            root.appendChild(actionElement(doc, config.getAction((String) e.nextElement())));
        }
        for (Enumeration e = config.getGlobals(); e.hasMoreElements();) {
            // Rebuilds the Severity from its level key to look the global up.
            Global g = config.getGlobal(new Severity(((Integer) e.nextElement()).intValue()));
            root.appendChild(usesElement(doc, "global", g));
        }
        for (Enumeration e = config.getAlertEvents(); e.hasMoreElements();) {
            AlertEvent a = config.getAlertEvent(((Integer) e.nextElement()).intValue());
            // usesElement writes the severity; id and useglobals are added here.
            Element event = usesElement(doc, "event", a);
            event.setAttribute("id", Integer.toString(a.getId()));
            // Always written, so reading back never falls to the parser's false for a missing
            // attribute.
            event.setAttribute("useglobals", Boolean.toString(a.usesGlobal()));
            root.appendChild(event);
        }
        return root;
    }

    /**
     * Parameters by name, in the action's own order; a parameter with an empty list writes nothing
     * and is gone when read back.
     */
    static Element actionElement(Document doc, Action action) {
        Element element = doc.createElement("action");
        element.setAttribute("name", action.getName());
        for (Enumeration e = action.getParams(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            ArrayList values = action.getParam(name);
            for (int i = 0; i < values.size(); i++) {
                Element param = doc.createElement("param");
                param.setAttribute("name", name);
                // Written as text content, so the serializer escapes markup characters.
                param.setTextContent((String) values.get(i));
                element.appendChild(param);
            }
        }
        return element;
    }

    private static Element usesElement(Document doc, String tag, Global g) {
        Element element = doc.createElement(tag);
        // By name, which the parser maps back to the level.
        element.setAttribute("severity", g.getSeverity().getName());
        for (int i = 0; i < g.getActionsCount(); i++) {
            Element use = doc.createElement("use");
            // Uses refer to actions by name only; the parameters are written once, under the
            // action element.
            use.setAttribute("action", g.getAction(i).getName());
            element.appendChild(use);
        }
        return element;
    }

    static void save(Document doc, OutputStream out) throws TransformerException {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        // Only makes the saved file readable.
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.transform(new DOMSource(doc), new StreamResult(out));
    }
}
