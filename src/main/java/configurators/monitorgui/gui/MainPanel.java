/*
 * Top-level window for editing a monitor's configuration. main fetches the configuration from a
 * monitor at a port given on the command line, loads the alert strings and builds the frame, which
 * creates its own RealCommunicator for that port. Menu actions load or save XML files, commit to
 * the monitor, or revert by requesting its configuration again. File loads and reverts both go
 * through switchConfig, which parses the XML and rebuilds both tabs. No login mode is checked, so
 * commit and test mail are always enabled, and closing the window or choosing exit ends the JVM.
 */
package configurators.monitorgui.gui;

import configurators.monitorgui.data.ConfigData;
import configurators.monitorgui.net.Communicator;
import configurators.monitorgui.net.RealCommunicator;
import configurators.monitorgui.xml.AlertStrings;
import configurators.monitorgui.xml.MessageFactory;
import configurators.monitorgui.xml.parser;
import configurators.monitorgui.xml.writer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/* This is the Swing GUI component that combines together the tabed Panels
 * with the communication mechanism for requesting, commiting and reverting
 */

public class MainPanel extends JFrame implements MainThing {

    private ConfigData theConfig;
    private AlertStrings theStrings;		
    private MessageFactory messageFactory;
    /**
     * Created in the constructor for the given port. Every network action in this frame uses it.
     */
    private Communicator communicator = null;
    private JTabbedPane tabbedPane;
    private AlertPanel eventsPanel;
    private EmailPanel emailPanel;
    
    /**
     * Builds the frame, shows it and returns. A JFrame's setVisible does not block, so the
     * constructor finishes while the window stays open.
     */
    public MainPanel(ConfigData config, AlertStrings strings, int port) {
        super(Internationalization.translate("Configuration"));
        communicator = new RealCommunicator(port);
        getContentPane().setBackground(new Color(124,148,196));

        
        // These ToolTipManager settings are shared by every Swing component in the process, not
        // just this frame.
        ToolTipManager.sharedInstance().setInitialDelay(100); //tooltip appears in 0.1seconds.
        ToolTipManager.sharedInstance().setDismissDelay(1000); //tooltip will dismiss in 1 second   
        theConfig = config;
        theStrings = strings;
        messageFactory = new MessageFactory();
       
        getContentPane().setLayout(new BorderLayout());       
        JMenuItem loadButton = new JMenuItem(Internationalization.translate("load"));
        JMenuItem saveButton = new JMenuItem(Internationalization.translate("save"));
        JMenuItem commitButton = new JMenuItem(Internationalization.translate("commit"));
        JMenuItem revertButton = new JMenuItem(Internationalization.translate("revert"));
        JMenuItem exitButton = new JMenuItem(Internationalization.translate("exit"));
        JMenuItem aboutButton = new JMenuItem(Internationalization.translate("about"));
        JMenuItem helpButton = new JMenuItem(Internationalization.translate("Help"));
        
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
                    // Posting WINDOW_CLOSING sends exit through the same close handling as the
                    // window's close button, so EXIT_ON_CLOSE ends the application.
                    dispatchEvent(new WindowEvent(MainPanel.this, WindowEvent.WINDOW_CLOSING));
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
        
        helpButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e)
                    {
                        help();
                    }            
                }
            );
        
        JMenuBar menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu(Internationalization.translate("File"));
        fileMenu.setMnemonic('F');
        JMenu helpMenu = new JMenu(Internationalization.translate("Help"));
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
        // The frame itself is the owner passed to the AlertPanel, and the EmailPanel receives it
        // too.
        eventsPanel = new AlertPanel(config,strings,this);
        emailPanel = new EmailPanel(config, this);
        tabbedPane = new JTabbedPane();
        tabbedPane.addTab("Alert Events", eventsPanel);
        // Each mnemonic is set right after its tab is added, because setMnemonicAt throws when the
        // index does not yet exist.
        tabbedPane.setMnemonicAt(0, KeyEvent.VK_L);
        tabbedPane.addTab(Internationalization.translate("email"), emailPanel);
        tabbedPane.setMnemonicAt(1, KeyEvent.VK_M);
        tabbedPane.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        // The listener reads the eventsPanel field when the event fires, so after switchConfig
        // replaces it, selecting tab 0 refreshes the new panel.
        tabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (tabbedPane.getSelectedIndex() == 0) {
					eventsPanel.update();
				} 			
			}
        });
        setJMenuBar(menuBar);
        getContentPane().add(tabbedPane, BorderLayout.CENTER);
        
