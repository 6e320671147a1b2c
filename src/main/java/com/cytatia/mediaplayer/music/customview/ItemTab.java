/*
 * A vertical, centred tab holding an icon above a title, with the theme's borderless ripple as its
 * background. setItem fills both views, and setSelectedItem colors them with the accent or neutral
 * theme color and starts or clears the icon's zoom animation.
 */
package com.cytatia.mediaplayer.music.customview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatia.mediaplayer.music.R;

import unnamed.ThemeColors;

public class ItemTab extends LinearLayout {
    public final ImageView icon;
    public final TextView title;

    public ItemTab(Context context) {
        super(context);
        
        // attachToRoot true adds the inflated views as children of this layout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.custom_item_tab, this, true);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = findViewById(R.id.icon_view);
        title = findViewById(R.id.title_view);

        TypedValue outValue = new TypedValue();
        // Passing true resolves references, so resourceId holds the drawable resource passed to
        // setBackgroundResource.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true);
        setBackgroundResource(outValue.resourceId);
    }

    public final void setItem(int icon2, String title2) {
        this.icon.setImageResource(icon2);
        this.title.setText(title2);
    }

    public void setSelectedItem(boolean z) {
        int c = z ? ThemeColors.getInstance(getContext()).getAccentColor() : ThemeColors.getInstance(getContext()).getNeutralColor();
        if(z) {
            // Selecting attaches the zoom animation to the icon, and deselecting clears it.
            icon.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.amin_tab_zoom_out));
        } else {
            icon.clearAnimation();
        }
        icon.setColorFilter(c);
        title.setTextColor(c);
    }
}
