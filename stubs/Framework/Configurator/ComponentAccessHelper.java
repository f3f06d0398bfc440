/*
 * Stand-in for the configurator host's API (the host program is not rebuilt):
 * hands a message to its component and returns the reply. Here the component
 * is the Monitor on this machine at the given port, one message a connection.
 */
package Framework.Configurator;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class ComponentAccessHelper {
    private ComponentDescriptor descriptor;
    private int port;

    public ComponentAccessHelper(ComponentDescriptor descriptor, int port) {
        this.descriptor = descriptor;
        this.port = port;
    }

    public ComponentDescriptor getComponentDescriptor() {
        return descriptor;
    }

    public String sendMessage(String message)
        throws VKNotRespondingException, VKInvalidOperationException, VKOperationFailedException {
        try (Socket socket = new Socket("localhost", port)) {
            socket.getOutputStream().write(message.getBytes(StandardCharsets.UTF_8));
            socket.shutdownOutput();
            return new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (ConnectException e) {
            throw new VKNotRespondingException(e.getMessage());
        } catch (IOException e) {
            throw new VKOperationFailedException(e.getMessage());
        }
    }
}
