/*
 * Modal Swing dialog for editing a monitor configuration on two tabs, events and email settings.
 * From its menus the user can load or save the configuration as an XML file, commit it to the
 * server through the Communicator, or revert to the server's copy. File loads and reverts both go
 * through switchConfig, which parses the XML and rebuilds both panels around the new ConfigData.
 * The login mode from LoggedInServerInfo controls commit and test mail: only mode 0 may send, and
 * this is enforced both by disabled controls and by checks inside the actions. The constructor
 * builds everything and shows the dialog.
 */
package configurators.monitorgui.gui;

import Framework.Configurator.LoggedInServerInfo;

import configurators.monitorgui.data.ConfigData;
import configurators.monitorgui.net.Communicator;
import configurators.monitorgui.xml.AlertStrings;
import configurators.monitorgui.xml.MessageFactory;
import configurators.monitorgui.xml.parser;
import configurators.monitorgui.xml.writer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MainDialog extends JDialog implements MainThing {

    /**
     * The configuration being edited. switchConfig replaces it, and write, commit and testMail use
     * whatever instance it holds when they run.
     */
    private ConfigData theConfig;
    private AlertStrings theStrings;		
    private MessageFactory messageFactory;
    /**
     * Connection to the server used by commit, testMail and revert. Its send call returns the
     * server's reply as a String.
     */
    private Communicator communicator = null;
    /**
     * Owner frame, passed again as the owner whenever a new AlertPanel is built.
     */
    private Frame parent;
    private JTabbedPane tabbedPane;
    private AlertPanel eventsPanel;
    private EmailPanel emailPanel;    
    /**
     * Supplies getGUILoginMode. Only mode 0 may commit or send test mail.
     */
    private LoggedInServerInfo server;
    
    /**
     * Builds the menus and tabs, applies permission limits, then shows the dialog. The third super
     * argument is true, so the dialog is modal: setVisible at the end blocks, and the constructor
     * returns only after the dialog is closed or disposed.
     */
    public MainDialog(ConfigData config, AlertStrings strings, Communicator comm, Frame parentFrame, LoggedInServerInfo serverInfo) {
        super(parentFrame, Internationalization.translate("Configuration"),  true);
        parent = parentFrame;
        theConfig = config;
        theStrings = strings;
        server = serverInfo;
        communicator = comm;
        messageFactory = new MessageFactory();
       
        getContentPane().setLayout(new BorderLayout());       
        JMenuItem loadButton = new JMenuItem(Internationalization.translate("load"));
        JMenuItem saveButton = new JMenuItem(Internationalization.translate("save"));
        JMenuItem commitButton = new JMenuItem(Internationalization.translate("commit"));
        JMenuItem revertButton = new JMenuItem(Internationalization.translate("revert"));
        JMenuItem exitButton = new JMenuItem(Internationalization.translate("exit"));
        JMenuItem aboutButton = new JMenuItem(Internationalization.translate("about"));
        JMenuItem helpButton = new JMenuItem(Internationalization.translate("Help"));
        
        // Each menu item delegates to one private action method. These run on the event dispatch
        // thread, so commit and revert wait for communicator.send to return before the dialog
        // responds again.
        saveButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    write();
                }
            }
        );
        saveButton.setMnemonic('S');       
        loadButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    read();
                }            
            }
        );
        loadButton.setMnemonic('O');    
                     
        commitButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                	commit();
                }            
            }
        );
        commitButton.setMnemonic('n');           

        revertButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                	revert();
                }            
            }
        );
        revertButton.setMnemonic('L');       

        exitButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                	// Exit disposes only this dialog, matching DISPOSE_ON_CLOSE below. The owner
                	// frame stays open.
                	dispose();
                }            
            }
        );       
        exitButton.setMnemonic('E');
        
        aboutButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                	about();
                }            
            }
        );
        aboutButton.setMnemonic('A');     
        
        helpButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e)
                    {
                        help();
                    }            
                }
            );
        helpButton.setMnemonic('H');
        
        JMenuBar menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu(Internationalization.translate("File"));
        fileMenu.setMnemonic('F');
        JMenu helpMenu = new JMenu(Internationalization.translate("Help"));
        helpMenu.setMnemonic('H');
        menuBar.setBorder(BorderFactory.createEtchedBorder());
        menuBar.add(fileMenu);
        menuBar.add(helpMenu);        
        fileMenu.add(loadButton);
        fileMenu.add(saveButton);
        fileMenu.addSeparator();
        fileMenu.add(commitButton);
        fileMenu.add(revertButton);
        fileMenu.addSeparator();
        fileMenu.add(exitButton);
        helpMenu.add(aboutButton);
        helpMenu.add(helpButton);
        setJMenuBar(menuBar);       
        // The AlertPanel is owned by the parent frame, while the EmailPanel receives this dialog.
        eventsPanel = new AlertPanel(config,strings,parent);
        emailPanel = new EmailPanel(config, this);
        tabbedPane = new JTabbedPane();
        tabbedPane.addTab(Internationalization.translate("Events"), eventsPanel);
        tabbedPane.addTab(Internationalization.translate("EmailSettings"), emailPanel);
        tabbedPane.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        // Tab mnemonics are tied to indices 0 and 1, so they depend on the Events tab being added
        // first. switchConfig applies them again after rebuilding the tabs.
        tabbedPane.setMnemonicAt(0, KeyEvent.VK_L);
        tabbedPane.setMnemonicAt(1, KeyEvent.VK_M);
        // The listener reads the eventsPanel field when the event fires. After switchConfig
        // replaces the panel, returning to tab 0 therefore refreshes the new one. Selecting the
        // email tab triggers nothing.
        tabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (tabbedPane.getSelectedIndex() == 0) {
					eventsPanel.update();
				} 			
			}
        });
        getContentPane().add(tabbedPane, BorderLayout.CENTER);
