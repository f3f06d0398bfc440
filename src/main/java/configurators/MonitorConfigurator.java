package configurators;

import Framework.Configurator.ComponentAccessHelper;
import Framework.Configurator.ComponentDescriptor;
import Framework.Configurator.ConfiguratorInfo;
import Framework.Configurator.ConfiguratorInterface;
import Framework.Configurator.LoggedInServerInfo;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import configurators.monitorgui.data.ConfigData;
import configurators.monitorgui.gui.Internationalization;
import configurators.monitorgui.gui.MainDialog;
import configurators.monitorgui.net.Communicator;
import configurators.monitorgui.net.WrappedCommunicator;
import configurators.monitorgui.xml.AlertStrings;
import configurators.monitorgui.xml.MessageFactory;
import configurators.monitorgui.xml.parser;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JOptionPane;

/**
 *  MonitorConfigurator class, realises the ConfiguratorInterface
 *
 *@see     ConfiguratorInterface
 */
public class MonitorConfigurator
    implements ConfiguratorInterface {

    /**
     * The component pair that invoke requires from the first helper's descriptor, and the same
     * pair that getComponentList advertises.
     */
    private final static int MajorNumber = 0;
    private final static int MinorNumber = 9;
    /**
     * Relative path "Common/alertStrings.xml", so it is resolved against the process working
     * directory.
     */
    private final static String alertStringsFile = "alertStrings.xml";
    private final static String alertStringsDir = "Common";
    private Component parent = null;

    /**
     *  Init constructor, required by the configurator.
     */
    public MonitorConfigurator() {}

    /**
     *  Constructor that has an internationalization
     * argument that it should use.
     */
    public MonitorConfigurator(Object obj) {
	Internationalization.loadInternationalizationMethod(obj);
    }
    /**
     *  This method return the ComponentDescriptor of the Monitor.
     *
     *@return    the ComponentDescriptor of the Monitor
     */
    public ComponentDescriptor[] getComponentList() {

        ComponentDescriptor[] theMonitor = new ComponentDescriptor[1];
        // Only one component is listed, with the same major and minor pair that invoke checks for.
        theMonitor[0] = new ComponentDescriptor(2,
						MajorNumber, MinorNumber);
        return theMonitor;
    }

    /**
     *  This method returns the configurator name and version.
     *
     *@return    configurator name and version.
     */
    public ConfiguratorInfo getConfiguratorInfo() {

        // The reported version "0.1" is independent of MajorNumber and MinorNumber.
        return new ConfiguratorInfo(Internationalization.
				    translate("MonitorConfigurator"),
				    "0.1", Internationalization.
				    translate("MonitorConfigurator"));
    }

    /**
     *  This will display a JOptionPane saying the exit was not graceful.
     */
    private void gracefulExit(){
        JOptionPane.showMessageDialog(parent, Internationalization.
				      translate("gracefulExit"),
				      Internationalization.
				      translate("gracefulExit"),
				      JOptionPane.PLAIN_MESSAGE);
    }

    /**
     *  Starts the graphical user interface of the MonitorConfigurator, once it has
     *  ensured that the Monitor is present and once it has loaded the
     *  configuration data from it.  exit figures the way it exited in the
     *  order of exiting the program, -1 means it exited from a problem, 0
     *  means normal exit.
     *
     *@param  server                       the logged-in server information
     *@param  helpers                      the component access helpers
     *@param  parent                       the parent container
     *@return                              an integer value to figure out how the program
     * exited
     *@exception  VKNotRespondingException     thrown when the component isn't
     * responding
     *@exception  VKInvalidOperationException  exception thrown by the kernel
     *                                     if the operation is invalid.
     *@exception  VKOperationFailedException   exception thrown by the kernel if the
     * operation has failed for a generic reason.
     */
    public int invoke(LoggedInServerInfo server,
		      ComponentAccessHelper[] helpers,
		      Container parent)

        throws VKNotRespondingException, VKInvalidOperationException,
	       VKOperationFailedException {
	/* The value we assign to boolean is the following:
	 * True only if all the components are ok, otherwise
	 * false.
	 */
	this.parent = parent;
	// Only helpers[0] is checked and used. An empty array fails, and any further helpers are
	// ignored.
	boolean good_situation = true;
	if (helpers.length == 0) {
	    //We need at least one helper, otherwise
	    //it isn't a good situation
	    good_situation = false;
	}
	else {
	    ComponentDescriptor candidate =
		helpers[0].getComponentDescriptor();
	    if (candidate.getMajorGroup() != MajorNumber) {
		good_situation = false;
	    }
	    if (candidate.getMinorGroup() != MinorNumber) {
		good_situation = false;
	    }
	}
	// Every failure path shows the same message and returns -1, so callers cannot tell the causes
	// apart.
	if (!good_situation) {//The above types weren't there.
	    gracefulExit();
	    return -1;
	}
	MessageFactory messageFactory = new MessageFactory();
	//Construct a message to send.
	ByteArrayOutputStream toSend =
	    new ByteArrayOutputStream();
	// The request is written into the buffer before the communicator exists. Nothing is sent until
	// send is called.
	messageFactory.sendRequest(toSend);
	Communicator theCommunicator = new WrappedCommunicator(helpers[0]);
        ConfigData theConfig;
	try{
	    // The request is turned into a String with the platform default charset. The reply is
	    // re-encoded as UTF-8 before it is parsed.
	    String result = theCommunicator.send(toSend.toString());
	    parser configParser = new parser();
	    //Parse the reply as a stream.
	    configParser.parse(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8)));
	    theConfig = configParser.getConfig();
	    // A reply that parses but yields no configuration is treated as a failure.
	    if (theConfig == null) {
		gracefulExit();
		return -1;
	    }
	}
	catch(Exception e){
	    // Any exception from sending or parsing, including runtime ones, ends up here.
	    gracefulExit();
	    return -1;
	}
	/*
	 *  Load the alert strings file.
	 */
	FileInputStream in = null;
	AlertStrings  alertStrings = null;
	try{
	    in = new FileInputStream(alertStringsDir + File.separator +
				     alertStringsFile);
	    // The alert strings are loaded only after the configuration has been fetched, so a missing
	    // file is reported after the network round trip.
	    alertStrings = new AlertStrings(in);
	}catch(Exception e){
	    gracefulExit();
	    return -1;
	}
	// The parent must be a Frame, or this cast throws. The dialog is not kept, and 0 is returned
	// once its constructor returns.
	new MainDialog(theConfig,
		       alertStrings,
		       theCommunicator,
		       (Frame)parent,
		       server);
	return 0;
    }

    /**
     *  Shuts down the Configurator.
     *
     *@return    0 for normal exit.
     */
    public int shutdown() {
	// Nothing is released here, and it always returns 0.
	return 0;
    }
}
