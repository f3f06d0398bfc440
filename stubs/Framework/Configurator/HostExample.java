/*
 * Stand-in for the configurator host program (the host is not rebuilt): does
 * the host's part in loading the Monitor configurator and no more.
 * Start: java Framework.Configurator.HostExample PORT [GUILOGINMODE]
 * PORT is the Monitor's on this machine; GUILOGINMODE is 0 by default.
 */
package Framework.Configurator;

import configurators.MonitorConfigurator;

import javax.swing.JFrame;

public class HostExample {

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        int mode = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        JFrame frame = new JFrame("Configurator host");
        frame.setSize(400, 200);
        frame.setVisible(true);
        MonitorConfigurator configurator = new MonitorConfigurator(new InternationalizationInterface() {
                public String getPath(String pathType) {
                    return pathType.equals("Help") ? "docs/Languages/en" : "Languages/en";
                }
            });
        System.out.println(configurator.getConfiguratorInfo());
        ComponentAccessHelper helper = new ComponentAccessHelper(configurator.getComponentList()[0], port);
        int result = configurator.invoke(new LoggedInServerInfo(mode), new ComponentAccessHelper[] {helper}, frame);
        System.out.println("invoke returned " + result);
        System.out.println("shutdown returned " + configurator.shutdown());
        System.exit(0);
    }
}
