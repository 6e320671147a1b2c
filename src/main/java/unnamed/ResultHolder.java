/*
 * Exposes a ComponentRequest's current result: both getters cast it to AdInfo and pass it through
 * ValueChecks.checkNotNull before returning it.
 */
package unnamed;

public final class ResultHolder implements ValueProvider {
    public final ComponentRequest holder;

    public ResultHolder(ComponentRequest holder) {
        this.holder = holder;
    }

    public final AdInfo getResult() {
        AdInfo localObject = (AdInfo) holder.result;
        ValueChecks.checkNotNull(localObject);
        return localObject;
    }

    @Override
    public Object getValue() {
        AdInfo localObject = (AdInfo) holder.result;
        ValueChecks.checkNotNull(localObject);
        return localObject;
    }
}
