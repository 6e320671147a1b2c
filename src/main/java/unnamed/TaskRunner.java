package unnamed;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.lifecycle.Lifecycle;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;
import androidx.media3.session.MediaSessionService;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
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
import com.cytatia.mediaplayer.music.equalizer.EqualizerFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runnable that dispatches on type. Each type casts target to its own class, so a type paired with
 * the wrong target throws ClassCastException in run.
 */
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
			EqualizerFragment fr0 = (EqualizerFragment) target;
			ArrayList<PresetItem> list0 = new ArrayList<>();
			
			EqualizerController eq0 = fr0.audioEngine;
			if (eq0 != null)
			{
				ArrayList<PresetItem> listCustom = new ArrayList<>();
				JSONArray arr0 = eq0.presetJson;
				// Custom presets start at index 2, so arrays with fewer than three entries yield
				// none.
				if (arr0 != null && arr0.length() >= 3)
				{
					// Walks backwards, so the last stored preset is listed first.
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
							// A malformed entry is recorded and skipped, and the rest still load.
							CrashlyticsWrapper.getInstance().recordException(e);
						}
					}
				}
				
				if (!listCustom.isEmpty()) list0.addAll(listCustom);
			}
			
			// Built-in presets keep fixed ids 0 to 13 and always follow the custom ones.
			list0.add(new PresetItem(fr0.getString(R.string.custom), 0));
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
			
			// First match wins, so a custom preset sharing an id with a built-in one is selected
			// instead. pos0 stays -1 when no id matches.
			long index0 = fr0.bandAdapter.selectedId;
			int pos0 = -1;
			for (int i = 0; i < list0.size(); i++){
				if (index0 == list0.get(i).id){
					pos0 = i;
					break;
				}
			}
			
			Activity ac0 = fr0.getActivity();
			// Nothing is delivered once the fragment is detached from its activity.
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
				Bitmap bitmap = MediaActions.loadArtwork(con1, fr1.lastTrackId);
				// post hands the bitmap to the main thread, where task 11 applies it.
				fr1.disc.post(new TaskRunnable(11, fr1, bitmap));
			}
			
			break;
			
			case 2:
			((FolderFragment) target).sendAction("action_notify_changer_playlists");
			
			break;
			
			case 3:
			ListCutActivity ac3 = (ListCutActivity) target;
			Cursor rect3 = null;
			
			File folder3 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES), "Music Player");
			
			long AudioId3;
			String NameSong3, NameSinger3;
			int Duration;
			final ArrayList<MediaItem> list3 = new ArrayList<>();
			
			String s = folder3.getAbsolutePath();
			
			// LIKE with % on both sides matches any path containing the folder, subfolders
			// included. Newest files come first.
			rect3 = MediaActions.query(ac3,
			new String[]{
			MediaStore.Audio.Media._ID, 
			MediaStore.Audio.Media.TITLE, 
			MediaStore.Audio.Media.ARTIST, 
			MediaStore.Audio.Media.DURATION},
			MediaStore.Audio.Media.DATA + " LIKE ?",
			new String[]{"%" + s + "%"},
			MediaStore.Audio.Media.DATE_ADDED + " DESC");
			
			// A null or empty result still delivers an empty list.
			if (rect3 != null)
			{
				
				if (rect3.moveToFirst())
				{
					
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
				
				rect3.close();
			}
			// Delivery is skipped once the activity is destroyed.
			if (!ac3.isDestroyed())
				ac3.runOnUiThread(new TaskRunnable(17, ac3, list3));
			
			break;
			
			case 4:
			LyricsActivity ac4 = (LyricsActivity) ((ProgressTicker) target).host;
			// The tick leaves the seek bar and time text alone while hasPendingLoad is set.
			if (!ac4.hasPendingLoad)
			{
				QueueManager mMusicService = QueueManager.getInstance(ac4);
				long mPosition = mMusicService.getPosition();
				ac4.seekBar.setProgress(mPosition);
				ac4.startDurationText.setText(MediaActions.formatTime(mPosition));
			}
			
			break;
			
			case 5:
			final MaterialButton mBtn5 = (MaterialButton) target;
			MaterialButton.a(mBtn5);
			
			break;
			
			case 6:
			((MusicPlayerService) target).refreshState();
			
			break;
			
			case 7:
			final MediaSessionService serv7 = (MediaSessionService) target;
			synchronized (serv7.u)
			{
			}
			
			break;
			
			case 8:
			MediaViewActivity ac8 = (MediaViewActivity) ((ProgressTicker) target).host;
			// The tick leaves the seek bar and time text alone while autoStartFlag is set.
			if (!ac8.autoStartFlag)
			{
				QueueManager mMusicService = QueueManager.getInstance(ac8);
				long mPosition = mMusicService.getPosition();
				ac8.seekBar.setProgress(mPosition);
				ac8.textViewStartDuration.setText(MediaActions.formatTime(mPosition));
			}
			
			break;
			
			case 9:
			final MyApplication ap9 = (MyApplication) target;
			String activityName = ap9.currentActivityName;
			MediaStoreSync.getInstance(ap9).requestSync(false);
			
			break;
			
			case 10:
			final EqualizerFragment fr10 = ((LevelsCallback) target).fragment;
			switch (((LevelsCallback) target).mode)
			{
				case 0:
				fr10.setupEqualizer();
				fr10.updateVirtualizerText();
				
				long id = fr10.bandAdapter.selectedId;
				// Ids above 100 fall back to 0, the custom entry. The corrected id is stored
				// before the levels are read.
				if (id > 100) id = 0L;
				fr10.bandAdapter.selectedId = id;
				ThemeColors prefs = ThemeColors.getInstance(fr10.getContext());
				prefs.putLong("key_id_ban_selection", id);
				
				short[] levels = fr10.audioEngine.getPresetBands(id);
				fr10.audioEngine.setCurrentLevels(levels);
				fr10.equalizerView.setProgress(levels);
				
				// Task 0 rebuilds the preset list off this thread. shutdown lets that one task
				// finish, and then the pool's threads end.
				ExecutorService cachedExecutor = Executors.newCachedThreadPool();
				cachedExecutor.execute(new TaskRunner(0, fr10));
				cachedExecutor.shutdown();
				
				break;
				
				default:
				fr10.setupEqualizer();
				fr10.updateVirtualizerText();
				break;
			}
			
			break;
			
			case 11:
			((TransportEventBuilder) target).build(true);
			
			break;
			
			case 12:
			NetworkChangeNotifier notifier = (NetworkChangeNotifier) target;
			NetworkListener listener = (NetworkListener) notifier.listenerRef.get();
			if (listener != null)
			{
				int networkType = notifier.observer.getNetworkType();
				BandwidthEstimator meter = listener.meter;
				synchronized (meter)
				{
					
					int i = meter.networkType;
					// A reset needs an unset stored type (0) or resetOnNetworkChange, and then
					// either a type change or no country yet.
					if ((i == 0 || meter.resetOnNetworkChange) && (i != networkType || meter.countryCode == null))
					{	
						meter.networkType = networkType;
						
						// Types 0, 1 and 8 only record the new type. The estimate and counters
						// stay as they are.
						if (networkType != 1 && networkType != 0 && networkType != 8)
						{
							// The country is looked up once and cached, so later changes keep the
							// first value.
							if (meter.countryCode == null)
							{
								// prefer the network's country, fall back to the locale's
								Context meterContext = meter.context;
								String country;
								TelephonyManager telephonyManager;
								String networkCountryIso;
								if (meterContext != null
										&& (telephonyManager = (TelephonyManager) meterContext.getSystemService("phone")) != null
										&& !TextUtils.isEmpty(networkCountryIso = telephonyManager.getNetworkCountryIso()))
								{
									country = StringCase.toUpperCase(networkCountryIso);
								}
								else
								{
									country = StringCase.toUpperCase(Locale.getDefault().getCountry());
								}
								meter.countryCode = country;
							}
							
							meter.bitrateEstimate = meter.getInitialEstimate(networkType);
							// getClass throws if clock is null, before any counter changes.
							meter.clock.getClass();
							
							long nowMs = SystemClock.elapsedRealtime();
							// Elapsed time is reported only while streams are active. Otherwise
							// the sample covers 0 ms.
							int p = meter.streamCount > 0 ? (int) (nowMs - meter.sampleStartMs) : 0;
							meter.notifySample(p, meter.sampleBytes, meter.bitrateEstimate);
							
							meter.sampleStartMs = nowMs;
							meter.sampleBytes = 0;
							meter.totalBytes = 0;
							meter.totalElapsedMs = 0;
							
							// Sampling restarts from scratch: the percentile history is emptied
							// along with the byte counters.
							PercentileTracker tracker = meter.percentile;
							ArrayList arrayList = (ArrayList) tracker.samples;
							arrayList.clear();
							tracker.sortOrder = -1;
							tracker.nextIndex = 0;
							tracker.totalWeight = 0;
						}
					}
				}
			}
			
			break;
			
			case 13:
			PlayListActivity pla = (PlayListActivity) target;
			pla.exitSelectionMode();
			pla.loadSongs(null, false, true);
			
			break;
			
			case 14:
			((PendingCounter) target).count--;
			
			break;
			
			case 15:
			final AppLifecycleTracker obj15 = (AppLifecycleTracker) target;
			final LifecycleEventRegistry registry = obj15.registry;
			// pauseSent is set before the event is dispatched.
			if (obj15.resumedCount == 0)
			{
				obj15.pauseSent = true;
				registry.handleEvent(Lifecycle.Event.ON_PAUSE);
			}
			// ON_STOP goes out only after ON_PAUSE has, so this path never sends them out of
			// order.
			if (obj15.startedCount == 0 && obj15.pauseSent)
			{
				registry.handleEvent(Lifecycle.Event.ON_STOP);
				obj15.stopSent = true;
			}
			
			break;
			
			case 16:
			final DeferredAction obj16 = (DeferredAction) target;
			obj16.perform();
			
			break;
			
			case 17:
			((CallbackTask) target).invoke();
			
			break;
			
			case 18:
			ServiceMediaPlayer serv18 = (ServiceMediaPlayer) ((ServiceCallback) target).service;
			boolean serviceRunning = ServiceMediaPlayer.serviceRunning;
			serv18.releaseResources();
			serv18.stopSelf();
			
			break;
			
			case 19:
			SettingActivity a19 = (SettingActivity) target;
			ImageDiskCache.getInstance(a19).close();
			ImageMemoryCache e19 = (ImageMemoryCache) ActivityHolder.getInstance().memoryCache;
			e19.evictAll();
			
			break;
			
			case 20:
			ShortcutActivity ac20 = (ShortcutActivity) target;
			// This is one-shot, so later runs do nothing. The timeout callback is removed so it
			// cannot fire after finishing.
			if (!ac20.finishRequested)
			{
				ac20.finishRequested = true;
				ac20.handler.removeCallbacks(ac20.timeoutRunnable);
				ac20.finishAndRemoveTask();
			}
			
			break;
			
			case 21:
			SideSheetSettler hp21 = (SideSheetSettler) target;
			// Cleared first so a new settle step can be posted while this one runs.
			hp21.settlePosted = false;
			SideSheetBehavior side21 = (SideSheetBehavior) hp21.behavior;
			DragHelper su21 = side21.B;
			if (su21 != null && su21.isSettling())
			{
				hp21.continueSettling(hp21.targetState);
			}
			else if (side21.A == 2)
			{
				side21.x(hp21.targetState);
			}
			
			break;
			
			case 22:
			SphericalGLSurfaceView view22 = (SphericalGLSurfaceView) target;
			Surface surface22 = view22.A;
			// Listeners drop the video output only when a surface exists, and before it is
			// released.
			if (surface22 != null)
			{
				for (TextureSurfaceListener tex : (CopyOnWriteArrayList<TextureSurfaceListener>) view22.t)
				{
					tex.view.setVideoOutput(null);
				}
			}
			SurfaceTexture tex22 = view22.z;
			if (tex22 != null) tex22.release();
			if (surface22 != null) surface22.release();
			
			// Both fields are cleared, so a repeated run releases nothing twice.
			view22.z = null;
			view22.A = null;
			
			break;
			
			case 23:
			ViewGroupOverlay ov23 = (ViewGroupOverlay) target;
			View view23 = ov23.overlay;
			ViewParent par23 = view23.getParent();
			// A view with no parent, or with a parent that is not a ViewGroup, is left in place.
			if (par23 instanceof ViewGroup)
			{
				((ViewGroup) par23).removeView(view23);
			}
			
			break;
			
			case 24:
			TextInputLayout layout24 = (TextInputLayout) target;
			layout24.x.requestLayout();
			
			break;
			
			case 25:
			TimerAndPlaybackSpeedView sp = (TimerAndPlaybackSpeedView) target;
			if (!sp.detached)
			{
				TaskRunner r = sp.countdownTask;
				// Reposts itself every 1000 ms until detached. The next tick is queued before the
				// display updates.
				if (r != null) sp.handler.postDelayed(r, 1000);
				sp.updateCountdown();
			}
			
			break;
			
			case 26:
			// The queued write is cleared first, so a change made during this write queues a fresh
			// one.
			PendingKeysWriter obj26 = (PendingKeysWriter) target;
			((AtomicReference) obj26.queuedWrite).set(null);
			
			Map<String, String> txt = null;
			// The snapshot is copied under the map's lock, and the mark is cleared under obj26's
			// lock. An unmarked map writes nothing.
			synchronized (obj26)
			{
				if (((AtomicMarkableReference) obj26.keysRef).isMarked())
				{
					KeyValueMap txt2 = (KeyValueMap) ((AtomicMarkableReference) obj26.keysRef).getReference();
					synchronized (txt2)
					{
						txt = Collections.unmodifiableMap(new HashMap<>(txt2.entries));
					}
					
					AtomicMarkableReference ref = (AtomicMarkableReference) obj26.keysRef;
					ref.set((KeyValueMap) ref.getReference(), false);
				}
			}
			
			// The disk write runs outside both locks.
			if (txt != null)
			{
				MetadataOwner ctx = (MetadataOwner) obj26.owner;
				((MetadataFileStore) ctx.store).writeKeys((String) ctx.sessionId, txt, obj26.isInternal);
			}
			
			break;
			
			case 27:
			VsyncListener obj27 = (VsyncListener) target;
			// Re-registers itself, so it fires on every vsync.
			obj27.choreographer.postVsyncCallback(obj27);
			
			break;
			
			default:
			// Every type without its own case, including any above 27, lands here.
			final PermissionDialog per = (PermissionDialog) target;
			((TaskExecutor) per.executor).execute(new QueuedTask(23, per));
			
			break;
		}
	}
}