//      place the frame a sixth of the screen in from the top left corner
        Toolkit kit=Toolkit.getDefaultToolkit();
        Dimension screenSize = kit.getScreenSize();
        // Integer division truncates. On a 1280x1024 screen the corner lands at (213, 170).
        setLocation(screenSize.width/6, screenSize.height/6);

        // Closing the frame ends the whole JVM, not just this window.
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        pack();
        setVisible(true);       
    }
    
    /**
     *  Opens the frame on the configuration of the Monitor on this machine
     *  at the port given.
     */
    public static void main(String[] args) throws Exception {
        // args[0] must be present and numeric, or the exception propagates out of main. The
        // configuration is fetched with a separate RealCommunicator before any window exists, and
        // a reply that parses to nothing ends the process with status 1.
        int port = Integer.parseInt(args[0]);
        ByteArrayOutputStream toSend = new ByteArrayOutputStream();
        new MessageFactory().sendRequest(toSend);
        parser configParser = new parser();
        configParser.parse(new ByteArrayInputStream(new RealCommunicator(port).send(toSend.toString()).getBytes(StandardCharsets.UTF_8)));
        if (configParser.getConfig() == null) {
            System.err.println("The Monitor at port " + port + " gave no configuration");
            System.exit(1);
        }
        // Alert strings are read from Common/alertStrings.xml relative to the working directory.
        // If this fails, the exception leaves main before the frame is created.
        AlertStrings strings = new AlertStrings(new FileInputStream("Common" + File.separator + "alertStrings.xml"));
        // No reference is kept, because the constructor shows the frame and Swing keeps it alive.
        new MainPanel(configParser.getConfig(), strings, port);
    }

    private void about() {
        JOptionPane.showMessageDialog(this, Internationalization.translate("aboutMessage"));   
    }
    
    /**
     * Offers monitorconfig.xml as the default name, and cancelling does nothing. Writer exceptions
     * are shown with their message rather than propagated.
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
     * Opens the chosen file and passes the stream to switchConfig, the same path revert uses for
     * server replies.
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
     * Serialises theConfig, decodes the bytes as UTF-8 and sends them. The reply is ignored and no
     * confirmation is shown.
     */
    private void commit() {
        ByteArrayOutputStream toSend = new ByteArrayOutputStream();
        messageFactory.sendConfig(toSend,theConfig);
        communicator.send(toSend.toString(StandardCharsets.UTF_8));
    }

    /**
     * Sends a test-mail request built from the current configuration. The reply is not checked, so
     * "mailSent" appears whenever send returns. No menu item in this class calls this public
     * method.
     */
    public void testMail() {
        ByteArrayOutputStream toSend = new ByteArrayOutputStream();
        messageFactory.sendTestMail(toSend,theConfig);
        communicator.send(toSend.toString(StandardCharsets.UTF_8));
        JOptionPane.showMessageDialog(this, Internationalization.translate("mailSent"), Internationalization.translate("mailSent"), JOptionPane.PLAIN_MESSAGE);
    }

    
    /**
     * Runs the help script from the working directory with no arguments, picking the batch file
     * when os.name starts with WINDOWS. Failures are only printed.
     */
    private void help() {
        try
        {
            String osName= System.getProperty("os.name").toUpperCase();
            if(osName.startsWith("WINDOWS")) {
                //using DOS notation
                Runtime.getRuntime().exec("startmonitorhelp.bat"); 
            } else {
                Runtime.getRuntime().exec("./startmonitorhelp.sh");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }       
    }
    
    /**
     * Requests the monitor's current configuration and loads the reply through switchConfig,
     * discarding unsaved edits in the panels. No message is shown.
     */
    private void revert() {
        ByteArrayOutputStream toSend = new ByteArrayOutputStream();
        messageFactory.sendRequest(toSend);
        String res =  communicator.send(toSend.toString());
        ByteArrayInputStream in = new ByteArrayInputStream(res.getBytes(StandardCharsets.UTF_8));
        
        switchConfig(in);       
    }    
    
    /**
     * A reply or file that parses to no configuration leaves everything as it was. Otherwise
     * theConfig and both panels are replaced, and the tabs are rebuilt with translated titles.
     */
    private void switchConfig(InputStream in) {
        parser configParser = new parser();
        configParser.parse(in); 
        if(configParser.getConfig() != null) {
            theConfig = configParser.getConfig();
            System.out.println("switching");
            eventsPanel = new AlertPanel(theConfig,theStrings, this);
            emailPanel = new EmailPanel(theConfig, this);
            tabbedPane.removeAll();
            tabbedPane.addTab(Internationalization.translate("Events"), eventsPanel);
            tabbedPane.addTab(Internationalization.translate("email"), emailPanel);        
        }      
    }
}
