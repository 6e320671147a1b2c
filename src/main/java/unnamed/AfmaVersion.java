/*
 * Holds an immutable version record whose label string is either given directly or built from the
 * two codes and the test flag. The record writes itself into a Parcel as numbered fields.
 * getCurrent returns a test version with fixed codes.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class AfmaVersion extends ParcelableBase {
    public static final Parcelable.Creator<AfmaVersion> CREATOR = new IndexedCreator(17);
    public final String versionString;
    public final int versionCode;
    public final int secondaryVersionCode;
    public final boolean isTest;
    public final boolean isSubmodule;

    public AfmaVersion(int versionCode, int secondaryVersionCode, int reserved, boolean isTest, boolean isSubmodule) {
        this(buildVersionString(versionCode, secondaryVersionCode, isTest), versionCode, secondaryVersionCode, isTest, isSubmodule);
    }

    public AfmaVersion(int versionCode, int secondaryVersionCode, boolean isTest) {
        this(versionCode, secondaryVersionCode, 0, isTest, false);
    }

    public AfmaVersion(String versionString, int versionCode, int secondaryVersionCode, boolean isTest, boolean isSubmodule) {
        this.versionString = versionString;
        this.versionCode = versionCode;
        this.secondaryVersionCode = secondaryVersionCode;
        this.isTest = isTest;
        this.isSubmodule = isSubmodule;
    }

    private static String buildVersionString(int versionCode, int secondaryVersionCode, boolean isTest) {
        // A test version gets the suffix 0, and any other version gets 1.
        String suffix = isTest ? "0" : "1";
        // The capacity counts the 12-character prefix plus its dot as 13, then the digits of both
        // codes, then 2 for the last dot and the suffix; for getCurrent that is 8 + 13 + 8 + 2 =
        // 31.
        StringBuilder sb = new StringBuilder(String.valueOf(versionCode).length() + 13 + String.valueOf(secondaryVersionCode).length() + 2);
        ListUtils.appendParts(sb, "afma-sdk-a-v", versionCode, ".", secondaryVersionCode);
        return ListUtils.appendAndToString(sb, ".", suffix);
    }

    public static AfmaVersion getCurrent() {
        return new AfmaVersion(12451000, 12451000, true);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Fields go out with ids 2 to 6 in this order, each int field behind a header declaring 4
        // bytes, and the booleans are written as 1 or 0.
        int header = DocumentResolver.beginObject(parcel, 20293);
        DocumentResolver.writeString(parcel, 2, this.versionString);
        DocumentResolver.writeFieldHeader(parcel, 3, 4);
        parcel.writeInt(this.versionCode);
        DocumentResolver.writeFieldHeader(parcel, 4, 4);
        parcel.writeInt(this.secondaryVersionCode);
        DocumentResolver.writeFieldHeader(parcel, 5, 4);
        parcel.writeInt(this.isTest ? 1 : 0);
        DocumentResolver.writeFieldHeader(parcel, 6, 4);
        parcel.writeInt(this.isSubmodule ? 1 : 0);
        DocumentResolver.endObject(parcel, header);
    }
}
