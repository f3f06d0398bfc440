/*
 * Stand-in for the configurator host's API (the host program is not rebuilt):
 * a configurator's name, version and description.
 */
package Framework.Configurator;

public class ConfiguratorInfo {
    private String name;
    private String version;
    private String description;

    public ConfiguratorInfo(String name, String version, String description) {
        this.name = name;
        this.version = version;
        this.description = description;
    }

    public String toString() {
        return name + " " + version + " (" + description + ")";
    }
}
