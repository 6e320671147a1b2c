/*
 * Wraps a value that has passed its checks. withCondition keeps this object while the predicate
 * holds; otherwise it returns a FailedValue carrying the value, message, handler and mode.
 */
package unnamed;

import androidx.window.core.SpecificationComputer;

public final class ConditionalValue extends PriorityQueueBase {

    public final Object value;
    public final SpecificationComputer.VerificationMode mode;
    public final DataStoreKey handler;

    public ConditionalValue(
            Object value, SpecificationComputer.VerificationMode mode, DataStoreKey handler) {
        super(12);
        // Throws NullPointerException at once for a null value, so getValue never returns null.
        value.getClass();
        this.value = value;
        this.mode = mode;
        this.handler = handler;
    }

    @Override
    public final Object getValue() {
        return value;
    }

    @Override
    public final PriorityQueueBase withCondition(String message, Condition predicate) {
        Object value = this.value;
        return (Boolean) predicate.test(value) ? this : new FailedValue(value, message, handler,
                mode);
    }
}
