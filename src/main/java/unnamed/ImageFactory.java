package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.cytatia.mediaplayer.music.R;

/**
 * Makes the two image views of a player screen's background switcher (kind 0 LyricsActivity,
 * kind 1 MediaViewActivity): full size, cropped, and darkened so the text over it stays readable.
 */
public final class ImageFactory implements ViewSwitcher.ViewFactory {
    public final Context context;
    public final int kind;

    public ImageFactory(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final View makeView() {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        imageView.setColorFilter(context.getColor(R.color.colorTintImage_4));
        return imageView;
    }
}
