package configurators.monitorgui.net;

import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 *  Talks to the Monitor on this machine at a port: one message a
 *  connection, whose output is closed once the message is written; the
 *  Monitor answers and closes.
 */
public class RealCommunicator implements Communicator {
    private int port;

    public RealCommunicator(int port) {
        this.port = port;
    }

    public String send(String message) {
        // Only this machine; the socket is closed on every path.
        try (Socket socket = new Socket("localhost", port)) {
            socket.getOutputStream().write(message.getBytes(StandardCharsets.UTF_8));
            // Marks the end of the message while keeping the input open for the reply.
            socket.shutdownOutput();
            // Reads until the Monitor closes; UTF-8 both ways.
            return new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.out.println("the Monitor does not answer: " + e);
            // No exception reaches the caller.
            return "";
        }
    }
}
