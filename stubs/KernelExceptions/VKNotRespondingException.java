/*
 * Stand-in for the configurator host's kernel exceptions (the host program is
 * not rebuilt): the component does not answer.
 */
package KernelExceptions;

public class VKNotRespondingException extends Exception {

    public VKNotRespondingException(String message) {
        super(message);
    }
}
