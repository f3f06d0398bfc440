package configurators.monitorgui.gui;

/**
 *  The window that holds the panels and talks to the Monitor for them.
 */
public interface MainThing {

    /**
     *  Asks the Monitor to send a test mail with the e-mail settings.
     */
    void testMail();
}
