/*
 * A parcelable record of a named property with a timestamp, an origin and a value held in one of
 * three fields: Long, Double or String. The eight-argument constructor takes each field as given,
 * except that for type 1 the double comes from a float. The value constructor always sets type 2
 * and routes an Object into the matching field. getValue reads the fields back in a fixed order,
 * and parceling is delegated to ParcelCreator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class UserProperty extends AbstractSafeParcelable {
    public static final Parcelable.Creator<UserProperty> CREATOR;
    public final int type;

    public final String name;

    public final String origin;

    public final long timestamp;

    public final String stringValue;

    public final Long longValue;

    public final Double doubleValue;

    static {
        CREATOR = new ParcelCreator(11);
    }

    /**
     * Only type 1 replaces the double argument. For example, floatValue 1.5f yields 1.5, and a
     * null float yields null even when a double was passed. Other types keep the given double and
     * ignore the float.
     */
    public UserProperty(int type, String name, long timestamp, Long longValue, Float floatValue, String stringValue, String origin, Double doubleValue) {
        this.type = type;
        this.name = name;
        this.timestamp = timestamp;
        this.longValue = longValue;
        // type 1 stores its double value as a float
        if (type == 1) {
            if (floatValue != null) {
                doubleValue = floatValue.doubleValue();
            } else {
                doubleValue = null;
            }
        }
        this.doubleValue = doubleValue;
        this.stringValue = stringValue;
        this.origin = origin;
    }

    public UserProperty(long timestamp, Object value, String name, String origin) {
        CommonUtils.checkNotEmpty(name);
        this.type = 2;
        this.name = name;
        this.timestamp = timestamp;
        this.origin = origin;
        // A null value leaves all three fields null, so getValue returns null.
        if (value == null) {
            this.longValue = null;
            this.doubleValue = null;
            this.stringValue = null;
        } else if (value instanceof Long) {
            this.longValue = (Long) value;
            this.doubleValue = null;
            this.stringValue = null;
        } else if (value instanceof String) {
            this.longValue = null;
            this.doubleValue = null;
            this.stringValue = (String) value;
        } else if (value instanceof Double) {
            this.longValue = null;
            this.doubleValue = (Double) value;
            this.stringValue = null;
        } else {
            // Any other type, such as an Integer 5, is warned about and then rejected. throw null
            // raises a NullPointerException.
            Logger.warn("User attribute given of un-supported type");
            throw null;
        }
    }

    /**
     * Goes through the value constructor, so the result always has type 2 and uses the same type
     * rules.
     */
    public UserProperty(UserAttribute attribute) {
        this(attribute.timestamp, attribute.value, attribute.name, attribute.origin);
    }

    /**
     * When several fields are set, which the eight-argument constructor allows, the long wins over
     * the double and the double over the string.
     */
    public final Object getValue() {
        Long l = this.longValue;
        if (l != null) {
            return l;
        }
        Double d = this.doubleValue;
        if (d != null) {
            return d;
        }
        String str = this.stringValue;
        if (str != null) {
            return str;
        }
        return null;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        ParcelCreator.writeToParcel(this, parcel);
    }
}
