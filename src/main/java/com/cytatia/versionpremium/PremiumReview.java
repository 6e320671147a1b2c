/*
 * Launches the premium purchase screen and reports the outcome through OnUpdateListener. Builder
 * gathers colors, a background resource, feature rows and a product id into a Bundle under the
 * public key constants, and PremiumActivity reads them back. launcher either reports true at once
 * when the process-wide premium flag is set, or registers a one-shot receiver for the update
 * broadcast. In both cases it then starts PremiumActivity.
 */
package com.cytatia.versionpremium;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.ContextCompat;

import com.cytatia.mediaplayer.music.R;

import java.util.ArrayList;

public class PremiumReview {
   /**
    * PremiumActivity reads these same strings as literals, so each key must stay identical on both
    * sides.
    */
   public static final String ACTION = "library.action.update.PREMIUM";
   public static final String BACKGROUND = "background";
   public static final String COLOR_ACCENT = "color_accent";
   public static final String COLOR_BACKGROUND = "color_background";
   public static final String COLOR_TEXT = "color_text";
   public static final String COLOR_TEXT_BUY = "color_text_buy";
   public static final String ITEM_TEXT = "item_text";
   public static final String PREMIUM = "premium";
   public static final String PRODUCT_ID = "product_id";
   /**
    * Static, so there is one flag per process shared by all reviews; in this code only setPremium
    * changes it.
    */
   public static boolean premium;
   public final Context context;
   public final Bundle extras;
   public final PremiumReview.OnUpdateListener listener;
   /**
    * Set while a result is awaited and nulled by the receiver itself once it fires.
    */
   public BroadcastReceiver receiver;

   public PremiumReview(Context context, Bundle extras, PremiumReview.OnUpdateListener listener) {
      this.context = context;
      this.extras = extras;
      this.listener = listener;
   }

   public static boolean isPremium() {
      return premium;
   }

   public static void setPremium(boolean value) {
      premium = value;
   }

   public void launcher() {
      boolean isPremium = isPremium();
      Context launchContext = this.context;
      // When premium is already set, the listener gets true before the screen starts and no
      // receiver is registered, so the purchase screen reports nothing further here.
      if (!isPremium) {
         // Wait for the purchase result broadcast sent by PremiumActivity
         this.receiver = new PremiumReview$1(this);
         IntentFilter filter = new IntentFilter("library.action.update.PREMIUM");
         ContextCompat.registerReceiver(launchContext, this.receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
      } else {
         PremiumReview.OnUpdateListener updateListener = this.listener;
         if (updateListener != null) {
            updateListener.onResult(true);
         }
      }

      // The screen is started in both branches, with the bundle built by Builder.build.
      Intent intent = new Intent(launchContext, PremiumActivity.class);
      intent.putExtras(this.extras);
      launchContext.startActivity(intent);
   }

   public static class Builder {
      public final Context context;
      public final String productId;
      public PremiumReview.OnUpdateListener listener;
      /**
       * Zero means unset for every color and for the background, and PremiumActivity then falls
       * back to its defaults, so a color whose int value is 0 cannot be requested.
       */
      public int colorTextBuy = 0;
      public int colorText = 0;
      public int colorAccent = 0;
      public int background = 0;
      public int colorBackground = 0;
      /**
       * Feature rows keep insertion order; each add call appends, so a duplicate call shows the
       * row twice.
       */
      public final ArrayList items = new ArrayList();

      public Builder(Context context, String productId) {
         this.context = context;
         this.productId = productId;
      }

      public PremiumReview.Builder addItemRemoveAds() {
         return this.addItemView(R.drawable.cytatia_library_version_premium_ic_remove_ads, R.string.cytatia_library_version_premium_remove_all_ads);
      }

      public PremiumReview.Builder addItemTheme() {
         return this.addItemView(R.drawable.cytatia_library_version_premium_ic_theme, R.string.cytatia_library_version_premium_unlock_all_themes);
      }

      public PremiumReview.Builder addItemView(int resIcon, int resString) {
         PremiumReview.Builder.ItemText itemText = new PremiumReview.Builder.ItemText(resIcon, resString);
         this.items.add(itemText);
         return this;
      }

      /**
       * Each call builds a fresh Bundle from the builder's current values under the key constants.
       */
      public PremiumReview build() {
         Bundle bundle = new Bundle();
         bundle.putInt("color_accent", this.colorAccent);
         bundle.putInt("color_text", this.colorText);
         bundle.putInt("color_background", this.colorBackground);
         bundle.putInt("background", this.background);
         bundle.putInt("color_text_buy", this.colorTextBuy);
         bundle.putParcelableArrayList("item_text", this.items);
         bundle.putString("product_id", this.productId);
         return new PremiumReview(this.context, bundle, this.listener);
      }

      public PremiumReview.Builder setBackground(int background) {
         this.background = background;
         return this;
      }

      public PremiumReview.Builder setColorAccent(int colorAccent) {
         this.colorAccent = colorAccent;
         return this;
      }

      public PremiumReview.Builder setColorBackground(int colorBackground) {
         this.colorBackground = colorBackground;
         return this;
      }

      public PremiumReview.Builder setColorText(int colorText) {
         this.colorText = colorText;
         return this;
      }

      public PremiumReview.Builder setColorTextBuy(int colorTextBuy) {
         this.colorTextBuy = colorTextBuy;
         return this;
      }

      public PremiumReview.Builder setOnUpdateListenner(PremiumReview.OnUpdateListener listener) {
         this.listener = listener;
         return this;
      }

      /**
       * A feature row held as two resource ids, the icon and then the string.
       */
      public static class ItemText implements Parcelable {
         public static final Creator<PremiumReview.Builder.ItemText> CREATOR = new ItemTextCreator();
         public final int resIcon;
         public final int resString;

         public ItemText(int resIcon, int resString) {
            this.resIcon = resIcon;
            this.resString = resString;
         }

         /**
          * Reads resIcon before resString, the same order writeToParcel writes them; changing one
          * order without the other swaps the two ids.
          */
         public ItemText(Parcel parcel) {
            this.resIcon = parcel.readInt();
            this.resString = parcel.readInt();
         }

         public int describeContents() {
            return 0;
         }

         public int getResIcon() {
            return this.resIcon;
         }

         public int getResString() {
            return this.resString;
         }

         public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeInt(this.resIcon);
            parcel.writeInt(this.resString);
         }
      }
   }

   public interface OnUpdateListener {
      void onResult(boolean premium);
   }
}
