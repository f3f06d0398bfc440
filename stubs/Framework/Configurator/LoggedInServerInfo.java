/*
 * Stand-in for the configurator host's API (the host program is not rebuilt):
 * the server that the user is logged in to, with the user's GUI login mode
 * (0 may change the configuration).
 */
package Framework.Configurator;

public class LoggedInServerInfo {
    private int guiLoginMode;

    public LoggedInServerInfo(int guiLoginMode) {
        this.guiLoginMode = guiLoginMode;
    }

    public int getGUILoginMode() {
        return guiLoginMode;
    }
}
