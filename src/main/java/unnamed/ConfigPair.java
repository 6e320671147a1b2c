/*
 * Holds a ConfigSource and a ConfigListener together in two final public fields, which the
 * constructor sets without null checks.
 */
package unnamed;

public final class ConfigPair {

    public final ConfigSource config;

    public final ConfigListener listener;

    public ConfigPair(ConfigSource config, ConfigListener listener) {
        this.config = config;
        this.listener = listener;
    }

}
