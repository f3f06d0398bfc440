/*
 * Stand-in for the Monitor server (the Monitor is not rebuilt): a small server
 * on this machine that holds a configuration, answers a request with it, keeps
 * a configuration committed to it, and answers a test mail by printing the mail
 * that it would deliver (it sends no mail).
 * Start: java Monitor.MonitorServer PORT CONFIGFILE
 */
package Monitor;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MonitorServer {
    private String config;

    public MonitorServer(String config) {
        this.config = config;
    }

    public static void main(String[] args) throws IOException {
        String config = new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8);
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
        System.out.println("Monitor listening on port " + server.getLocalPort());
        new MonitorServer(config).serve(server);
    }

    /**
     *  Answers one message a connection until the server socket is closed.
     */
    public void serve(ServerSocket server) {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                String message = new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                socket.getOutputStream().write(answer(message).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                System.out.println("Monitor: " + e.getMessage());
            }
        }
    }

    String answer(String message) {
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(message))).getDocumentElement();
            String type = root.getAttribute("type");
            if (type.equals("request")) {
                return config;
            }
            if (type.equals("commit")) {
                StringWriter kept = new StringWriter();
                TransformerFactory.newInstance().newTransformer().transform(
                    new DOMSource(root.getElementsByTagName("monitorconfig").item(0)), new StreamResult(kept));
                config = kept.toString();
                System.out.println("Monitor: configuration committed");
                return "<reply>done</reply>";
            }
            if (type.equals("testmail")) {
                return testMail(root);
            }
            return "<reply>error: unknown message " + type + "</reply>";
        } catch (Exception e) {
            return "<reply>error: " + e + "</reply>";
        }
    }

    private String testMail(Element root) {
        Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
        NodeList nodes = root.getElementsByTagName("param");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element param = (Element) nodes.item(i);
            if (!param.getTextContent().trim().isEmpty()) {
                params.computeIfAbsent(param.getAttribute("name"), k -> new ArrayList<String>()).add(param.getTextContent().trim());
            }
        }
        for (String name : new String[] {"servername", "sender", "email-target"}) {
            if (!params.containsKey(name)) {
                return "<reply>error: no " + name + "</reply>";
            }
        }
        System.out.println("Monitor: test mail via " + params.get("servername").get(0)
                           + "\nFrom: " + params.get("sender").get(0)
                           + "\nTo: " + String.join(", ", params.get("email-target"))
                           + "\nSubject: Monitor test mail\n\nThe Monitor can deliver its alerts by e-mail.");
        return "<reply>done</reply>";
    }
}
