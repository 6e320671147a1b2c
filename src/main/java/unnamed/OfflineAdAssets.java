/*
 * Immutable value holding an optional advertiser name, a required image URL and an optional icon
 * drawable, with field-by-field equals, hashCode and toString.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class OfflineAdAssets {
    public final String advertiserName;
    public final String imageUrl;
    public final Drawable icon;

    public OfflineAdAssets(String advertiserName, String imageUrl, Drawable drawable) {
        this.advertiserName = advertiserName;
        // advertiserName and the drawable may be null. A null imageUrl is reported to
        // ErrorReporter2, and then construction fails, because throw null raises a
        // NullPointerException.
        if (imageUrl != null) {
            this.imageUrl = imageUrl;
            this.icon = drawable;
            return;
        }
        ErrorReporter2.reportNull("Null imageUrl");
        throw null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof OfflineAdAssets) {
            OfflineAdAssets offlineAdAssets = (OfflineAdAssets) obj;
            if (this.advertiserName == null ? offlineAdAssets.advertiserName == null : this.advertiserName.equals(offlineAdAssets.advertiserName)) {
                // imageUrl is compared directly because the constructor guarantees it is non-null;
                // the icon is compared with Drawable.equals.
                if (this.imageUrl.equals(offlineAdAssets.imageUrl) && (this.icon == null ? offlineAdAssets.icon == null : this.icon.equals(offlineAdAssets.icon))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String str = this.advertiserName;
        // Each step XORs in the next field's hash and multiplies by 1000003. Null fields add 0, so
        // objects that are equal by equals get equal hashes.
        int hashCode = ((str == null ? 0 : str.hashCode()) ^ 1000003) * 1000003;
        String str2 = this.imageUrl;
        int hashCode2 = (str2.hashCode() ^ hashCode) * 1000003;
        Drawable drawable = this.icon;
        return hashCode2 ^ (drawable != null ? drawable.hashCode() : 0);
    }

    @Override
    public final String toString() {
        String valueOf = String.valueOf(this.icon);
        String str = this.advertiserName;
        String str2 = this.imageUrl;
        int length = String.valueOf(str).length();
        // The capacity is only an estimate. 42 is the length of the first two literals, 7 is the
        // length of ", icon=" and 1 is the length of "}". A null name adds 4, since String.valueOf
        // turns it into "null".
        StringBuilder sb = new StringBuilder((length + 42) + 7 + str2.length() + 1 + valueOf.length());
        sb.append("OfflineAdAssets{advertiserName=");
        sb.append(str);
        sb.append(", imageUrl=");
        sb.append(str2);
        sb.append(", icon=");
        sb.append(valueOf);
        sb.append("}");
        return sb.toString();
    }
}
