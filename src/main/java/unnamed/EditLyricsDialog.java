/*
 * Builds a dialog for editing a song's lyrics. The constructor inflates the layout, sizes the
 * window relative to the screen, and tints the title, buttons and text field with the theme's text
 * color. The cancel, save, remove and paste buttons each get an EditLyricsClickListener for this
 * dialog, with codes 0 to 3. songId and listener are not set here and are left to callers.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.customview.ButtonImage;

public final class EditLyricsDialog extends Dialog {
    public final TextView titleView;
    public final AppCompatEditText lyricsView;
    public long songId;
    public ActivityResultListener listener;
    public EditLyricsDialog(Context context) {
        super(context);
        setContentView(R.layout.layout_dialog_edit_lyrics);
        Resources resources = context.getResources();
        // Landscape gets 90% of the screen height and portrait 70%, while the width is always 90%.
        // For example, a 1080x2400 portrait display gives a 972x1680 pixel window.
        float heightPercent = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 0.9f : 0.7f;
        int w = (int) (resources.getDisplayMetrics().widthPixels * 0.9f);
        int h = (int) (resources.getDisplayMetrics().heightPixels * heightPercent);
        getWindow().setLayout(w, h);
        // Removes the window's default background so only the layout's own views are drawn.
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        ThemeColors themeColors = ThemeColors.getInstance(getContext());
        titleView = findViewById(R.id.text_title);
        titleView.setTextColor(themeColors.getTextColor());

        Button cancelButton = findViewById(R.id.button_cancel);
        cancelButton.setTextColor(themeColors.getTextColor());
        // The cancel icon is tinted to the theme text color and placed at the start side of the
        // button.
        cancelButton.setCompoundDrawablesRelative(ActivityUtils.getTintedDrawable(getContext(), R.drawable.ic_button_cancel, themeColors.getTextColor()), null, null, null);
        cancelButton.setOnClickListener(new EditLyricsClickListener(this, 0));

        Button saveButton = findViewById(R.id.button_save);
        saveButton.setTextColor(themeColors.getTextColor());
        saveButton.setCompoundDrawablesRelative(ActivityUtils.getTintedDrawable(getContext(), R.drawable.ic_button_save, themeColors.getTextColor()), null, null, null);
        saveButton.setOnClickListener(new EditLyricsClickListener(this, 1));

        ImageView backgroundImageView = findViewById(R.id.image_background);
        // Lets AppStateHolder, created with type 0, fill the background image view.
        new AppStateHolder(context, backgroundImageView, 0).applyBackground();

        // The edit-text background drawable is tinted with the same text color as the text.
        Drawable lineDrawable = ActivityUtils.getTintedDrawable(getContext(), R.drawable.bg_edittext, themeColors.getTextColor());
        lyricsView = findViewById(R.id.editText_lyrics);
        lyricsView.setBackgroundDrawable(lineDrawable);
        lyricsView.setTextColor(themeColors.getTextColor());

        ButtonImage removeButton = findViewById(R.id.button_remove);
        removeButton.setOnClickListener(new EditLyricsClickListener(this, 2));
        ButtonImage pasteButton = findViewById(R.id.button_paste);
        pasteButton.setOnClickListener(new EditLyricsClickListener(this, 3));
    }

}
