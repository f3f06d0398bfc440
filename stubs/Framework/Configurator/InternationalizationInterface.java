/*
 * Stand-in for the configurator host's API (the host program is not rebuilt):
 * the helper that tells a configurator where its resources ("Resource") and
 * its help ("Help") lie.
 */
package Framework.Configurator;

public interface InternationalizationInterface {

    String getPath(String pathType);
}
