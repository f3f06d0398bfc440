package configurators.monitorgui.net;

/**
 *  Sends a message to the Monitor and returns its reply, an empty one
 *  when the Monitor can't be reached.
 */
public interface Communicator {

    /**
     * An empty reply stands for a Monitor that could not be reached.
     */
    String send(String message);
}
