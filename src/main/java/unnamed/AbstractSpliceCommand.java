/*
 * Base for splice commands; toString reports only the concrete subclass's simple name.
 */
package unnamed;

/**
 * Superclass of splice commands.
 */
public abstract class AbstractSpliceCommand implements SpliceCommand {

    @Override
    public String toString() {
        return "SCTE-35 splice command: type=" + getClass().getSimpleName();
    }
}
