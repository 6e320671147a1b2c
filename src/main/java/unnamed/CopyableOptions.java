/*
 * OptionsBase subclass with an empty constructor and one passing another OptionsBase upward.
 */
package unnamed;

public final class CopyableOptions extends OptionsBase {
    public CopyableOptions() {
    }

    public CopyableOptions(OptionsBase options) {
        super(options);
    }
}
