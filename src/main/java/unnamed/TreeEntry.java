/*
 * A mutable map entry that orders by key. Its `equals` and `hashCode` follow the `Map.Entry`
 * rules, and every value change is first checked by the owner.
 */
package unnamed;

import java.util.Map;

public final class TreeEntry implements Map.Entry, Comparable {
    public final TreeOwner owner;
    public final Comparable key;
    public Object value;

    public TreeEntry(TreeOwner owner, Comparable k, Object v) {
        this.owner = owner;
        this.key = k;
        this.value = v;
    }

    /**
     * Compares keys only, so entries with equal keys and different values compare as 0. A
     * non-entry argument throws `ClassCastException`, and a null key in this entry throws
     * `NullPointerException`.
     */
    public final int compareTo(Object o) {
        TreeEntry other = (TreeEntry) o;
        Comparable k = other.key;

        return this.key.compareTo(k);
    }

    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        boolean result = true;

        // Any `Map.Entry` can be equal to this one, not only a `TreeEntry`; keys are compared
        // first, and values only when the keys match.
        if (o instanceof Map.Entry) {
            Map.Entry other = (Map.Entry) o;

            Object oK = other.getKey();

            Object k = this.key;
            Object v = this.value;

            if (k == null) {
                result =  oK == null;
            } else if (!k.equals(oK)) {
                result =  false;
            }

            if (!result) {
                return false;
            }

            Object oV = other.getValue();

            if (v == null) {
                result =  oV == null;
            } else if (!v.equals(oV)) {
                result =  false;
            }

        } else {
            result =  false;
        }
        return result;
    }

    
    public final Object getKey() {
        return this.key;
    }

    
    public final Object getValue() {
        return this.value;
    }

    public final int hashCode() {
        Object k = this.key;
        Object v = this.value;

        int hashK;
        int hashV;

        if (k == null) {
            hashK = 0;
        } else {
            hashK = k.hashCode();
        }

        if (v == null) {
            hashV = 0;
        } else {
            hashV = v.hashCode();
        }

        // Example: a key hash of 6 and a value hash of 3 give 6 ^ 3 = 5, which is the `Map.Entry`
        // formula, so this entry hashes the same as other entries with an equal key and value.
        hashK ^= hashV;
        return hashK;
    }

    public final Object setValue(Object newValue) {
        // The owner's check runs before the write, so if it throws, the entry keeps its old value.
        this.owner.checkMutable();
        Object oldvalue = this.value;
        this.value = newValue;

        return oldvalue;
    }

    public final String toString() {
        Object k = this.key;
        Object v = this.value;

        String key = String.valueOf(k);
        String val = String.valueOf(v);

        int kLen = key.length();
        int vLen = val.length();

        // The builder is presized for the key text, a one-character separator and the value text.
        StringBuilder sb = new StringBuilder(kLen + 1 + vLen);

        return KeyFormatter.join(sb, key, "=", val);
    }


}
