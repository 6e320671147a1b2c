/*
 * Rebuilds ItemText entries from a Parcel and sizes ItemText arrays, serving as ItemText.CREATOR
 * for bundle transport.
 */
package com.cytatia.versionpremium;

import android.os.Parcel;
import android.os.Parcelable;

public final class ItemTextCreator implements Parcelable.Creator {
   public final Object createFromParcel(Parcel parcel) {
      return new PremiumReview.Builder.ItemText(parcel);
   }

   public final Object[] newArray(int size) {
      return new PremiumReview.Builder.ItemText[size];
   }
}
