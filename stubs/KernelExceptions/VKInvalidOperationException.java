/*
 * Stand-in for the configurator host's kernel exceptions (the host program is
 * not rebuilt): the operation is not valid.
 */
package KernelExceptions;

public class VKInvalidOperationException extends Exception {

    public VKInvalidOperationException(String message) {
        super(message);
    }
}
