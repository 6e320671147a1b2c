package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.cytatia.mediaplayer.music.equalizer.FragmentEqualizer;

/**
 * A callback whose kind picks the action; target is the screen it acts on.
 * Kind 11: the equalizer's bass knob (0..1000): the bass boost follows the knob, and the value
 * where the turn ends is saved (key_bassboost_set_strength).
 * Kind 18: the search screen's window insets (system bars and cutout) become the padding of its
 * content.
 */
public final class ResultCallback3 implements VolumeChangeListener, OnApplyWindowInsetsListener {
    public final int kind;
    public final Object target;

    public ResultCallback3(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onStartTracking() {
    }

    @Override
    public void onProgressChanged(int progress) {
        if (kind == 11) {
            FragmentEqualizer fragment = (FragmentEqualizer) target;
            if (fragment.audioEngine != null) {
                fragment.audioEngine.setBassBoostStrength((short) progress);
            }
            fragment.updateBassText();
        }
    }

    @Override
    public void onStopTracking(int progress) {
        if (kind == 11) {
            onProgressChanged(progress);
            FragmentEqualizer fragment = (FragmentEqualizer) target;
            if (fragment.getHostContext() != null) {
                ThemeColors.getInstance(fragment.getHostContext()).setInt(progress, "key_bassboost_set_strength");
            }
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        if (kind == 18) {
            Insets values = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            view.setPadding(values.left, values.top, values.right, values.bottom);
        }
        return insets;
    }
}
