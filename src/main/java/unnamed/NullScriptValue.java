/*
 * Script representation of null: falsy, numerically zero and printed as "null". It rejects method
 * calls and equals every other NullScriptValue instance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The script value for null.
 */
public final class NullScriptValue implements ScriptValue {

    @Override
    public ScriptValue getUndefined() {
        return ScriptValue.UNDEFINED;
    }

    @Override
    public ScriptValue callMethod(final String methodName, final PermissionDialog thisObj, final ArrayList args) {
        throw new IllegalStateException("null has no function " + methodName);
    }

    @Override
    public Boolean toBoolean() {
        return Boolean.FALSE;
    }

    @Override
    public Double toNumber() {
        return 0.0d;
    }

    @Override
    public Iterator getPropertyIterator() {
        // Having no properties, this returns null rather than an empty iterator, so callers must
        // check before iterating.
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        return obj == this || obj instanceof NullScriptValue;
    }

    @Override
    public int hashCode() {
        // A constant hash matches equals, which treats all instances as equal.
        return 1;
    }

    @Override
    public String asString() {
        return "null";
    }


}
