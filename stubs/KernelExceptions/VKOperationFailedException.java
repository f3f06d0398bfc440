/*
 * Stand-in for the configurator host's kernel exceptions (the host program is
 * not rebuilt): the operation failed for a generic reason.
 */
package KernelExceptions;

public class VKOperationFailedException extends Exception {

    public VKOperationFailedException(String message) {
        super(message);
    }
}
