/*
 * Runs one of several UI or database jobs chosen by kind, on objects stored at construction. Kinds
 * 1, 15 and 16 put cover art and a background bitmap into an activity's views and tint the
 * background by the dark_mode preference. Kind 6 shows a toast and cancels a dialog. Kind 14
 * deletes rows and, while the activity is still alive, posts a TaskRunner back to the UI thread.
 * Other kinds do nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.activity.AudioPreviewVM;
import com.cytatia.mediaplayer.music.activity.PlayListActivity;
import com.cytatia.mediaplayer.music.activity.SongOfListActivity;

import java.util.ArrayList;

public final class TaskRunnable3 implements Runnable {
  public final int kind;
  public final Object first;
  public final Object second;
  public final Object third;

  public TaskRunnable3(
      AppCompatActivity a, Bitmap b, Bitmap c, int kind) {
    this.kind = kind;
    first = a;
    second = b;
    third = c;
  }
  /**
   * Unlike the typed constructor, this one stores b in third and c in second. So for kind 6 the
   * call is (fragment, activity, message), and for kind 14 it is (activity, id, list).
   */
  public TaskRunnable3(Object a, Object b, Object c, int kind) {
    this.kind = kind;
    first = a;
    third = b;
    second = c;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 1:
        AudioPreviewVM a = (AudioPreviewVM) this.first;
        Bitmap b = (Bitmap) this.second;
        Bitmap bmg = (Bitmap) this.third;
        int flags = AudioPreviewVM.NO_FLAGS;
        ImageView imageArt = (a.findViewById(R.id.imageArt));
        imageArt.setImageBitmap(b);

        ImageView imageViewBG = (a.findViewById(R.id.imageViewBG));
        imageViewBG.setImageBitmap(bmg);
        // When the dark_mode preference is true the tint is colorTintImage_4; otherwise, including
        // when the preference is unset, it is colorBackgoundTablayout.
        imageViewBG.setColorFilter(a.getColor(ThemeColors.getInstance(a).prefs.getBoolean("dark_mode", false)
            ? R.color.colorTintImage_4 : R.color.colorBackgoundTablayout));

        // A missing or empty song name or display name is shown as Unknown.
        a.titleView.setText(TextUtils.isEmpty(a.songName) ? "Unknown" : a.songName);
        a.artistView.setText(
            TextUtils.isEmpty(a.songDisplayName) ? "Unknown" : a.songDisplayName);
        break;

      case 6:
        AddToPlaylistDialogFragment a6 = (AddToPlaylistDialogFragment) this.first;
        Toast.makeText((FragmentActivity) this.third, (String) this.second, Toast.LENGTH_SHORT).show();
        a6.dialog.cancel();
        break;

      case 14:
        PlayListActivity b10 = (PlayListActivity) this.first;
        String s10 = (String) this.third;
        ArrayList list21 = (ArrayList) this.second;
        int mode10 = PlayListActivity.defaultMode;
        SongDatabaseHelper helper10 = SongDatabaseHelper.open(b10);
        // The helper is closed in finally, so it is released even when the delete throws.
        try {
          helper10.deleteRowsById(s10, list21);
        } finally {
          helper10.close();
        }
        // The follow-up runnable is posted only while the activity is neither finishing nor
        // destroyed, so no UI work is queued for a dead screen.
        if (!b10.isFinishing()) {
          if (!b10.isDestroyed()) {
            b10.runOnUiThread(new TaskRunner(13, b10));
          }
        }
        break;

      case 15:
        PlayListActivity a22 = (PlayListActivity) this.first;
        Bitmap c22 = (Bitmap) this.second;
        Bitmap bg22 = (Bitmap) this.third;
        int mode12 = PlayListActivity.defaultMode;
        ImageView art12 = a22.findViewById(R.id.imageArt);
        art12.setImageBitmap(c22);
        ImageView bgView12 = a22.findViewById(R.id.imageBG);
        bgView12.setImageBitmap(bg22);
        if (ThemeColors.getInstance(a22).prefs.getBoolean("dark_mode", false)) {
          bgView12.setColorFilter(a22.getColor(R.color.colorTintImage_4));
        } else {
          bgView12.setColorFilter(a22.getColor(R.color.colorBackgoundTablayout));
        }
        break;

      case 16:
        SongOfListActivity a23 = (SongOfListActivity) this.first;
        Bitmap c23 = (Bitmap) this.second;
        Bitmap bg23 = (Bitmap) this.third;
        int mode13 = SongOfListActivity.NO_MODE;
        ImageView art13 = a23.findViewById(R.id.imageArt);
        art13.setImageBitmap(c23);
        ImageView bgView13 = a23.findViewById(R.id.imageBG);
        bgView13.setImageBitmap(bg23);
        if (ThemeColors.getInstance(a23).prefs.getBoolean("dark_mode", false)) {
          bgView13.setColorFilter(a23.getColor(R.color.colorTintImage_4));
        } else {
          bgView13.setColorFilter(a23.getColor(R.color.colorBackgoundTablayout));
        }
        break;

    }
  }
}
