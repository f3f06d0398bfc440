package configurators.monitorgui.xml;

import configurators.monitorgui.data.ConfigData;

import java.io.OutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 *  Writes the messages to the Monitor: &lt;message type="..."&gt;, where
 *  "request" asks for its configuration, "commit" carries the whole
 *  configuration for it to keep and "testmail" carries the email action
 *  with which it sends a test mail.
 */
public class MessageFactory {

    public void sendRequest(OutputStream out) {
        // A request has no body, so the configuration is never read.
        send(out, "request", null);
    }

    public void sendConfig(OutputStream out, ConfigData config) {
        send(out, "commit", config);
    }

    public void sendTestMail(OutputStream out, ConfigData config) {
        send(out, "testmail", config);
    }

    private void send(OutputStream out, String type, ConfigData config) {
        try {
            Document doc = writer.newDocument();
            Element message = doc.createElement("message");
            message.setAttribute("type", type);
            // The type decides the content; any other type gives an empty message element.
            if (type.equals("commit")) {
                message.appendChild(writer.configElement(doc, config));
            }
            if (type.equals("testmail")) {
                // Only the action named email is sent; without one, getAction gives null, nothing
                // is written and the trace is printed.
                message.appendChild(writer.actionElement(doc, config.getAction("email")));
            }
            doc.appendChild(message);
            writer.save(doc, out);
        } catch (Exception e) {
            // Failures are printed, not thrown, so the caller is not told.
            e.printStackTrace();
        }
    }
}
