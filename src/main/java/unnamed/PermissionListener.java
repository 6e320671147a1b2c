package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.cytatia.mediaplayer.music.activity.MediaViewActivity;
import com.cytatia.mediaplayer.music.activity.PlayListActivity;
import com.cytatia.mediaplayer.music.activity.SearchActivity;
import com.cytatia.mediaplayer.music.activity.SongOfListActivity;

/**
 * "Allow" of the dialog that asks for the right to change system settings (needed to set a
 * ringtone): opens the system page for this app through the owner's result launcher, whose
 * callback sets the ringtone once the right is granted. kind names the owner: 0
 * MediaViewActivity, 2 PlayListActivity, 4 SearchActivity, 5 SongOfListActivity, 8 TrackListFragment2,
 * 9 AlbumFragment.
 */
public final class PermissionListener implements CacheCleaner {
    public final int kind;
    public final Object owner;
    public final Context context;

    public PermissionListener(int kind, Object owner, Context context) {
        this.kind = kind;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void runCleanup() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        switch (kind) {
            case 0:
                ((MediaViewActivity) owner).writeSettingsLauncher.launch(intent);
                break;
            case 2:
                ((PlayListActivity) owner).permissionLauncher.launch(intent);
                break;
            case 4:
                ((SearchActivity) owner).settingsLauncher.launch(intent);
                break;
            case 5:
                ((SongOfListActivity) owner).sortResultLauncher.launch(intent);
                break;
            case 8:
                ((TrackListFragment2) owner).writeSettingsLauncher.launch(intent);
                break;
            case 9:
                ((AlbumFragment) owner).writeSettingsLauncher.launch(intent);
                break;
        }
    }
}
