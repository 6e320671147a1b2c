/*
 * Base class for JSON tree nodes, offering checked downcasts and a text form. getAsJsonObject and
 * getAsJsonPrimitive return this when it is the matching subclass; otherwise they report through
 * ErrorReporter2.fail and return null if that call returns. getAsString throws
 * UnsupportedOperationException naming the subclass unless a subclass overrides it. toString
 * writes the node through a JsonStreamWriter with strictness zzibl.LENIENT into a StringBuilder
 * and rethrows any IOException as AssertionError.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzibl;

import java.io.IOException;

public abstract class JsonElement {
    public final JsonObjectNode getAsJsonObject() {
        if (this instanceof JsonObjectNode) {
            return (JsonObjectNode) this;
        } else {
            ErrorReporter2.fail("Not a JSON Object: " + this);
        }
        return null;
    }

    public final JsonPrimitiveNode getAsJsonPrimitive() {
        if (this instanceof JsonPrimitiveNode) {
            return (JsonPrimitiveNode) this;
        } else {
            ErrorReporter2.fail("Not a JSON Primitive: " + this);
        }
        return null;
    }

    public String getAsString() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    @Override
    public final String toString() {
        try {
            StringBuilder sb = new StringBuilder();
            JsonStreamWriter writer = new JsonStreamWriter(new StringAppendWriter(sb));
            writer.strictness = zzibl.LENIENT;
            JsonElementWriter.write(writer, this);
            return sb.toString();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
