/*
 * Declares one boolean flag, off by default, that enables verbose logging.
 */
package unnamed;

public abstract class LogFlags {
    public static final Flag verboseLogEnabled = Flag.ofBoolean("gads:log:verbose_enabled", false);
}
