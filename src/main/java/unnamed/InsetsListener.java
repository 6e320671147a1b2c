package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.cytatia.mediaplayer.music.activity.MediaViewActivity;

/**
 * Player theme 3 draws under the system bars; its content is kept clear of them by padding
 * main_content with the bars' insets.
 */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final int kind;
    public final MediaViewActivity activity;

    public InsetsListener(int kind, MediaViewActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }
}
