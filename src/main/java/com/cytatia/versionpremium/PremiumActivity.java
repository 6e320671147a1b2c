/*
 * Shows the premium purchase screen, configured by the extras bundle that PremiumReview.Builder
 * produces: colors, background, feature rows and product id. The screen finishes at once if the
 * bundle or the product id is missing. Otherwise it themes the views, adds one row per feature
 * item, titles itself with the app label, and hands the product id to a BillingHelper. The helper
 * holds this activity until onDestroy ends the billing connection and clears the reference.
 * notifyPremiumUpdate broadcasts the helper's premium flag back to the waiting PremiumReview.
 */
package com.cytatia.versionpremium;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;

import com.cytatia.mediaplayer.music.R;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.BillingHelper;
import unnamed.PremiumClickListener;
import unnamed.ToolbarMenuListener;

public class PremiumActivity extends AppCompatActivity {
   public Button restoreButton;
   public Button buyButton;
   public ProgressBar progressBar;
   /**
    * Created only after the extras pass their checks, so it stays null when the screen finishes
    * early; onDestroy and notifyPremiumUpdate both read it.
    */
   public BillingHelper billingHelper;
   public LinearLayout itemContainer;
   public TextView priceText;
   public TextView bodyText;

   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.cytatia_library_version_premium_activity_premium);
      this.itemContainer = (LinearLayout)this.findViewById(R.id.content_item);
      ImageView iconView = (ImageView)this.findViewById(R.id.icon_view);
      TextView titleText = (TextView)this.findViewById(R.id.text_title);
      this.bodyText = (TextView)this.findViewById(R.id.text_body);
      this.priceText = (TextView)this.findViewById(R.id.text_Pirce);
      this.buyButton = (Button)this.findViewById(R.id.button_by);
      this.restoreButton = (Button)this.findViewById(R.id.restore_purchases);
      View backgroundView = this.findViewById(R.id.background);
      ImageButton cancelButton = (ImageButton)this.findViewById(R.id.button_cancel);
      Bundle extras = this.getIntent().getExtras();
      // Without extras there is no product to offer, so the screen closes at once.
      if (extras == null) {
         this.finish();
      } else {
         // A value of 0 for any color means unset and is replaced by the library default below; a
         // background of 0 means the background color is used instead.
         int textColor = extras.getInt("color_text", 0);
         int buyTextColor = extras.getInt("color_text_buy", 0);
         int accentColor = extras.getInt("color_accent", 0);
         int backgroundRes = extras.getInt("background", 0);
         int backgroundColor = extras.getInt("color_background", 0);
         String productId = extras.getString("product_id");
         // An empty or missing product id also closes the screen, before any billing setup.
         if (productId != null && !productId.isEmpty()) {
            ArrayList items = extras.getParcelableArrayList("item_text");
            if (textColor == 0) {
               textColor = this.getColor(R.color.cytatia_library_version_premium_color_text);
            }

            if (buyTextColor == 0) {
               buyTextColor = this.getColor(R.color.cytatia_library_version_premium_color_text_buy);
            }

            if (accentColor == 0) {
               accentColor = this.getColor(R.color.cytatia_library_version_premium_color_accent);
            }

            if (backgroundColor == 0) {
               backgroundColor = this.getColor(R.color.cytatia_library_version_premium_color_background);
            }

            ActionBar actionBar = this.getSupportActionBar();
            if (actionBar != null) {
               actionBar.setDisplayHomeAsUpEnabled(true);
               actionBar.hide();
            }

            Iterator iterator;
            PremiumReview.Builder.ItemText itemText;
            View itemView;
            ImageView itemIcon;
            TextView itemLabel;
            // Adds one inflated row per ItemText, with icon and label tinted in the text color;
            // with no items the container stays empty.
            if (items != null && !items.isEmpty()) {
               iterator = items.iterator();

               while(iterator.hasNext()) {
                  itemText = (PremiumReview.Builder.ItemText)iterator.next();
                  // Inflated with the container as parent so layout params resolve, but not
                  // attached; it is added explicitly once it is filled in.
                  itemView = LayoutInflater.from(this).inflate(R.layout.cytatia_library_version_premium_item_text, this.itemContainer, false);
                  itemView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                  itemIcon = (ImageView)itemView.findViewById(R.id.icon_item);
                  itemIcon.setImageResource(itemText.getResIcon());
                  itemIcon.setColorFilter(textColor);
                  itemLabel = (TextView)itemView.findViewById(R.id.text_item);
                  itemLabel.setText(this.getString(itemText.getResString()));
                  itemLabel.setTextColor(textColor);
                  this.itemContainer.addView(itemView);
               }
            }

            iconView.setColorFilter(accentColor);
            iconView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.cytatia_library_version_premium_icon));
            // A drawable resource takes precedence over the plain background color, but the status
            // bar always uses the color.
            if (backgroundRes != 0) {
               backgroundView.setBackgroundResource(backgroundRes);
            } else {
               backgroundView.setBackgroundColor(backgroundColor);
            }

            this.getWindow().setStatusBarColor(backgroundColor);
            this.priceText.setTextColor(accentColor);
            this.priceText.setTextColor(accentColor);
            this.bodyText.setTextColor(textColor);
            StringBuilder titleBuilder = new StringBuilder();
            PackageManager packageManager = this.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo;
            // Looks up this app's label for the title; if the lookup fails, the title falls back
            // to "Version Premium".
            try {
               applicationInfo = packageManager.getApplicationInfo(this.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
               e.printStackTrace();
               applicationInfo = null;
            }

            String appName;
            if (applicationInfo != null) {
               appName = (String)packageManager.getApplicationLabel(applicationInfo);
            } else {
               appName = "Version";
            }

            titleText.setText(titleBuilder.append(appName).append(" Premium").toString());
            titleText.setTextColor(textColor);
            StringBuilder buyText = (new StringBuilder()).append(this.getString(R.string.cytatia_library_version_premium_buy)).append(" Premium");
            this.progressBar = (ProgressBar)this.findViewById(R.id.progressbar);
            this.progressBar.setVisibility(View.VISIBLE);
            // The progress bar is made visible just before billing is set up with the product id.
            this.billingHelper = new BillingHelper(this, this, productId);
            Drawable buyBackground = this.getDrawable(R.drawable.cytatia_library_version_premium_bg_button_buy);
            // The buy button background is tinted with the accent color when the drawable loads;
            // otherwise the untinted resource is used.
            if (buyBackground != null) {
               buyBackground.setColorFilter(new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP));
               this.buyButton.setBackground(buyBackground);
            } else {
               this.buyButton.setBackgroundResource(R.drawable.cytatia_library_version_premium_bg_button_buy);
            }

            this.buyButton.setText(buyText.toString());
            this.buyButton.setTextColor(buyTextColor);
            // One listener class serves three buttons, told apart by the code passed in: 0 on buy,
            // 1 on restore, 2 on cancel.
            this.buyButton.setOnClickListener(new PremiumClickListener(this, 0));
            this.restoreButton.setTextColor(textColor);
            this.restoreButton.setOnClickListener(new PremiumClickListener(this, 1));
            cancelButton.setColorFilter(textColor);
            cancelButton.setOnClickListener(new PremiumClickListener(this, 2));
            Drawable progressDrawable = this.progressBar.getIndeterminateDrawable();
            // Tints the indeterminate spinner with the accent color.
            progressDrawable.setColorFilter(new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP));
            this.progressBar.setProgressDrawable(progressDrawable);
            // Back presses go to ToolbarMenuListener with code 7 and this activity, and the
            // callback is tied to this activity's lifecycle.
            this.getOnBackPressedDispatcher().addCallback(this, new ToolbarMenuListener(7, this));
         } else {
            this.finish();
         }
      }

   }

   public final void onDestroy() {
      super.onDestroy();
      // Ends the billing connection together with the activity, and nulls the client so it is not
      // ended twice.
      BillingHelper helper = this.billingHelper;
      if (helper != null) {
         BillingClient client = helper.billingClient;
         if (client != null) {
            client.endConnection();
         }

         helper.billingClient = null;
         // later billing answers find no screen and are dropped
         helper.premiumActivity = null;
      }
   }

   public final void notifyPremiumUpdate() {
      // Setting the package keeps the broadcast inside this app, where PremiumReview's
      // non-exported receiver waits for it.
      Intent intent = new Intent("library.action.update.PREMIUM");
      intent.setPackage(this.getApplication().getPackageName());
      intent.putExtra("premium", this.billingHelper.premium);
      this.sendBroadcast(intent);
   }
}
