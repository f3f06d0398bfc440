/*
 * Passes each message to the host's helper and returns its reply.
 */
package configurators.monitorgui.net;

import Framework.Configurator.ComponentAccessHelper;

/**
 *  Talks to the Monitor through the configurator host's helper.
 */
public class WrappedCommunicator implements Communicator {
    private ComponentAccessHelper helper;

    public WrappedCommunicator(ComponentAccessHelper helper) {
        this.helper = helper;
    }

    /**
     * Any exception from the helper is printed and becomes the empty reply that Communicator
     * promises.
     */
    public String send(String message) {
        try {
            return helper.sendMessage(message);
        } catch (Exception e) {
            System.out.println("the Monitor does not answer: " + e);
            return "";
        }
    }
}