//      place the dialog a sixth of the screen in from the top left corner
        Toolkit kit=Toolkit.getDefaultToolkit();
        Dimension screenSize = kit.getScreenSize();
        // On a 1920x1080 screen this puts the top-left corner at (320, 180).
        setLocation(screenSize.width/6, screenSize.height/6);

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        
        //disable buttons for low permission GUI users
        if(server.getGUILoginMode()!=0)
        {
        	// Any mode other than 0 disables commit and the email test button. commit and testMail
        	// also check the mode themselves, so the menu state is not the only guard.
        	commitButton.setEnabled(false);
        	emailPanel.testButton.setEnabled(false);
        }
        setVisible(true);       
    }
    
    private void about() {
        JOptionPane.showMessageDialog(this, Internationalization.translate("aboutMessage"));   
    }
    
    /**
     * Launches a help script from the working directory. It picks the batch file when os.name
     * starts with WINDOWS, ignoring case, and the shell script otherwise, passing the help
     * directory as the only argument. Failures such as a missing script are only printed to the
     * error stream.
     */
    private void help() {
        try
        {     
            String osName= System.getProperty("os.name").toUpperCase();
            if(osName.startsWith("WINDOWS")) {
                //using DOS notation
                Runtime.getRuntime().exec(new String[] {"startmonitorhelp.bat", getLocaleSpecificDirectory()}); 
            } else {
                Runtime.getRuntime().exec(new String[] {"./startmonitorhelp.sh", getLocaleSpecificDirectory()});
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }       
    }
    
    //return path to the help directory for the current locale
    
    private String getLocaleSpecificDirectory() {
        // Tries three sources in order. First, if Internationalization.getPath("Help") gives a
        // path, the result is that path plus MegaMonitor. Otherwise the result is built under
        // docs, relative to the working directory.
        String monitorHelpDir = "MegaMonitor";
        String dir = Internationalization.getPath("Help"); 
        System.out.println("From getPath - " + dir);
        if(dir != null) {            
            return dir + File.separator + monitorHelpDir;
        }
        String helpDir = "docs";
        String langDir = File.separator + "Languages" + File.separator;
        String localePath = Locale.getDefault().getLanguage();
        // Chinese is the only language that gets its country appended. For example, zh with
        // country TW looks for docs/Languages/zh-TW, while fr looks for docs/Languages/fr.
        if (localePath.equals(Locale.CHINESE.getLanguage())){
        	localePath = localePath + "-" + Locale.getDefault().getCountry();
        }
        // A missing locale folder falls back to en. If docs/Languages/en is missing too, the
        // Languages part is dropped and the result is docs plus MegaMonitor.
        if(!(new File("." + File.separator + helpDir + langDir + localePath).exists()))  {
            localePath = "en";
        }
        if(!(new File("." + File.separator + helpDir + langDir + localePath).exists()))  {
            return helpDir + File.separator + monitorHelpDir;
        }

        return helpDir + langDir + localePath  + File.separator + monitorHelpDir;
    }
    
    /**
     * Offers monitorconfig.xml as the default name, and cancelling does nothing. It writes the
     * current theConfig, not the server's copy. Any exception from writer is shown together with
     * its message instead of propagating.
     */
    private void write() {
        JFileChooser chooser = new JFileChooser();
        chooser.setSelectedFile(new File("monitorconfig.xml"));
        int result = chooser.showSaveDialog(this);
        if(result == JFileChooser.APPROVE_OPTION)
        {
            writer w = new writer(chooser.getSelectedFile().getPath());
            try {
                w.write(theConfig);
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(this, Internationalization.translate("saveError") + "\n" + ex.getMessage(), Internationalization.translate("saveError"), JOptionPane.PLAIN_MESSAGE);
            }
        }     
    }
    
    /**
     * Opens the chosen file and hands the stream to switchConfig, the same path revert uses.
     * Loading a file therefore replaces both panels just as a server revert does.
     */
    private void read() {
        JFileChooser chooser = new JFileChooser();
        chooser.setSelectedFile(new File("monitorconfig.xml"));        
        int result = chooser.showOpenDialog(this);
        if(result == JFileChooser.APPROVE_OPTION)
        {
            InputStream in = null;  
            try {
                in = new FileInputStream(chooser.getSelectedFile().getPath());
            } catch (IOException ioe){
                ioe.printStackTrace();
            }
            switchConfig(in);          
        }               
    }
    
    /**
     * Serialises theConfig through MessageFactory into bytes, decodes them as UTF-8 and sends the
     * text. The server's reply is not inspected, so "configSent" appears whenever send returns.
     */
    private void commit() {    	
    	//if the GUI user has permission level of 0, then allow them to send information
    	if(server.getGUILoginMode()==0){
	        ByteArrayOutputStream toSend = new ByteArrayOutputStream();
	        messageFactory.sendConfig(toSend,theConfig);
	        communicator.send(toSend.toString(StandardCharsets.UTF_8));
	        JOptionPane.showMessageDialog(this, Internationalization.translate("configSent"), Internationalization.translate("configSent"), JOptionPane.PLAIN_MESSAGE);     
	    }
    	
    	else
    		JOptionPane.showMessageDialog(this, Internationalization.translate("permissionDenied"), Internationalization.translate("permissionDenied"), JOptionPane.PLAIN_MESSAGE);  
    }
    
    /**
     * Sends a test-mail request built from the current configuration. This method is public and no
     * menu item in this class calls it. It shows success when the reply contains "done" at an
     * index above zero and the error message otherwise. For example, a reply of <ok>done</ok> has
     * done at index 4, so mailSent is shown.
     */
    public void testMail() {
    	//if the GUI user has permission level of 0, then allow them to send information
    	if(server.getGUILoginMode()==0){
    		ByteArrayOutputStream toSend = new ByteArrayOutputStream();
    		messageFactory.sendTestMail(toSend,theConfig);
    		String result =  communicator.send(toSend.toString(StandardCharsets.UTF_8));
	        if (result.indexOf("done") > 0) {
	        	JOptionPane.showMessageDialog(this, Internationalization.translate("mailSent"), Internationalization.translate("mailSent"), JOptionPane.PLAIN_MESSAGE);
	        } else {
	        	JOptionPane.showMessageDialog(this, Internationalization.translate("mailError"), Internationalization.translate("mailError"), JOptionPane.PLAIN_MESSAGE);
	        }
    	}
	     else
	    	JOptionPane.showMessageDialog(this, Internationalization.translate("permissionDenied"), Internationalization.translate("permissionDenied"), JOptionPane.PLAIN_MESSAGE);  
    } 
    
    /**
     * Asks the server for its configuration and loads the reply through switchConfig, discarding
     * unsaved edits in the panels. "configRead" is shown before parsing, so it appears even when
     * the reply holds no configuration and the current one is kept.
     */
    private void revert() {    	
        ByteArrayOutputStream toSend = new ByteArrayOutputStream();
        messageFactory.sendRequest(toSend);
        String res =  communicator.send(toSend.toString());
        ByteArrayInputStream in = new ByteArrayInputStream(res.getBytes(StandardCharsets.UTF_8));
        JOptionPane.showMessageDialog(this, Internationalization.translate("configRead"), Internationalization.translate("configRead"), JOptionPane.PLAIN_MESSAGE);   
        switchConfig(in);       
    }    
    
     /**
      * If the parser yields no configuration, nothing changes: the old config and panels stay.
      * Otherwise both panels are rebuilt from scratch around the new config, and the test button
      * is disabled again for non-zero modes.
      */
     private void switchConfig(InputStream in) {
        parser configParser = new parser();
        configParser.parse(in); 
        if(configParser.getConfig() != null) {
            theConfig = configParser.getConfig();
            System.out.println("switching");
            eventsPanel = new AlertPanel(theConfig,theStrings, parent);
            emailPanel = new EmailPanel(theConfig, this);
            //disable the test button for users with a permission that is not 0
            if(server.getGUILoginMode()!=0)
            	emailPanel.testButton.setEnabled(false);
            // removeAll drops the tabs together with their mnemonics, which is why titles and
            // mnemonics are all set again here.
            tabbedPane.removeAll();
            tabbedPane.addTab(Internationalization.translate("Events"), eventsPanel);
            tabbedPane.addTab(Internationalization.translate("EmailSettings"), emailPanel);  
            tabbedPane.setMnemonicAt(0, KeyEvent.VK_L);
            tabbedPane.setMnemonicAt(1, KeyEvent.VK_M);
        }      
    }
}
