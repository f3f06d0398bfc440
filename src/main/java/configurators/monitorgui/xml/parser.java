/*
 * Builds a ConfigData from a document whose root is monitorconfig. Actions and their params are
 * read first, then globals and events, whose use elements refer to those actions by name. parse()
 * keeps the result for getConfig(), replacing any earlier one, and any exception along the way,
 * including one from a bad attribute, leaves it null.
 */
package configurators.monitorgui.xml;

import configurators.monitorgui.data.Action;
import configurators.monitorgui.data.AlertEvent;
import configurators.monitorgui.data.ConfigData;
import configurators.monitorgui.data.Global;
import configurators.monitorgui.data.Severity;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 *  Reads the configuration document that writer writes and the Monitor
 *  answers to a request.
 */
public class parser {
    private ConfigData config = null;

    /**
     *  Parses the document; for null, unreadable or malformed input, or one
     *  that declares a document type, the configuration is null.
     */
    public void parse(InputStream in) {
        // Cleared first, so a failed parse never leaves the previous configuration in place.
        config = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // no document type: no entity is read from elsewhere or expanded
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
            // Any other root element leaves the configuration null without a message.
            if (root.getTagName().equals("monitorconfig")) {
                config = read(root);
            }
        } catch (Exception e) {
            System.out.println("not a configuration: " + e);
        }
    }

    public ConfigData getConfig() {
        return config;
    }

    private ConfigData read(Element root) {
        ConfigData c = new ConfigData();
        // getElementsByTagName searches every descendant, not just children, so each action
        // element is read wherever it is nested.
        NodeList actions = root.getElementsByTagName("action");
        for (int i = 0; i < actions.getLength(); i++) {
            Element a = (Element) actions.item(i);
            Action action = new Action(a.getAttribute("name"));
            NodeList params = a.getElementsByTagName("param");
            for (int j = 0; j < params.getLength(); j++) {
                Element p = (Element) params.item(j);
                // Repeated params with one name collect into one list in document order: two param
                // name="to" elements holding a and b give to = [a, b].
                if (action.getParam(p.getAttribute("name")) == null) {
                    action.setParam(p.getAttribute("name"), new ArrayList<String>());
                }
                action.getParam(p.getAttribute("name")).add(p.getTextContent());
            }
            c.addAction(action);
        }
        NodeList globals = root.getElementsByTagName("global");
        for (int i = 0; i < globals.getLength(); i++) {
            Element g = (Element) globals.item(i);
            // A severity name outside the known five gives index -1, so new Severity throws, and
            // parse() turns that into a null configuration.
            Global global = new Global(new Severity(g.getAttribute("severity")));
            // All actions were read above, because readUses looks each one up by name in c.
            readUses(g, global, c);
            c.addGlobal(global, global.getSeverity());
        }
        NodeList events = root.getElementsByTagName("event");
        for (int i = 0; i < events.getLength(); i++) {
            Element e = (Element) events.item(i);
            AlertEvent event = new AlertEvent(Integer.parseInt(e.getAttribute("id")), new Severity(e.getAttribute("severity")));
            // Only "true", in any letter case, gives true; a missing attribute gives false.
            event.setUseGlobals(Boolean.parseBoolean(e.getAttribute("useglobals")));
            readUses(e, event, c);
            c.addAlertEvent(event);
        }
        return c;
    }

    private void readUses(Element element, Global g, ConfigData c) {
        NodeList uses = element.getElementsByTagName("use");
        for (int i = 0; i < uses.getLength(); i++) {
            // An unknown action name makes getAction return null and addAction throw on getName,
            // which fails the whole parse; a second use of the same name is ignored by addAction.
            g.addAction(c.getAction(((Element) uses.item(i)).getAttribute("action")));
        }
    }
}
