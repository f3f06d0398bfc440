/*
 * Stand-in for the configurator host's API (the host program is not rebuilt):
 * what a configurator plug-in implements so that the host can load and start it.
 */
package Framework.Configurator;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import java.awt.Container;

public interface ConfiguratorInterface {

    ComponentDescriptor[] getComponentList();

    ConfiguratorInfo getConfiguratorInfo();

    int invoke(LoggedInServerInfo server, ComponentAccessHelper[] helpers, Container parent)
        throws VKNotRespondingException, VKInvalidOperationException, VKOperationFailedException;

    int shutdown();
}
