/*
 * Runs one of several jobs, chosen by an integer type, each casting target to the component it
 * expects. An unmatched type does nothing, and a target of the wrong class throws
 * ClassCastException. Jobs that gather data off the main thread (the preset list, a track bitmap,
 * ringtone-folder songs) hand the result back through runOnUiThread or View.post. Type 10
 * schedules type 0 on a new pool, and type 25 reposts its own countdown task every second while
 * the view stays attached.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.ServiceMediaPlayer;
import com.cytatia.mediaplayer.music.activity.ListCutActivity;
import com.cytatia.mediaplayer.music.activity.LyricsActivity;
import com.cytatia.mediaplayer.music.activity.MediaViewActivity;
import com.cytatia.mediaplayer.music.activity.MyApplication;
import com.cytatia.mediaplayer.music.activity.PlayListActivity;
import com.cytatia.mediaplayer.music.activity.SettingActivity;
import com.cytatia.mediaplayer.music.activity.ShortcutActivity;
import com.cytatia.mediaplayer.music.customview.TimerAndPlaybackSpeedView;
import com.cytatia.mediaplayer.music.equalizer.FragmentEqualizer;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TaskRunner implements Runnable
{
	public final int type;
	public final Object target;
	
	public TaskRunner(int type, Object target)
	{
		this.type = type;
		this.target = target;
	}
	
	@Override
	public final void run()
	{
		switch(type){
			case 0:
			FragmentEqualizer fr0 = (FragmentEqualizer) target;
			ArrayList<PresetItem> list0 = new ArrayList<>();
			
			EqualizerController eq0 = fr0.audioEngine;
			if (eq0 != null)
			{
				ArrayList<PresetItem> listCustom = new ArrayList<>();
				JSONArray arr0 = eq0.presetJson;
				if (arr0 != null && arr0.length() >= 3)
				{
					// Walks from the last entry down to index 2, skipping the first two, so later
					// entries come first; for example, length 5 reads indexes 4, 3, 2.
					for (int i = arr0.length() - 1; i >= 2; i--)
					{
						try
						{
							JSONObject ob0 = arr0.getJSONObject(i);
							if (ob0 != null)
							{
								long id0 = ob0.getLong("id_band");
								String name0 = ob0.getString("name_band");
								listCustom.add(new PresetItem(name0, id0));
							}
						}
						catch (Exception e)
						{
							// A malformed entry is recorded and skipped, and the remaining entries
							// still load.
							CrashlyticsWrapper.getInstance().recordException(e);
						}
					}
				}
				
				if (!listCustom.isEmpty()) list0.addAll(listCustom);
			}
			
			Context ctx0 = fr0.getContext();
			// Without a context no list is delivered, because the UI post below is never reached.
			if (ctx0 == null) break;
			// The built-in presets use fixed ids 0 to 13 after the custom ones. If a custom id
			// equals a built-in id, the search below picks the earlier custom entry.
			list0.add(new PresetItem(ctx0.getString(R.string.custom), 0));
			list0.add(new PresetItem("Normal", 1));
			list0.add(new PresetItem("Classical", 2));
			list0.add(new PresetItem("Dance", 3));
			list0.add(new PresetItem("Flat", 4));
			list0.add(new PresetItem("Pop", 5));
			list0.add(new PresetItem("Rock", 6));
			list0.add(new PresetItem("Hip Hop", 7));
			list0.add(new PresetItem("Jazz", 8));
			list0.add(new PresetItem("Folk", 9));
			list0.add(new PresetItem("Heavy Metal", 10));
			list0.add(new PresetItem("Bass Boost", 11));
			list0.add(new PresetItem("Treble Boost", 12));
			list0.add(new PresetItem("Bass & Treble boost", 13));
			
			long index0 = fr0.bandAdapter.selectedId;
			// pos0 stays -1 when the selected id matches no preset, and that value is passed to
			// UiTask unchanged.
			int pos0 = -1;
			for (int i = 0; i < list0.size(); i++){
				if (index0 == list0.get(i).id){
					pos0 = i;
					break;
				}
			}
			
			Activity ac0 = fr0.getActivity();
			if (ac0 != null)
			{
				ac0.runOnUiThread(new UiTask(fr0, list0, pos0, 4));
			}
			
			break;
			
			case 1:
			MiniControlFragment fr1 = (MiniControlFragment) target;
			Context con1 = fr1.getContext();
			if (con1 != null)
			{
				// The bitmap is loaded on this thread, then posted to the disc view as type 11 so
				// the view is updated from its own queue.
				Bitmap bitmap = MediaActions.loadTrackBitmap(con1, fr1.lastTrackId);
				fr1.disc.post(new TaskRunnable(11, fr1, bitmap));
			}
			
			break;
			
			case 2:
			((FolderFragment) target).sendAction("action_notify_changer_playlists");
			
			break;
			
			case 3:
			ListCutActivity ac3 = (ListCutActivity) target;
			Cursor rect3 = null;
			
			// The LIKE argument wraps this folder path in % wildcards, matching any song whose
			// path contains it, newest first by DATE_ADDED.
			File folder3 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES), "Music Player");
			
			long AudioId3;
			String NameSong3, NameSinger3;
			int Duration;
			final ArrayList<MediaItem> list3 = new ArrayList<>();
			
			String s = folder3.getAbsolutePath();
			
			rect3 = MediaActions.query(ac3,
			new String[]{
			MediaStore.Audio.Media._ID, 
			MediaStore.Audio.Media.TITLE, 
			MediaStore.Audio.Media.ARTIST, 
			MediaStore.Audio.Media.DURATION},
			MediaStore.Audio.Media.DATA + " LIKE ?",
			new String[]{"%" + s + "%"},
			MediaStore.Audio.Media.DATE_ADDED + " DESC");
			
			if (rect3 != null)
			{
				
				if (rect3.moveToFirst())
				{
					
					// Column indexes are looked up once, before the row loop.
					int Audioid = rect3.getColumnIndex(MediaStore.Audio.Media._ID);
					int Songname = rect3.getColumnIndex(MediaStore.Audio.Media.TITLE);
					int Singername = rect3.getColumnIndex(MediaStore.Audio.Media.ARTIST);
					int cuaDuration = rect3.getColumnIndex(MediaStore.Audio.Media.DURATION);
					do
					{
						
						AudioId3 = rect3.getLong(Audioid);
						NameSong3 = rect3.getString(Songname);
						NameSinger3 = rect3.getString(Singername);
						Duration = rect3.getInt(cuaDuration);
						list3.add(new MediaItem(AudioId3, Duration, NameSong3, NameSinger3));
						
					}
					while (rect3.moveToNext());
					
				}
				
				// A non-null cursor is closed even when it had no rows.
				rect3.close();
			}
			// The list is delivered, possibly empty, as type 17, unless the activity has already
			// been destroyed.
			if (!ac3.isDestroyed())
				ac3.runOnUiThread(new TaskRunnable(17, ac3, list3));
			
			break;
			
			case 4:
			// The target is a ProgressTicker whose host must be a LyricsActivity.
			LyricsActivity ac4 = (LyricsActivity) ((ProgressTicker) target).host;
			// The tick leaves the seek bar and time text alone while isSeeking is set.
			if (!ac4.isSeeking)
			{
				QueueManager queue = QueueManager.getInstance(ac4);
				long mPosition = queue.getPosition();
				ac4.seekBar.setProgress(mPosition);
				ac4.startDurationText.setText(MediaActions.formatDuration(mPosition));
			}
			
			break;
			
			case 8:
			MediaViewActivity ac8 = (MediaViewActivity) ((ProgressTicker) target).host;
			// The tick leaves the seek bar and time text alone while the user drags it (isSeeking).
			if (!ac8.isSeeking)
			{
				QueueManager queue = QueueManager.getInstance(ac8);
				long mPosition = queue.getPosition();
				ac8.seekBar.setProgress(mPosition);
				ac8.textViewStartDuration.setText(MediaActions.formatDuration(mPosition));
			}
			
			break;
			
			case 9:
			final MyApplication ap9 = (MyApplication) target;
			String activityName = ap9.currentActivityName;
			// Only requests the sync with false; the activity name read above is not passed along.
			MediaStoreSync.getInstance(ap9).requestSync(false);
			
			break;
			
			case 10:
			final FragmentEqualizer fr10 = ((LevelsCallback) target).fragment;
			switch (((LevelsCallback) target).mode)
			{
				case 0:
				fr10.setupEqualizer();
				fr10.updateVirtualizerText();
				
				long id = fr10.bandAdapter.selectedId;
				// Ids above 100 fall back to 0, the custom entry; for example, 150 becomes 0
				// before it is saved.
				if (id > 100) id = 0L;
				fr10.bandAdapter.selectedId = id;
				ThemeColors prefs = ThemeColors.getInstance(fr10.getContext());
				prefs.putLong("key_id_ban_selection", id);
				
				// The preset's band levels go to both the engine and the view before the list is
				// rebuilt by type 0.
				short[] levels = fr10.audioEngine.getPresetBands(id);
				fr10.audioEngine.setCurrentLevels(levels);
				fr10.equalizerView.setProgress(levels);
				
				ExecutorService cachedExecutor = Executors.newCachedThreadPool();
				cachedExecutor.execute(new TaskRunner(0, fr10));
				// shutdown lets the submitted task finish while refusing any new ones.
				cachedExecutor.shutdown();
				
				break;
				
				default:
				fr10.setupEqualizer();
				fr10.updateVirtualizerText();
				break;
			}
			
			break;
			
			case 13:
			PlayListActivity pla = (PlayListActivity) target;
			pla.exitSelectionMode();
			pla.loadSongs(null, false, true);
			
			break;
			
			case 18:
			ServiceMediaPlayer serv18 = (ServiceMediaPlayer) ((ServiceCallback) target).service;
			boolean serviceRunning = ServiceMediaPlayer.serviceRunning;
			// Resources are released before the service stops itself.
			serv18.releaseResources();
			serv18.stopSelf();
			
			break;
			
			case 19:
			SettingActivity a19 = (SettingActivity) target;
			// Clears both the disk cache and the in-memory bitmap cache.
			ImageDiskCache.getInstance(a19).clear();
			android.util.LruCache<String, android.graphics.Bitmap> e19 = ActivityHolder.getInstance().memoryCache;
			e19.evictAll();
			
			break;
			
			case 20:
			ShortcutActivity ac20 = (ShortcutActivity) target;
			// The flag makes later runs do nothing, and removing the timeout stops it from firing
			// after the finish.
			if (!ac20.finishRequested)
			{
				ac20.finishRequested = true;
				ac20.handler.removeCallbacks(ac20.timeoutRunnable);
				ac20.finishAndRemoveTask();
			}
			
			break;
			
			case 25:
			TimerAndPlaybackSpeedView sp = (TimerAndPlaybackSpeedView) target;
			if (!sp.detached)
			{
				TaskRunner r = sp.countdownTask;
				// Reposting before the update gives a once-per-second loop that ends when the view
				// detaches or countdownTask is null.
				if (r != null) sp.handler.postDelayed(r, 1000);
				sp.updateCountdown();
			}
			
			break;
			
		}
	}
}
