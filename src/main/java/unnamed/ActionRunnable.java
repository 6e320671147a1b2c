/*
 * Performs one of six tasks picked by kind, on whichever thread runs it. The tasks are: showing an
 * image on a media view, showing an app-open ad, rebuilding and applying an equalizer controller's
 * audio effects, replacing the stored play queue in SQLite, writing a playlist backup, and
 * decoding and saving a theme background. Work that must reach the UI is handed off explicitly:
 * the equalizer task posts its callback to the main looper, and the background task uses
 * runOnUiThread. The queue, backup and background tasks guard shared state with locks.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.DynamicsProcessing;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.cytatia.mediaplayer.music.activity.MediaViewActivity;
import com.cytatia.mediaplayer.music.AppOpenManager;
import com.cytatia.mediaplayer.music.activity.MyApplication;
import com.cytatia.mediaplayer.music.activity.ThemesActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

/**
 * Runs one of several actions chosen by kind. Each kind casts first and second to its own types,
 * so a caller must pass exactly those types or run() throws ClassCastException. A kind without a
 * case does nothing.
 */
public final class ActionRunnable implements Runnable {
    // Selects which action run() performs
    public final int kind;
    public final Object first;
    public final Object second;

    public ActionRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 8: {
                MediaViewActivity mediaViewActivity = (MediaViewActivity) this.first;
                BitmapDrawable bitmapDrawable = (BitmapDrawable) this.second;
                int ignored = MediaViewActivity.DEFAULT_VALUE;
                // The favourite icon is refreshed before the new drawable is shown.
                mediaViewActivity.updateFavoriteIcon();
                mediaViewActivity.imageSwitcher.setImageDrawable(bitmapDrawable);
                break;
            }
            case 9: {
                MyApplication myApplication = (MyApplication) this.first;
                ((AppOpenManager) this.second).showAdIfAvailable(myApplication.currentActivity, null);
                break;
            }
            case 10: {
                EqualizerController equalizerController = (EqualizerController) this.first;
                LevelsCallback levelsCallback = (LevelsCallback) this.second;
                boolean enabled = equalizerController.enabled;
                // Effects are recreated only when the controller is enabled and selectedIndex is
                // non-zero, and selectedIndex is passed as the audio session to every effect
                // constructor. In any other case the existing effects, possibly none, are only
                // reconfigured further down.
                if (enabled && equalizerController.selectedIndex != 0) {
                    // All four old effects are released and nulled first, so each field stays null
                    // unless recreated. The null checks below rely on this to choose between
                    // DynamicsProcessing and the classic effects.
                    DynamicsProcessing dynamicsProcessing = equalizerController.dynamicsProcessing;
                    if (dynamicsProcessing != null) {
                        dynamicsProcessing.release();
                        equalizerController.dynamicsProcessing = null;
                    }
                    AudioEffect audioEffect = equalizerController.virtualizer;
                    if (audioEffect != null) {
                        audioEffect.release();
                        equalizerController.virtualizer = null;
                    }
                    AudioEffect audioEffect2 = equalizerController.equalizer;
                    if (audioEffect2 != null) {
                        audioEffect2.release();
                        equalizerController.equalizer = null;
                    }
                    AudioEffect audioEffect3 = equalizerController.bassBoost;
                    if (audioEffect3 != null) {
                        audioEffect3.release();
                        equalizerController.bassBoost = null;
                    }
                    // DynamicsProcessing exists only from API 28, and it is not tried in
                    // fiveBandMode; in both cases the classic Equalizer, BassBoost and Virtualizer
                    // are used instead.
                    if (Build.VERSION.SDK_INT >= 28) {
                        try {
                            if (!equalizerController.fiveBandMode) {
                                DynamicsProcessing dynamicsProcessing2 = null;
                                try {
                                    // Stereo: a 10-band pre-EQ, a 5-band compressor and a limiter.
                                    DynamicsProcessing.Config config = new DynamicsProcessing.Config.Builder(
                                            DynamicsProcessing.VARIANT_FAVOR_FREQUENCY_RESOLUTION, 2,
                                            true, 10, true, 5, false, 0, true).build();
                                    dynamicsProcessing2 = new DynamicsProcessing(0, equalizerController.selectedIndex, config);
                                } catch (Exception e) {
                                    CrashlyticsWrapper.getInstance().recordException(e);
                                }
                                // Stays null if construction threw, which sends control to the
                                // classic fallback below.
                                equalizerController.dynamicsProcessing = dynamicsProcessing2;
                                DynamicsProcessing dynamicsProcessing3 = equalizerController.dynamicsProcessing;
                                if (dynamicsProcessing3 != null) {
                                    // The band count is read from channel 0's pre-EQ, which is 10
                                    // under the config above.
                                    equalizerController.setBandCount(dynamicsProcessing3.getChannelByChannelIndex(0).getPreEq().getBandCount());
                                }
                            }
                        } catch (Exception e) {
                            // If anything after construction throws, the half-set-up effect is
                            // dropped so the classic fallback still runs.
                            DynamicsProcessing dynamicsProcessing4 = equalizerController.dynamicsProcessing;
                            if (dynamicsProcessing4 != null) {
                                dynamicsProcessing4.release();
                                equalizerController.dynamicsProcessing = null;
                            }
                            CrashlyticsWrapper.getInstance().recordException(e);
                        }
                    }
                    if (equalizerController.dynamicsProcessing == null) {
                        // Each classic effect is created in its own try, so one failure leaves the
                        // others usable.
                        try {
                            equalizerController.equalizer = new Equalizer(100, equalizerController.selectedIndex);
                            equalizerController.setBandCount(equalizerController.equalizer.getNumberOfBands());
                        } catch (Exception e) {
                            // Catches a failure in setBandCount after the effect exists. If the
                            // constructor itself threw, the field is already null from the release
                            // step above.
                            AudioEffect audioEffect4 = equalizerController.equalizer;
                            if (audioEffect4 != null) {
                                audioEffect4.release();
                                equalizerController.equalizer = null;
                            }
                            CrashlyticsWrapper.getInstance().recordException(e);
                        }
                        try {
                            equalizerController.bassBoost = new BassBoost(111, equalizerController.selectedIndex);
                        } catch (Exception e) {
                            AudioEffect audioEffect5 = equalizerController.bassBoost;
                            if (audioEffect5 != null) {
                                audioEffect5.release();
                                equalizerController.bassBoost = null;
                            }
                            CrashlyticsWrapper.getInstance().recordException(e);
                        }
                        try {
                            equalizerController.virtualizer = new Virtualizer(222, equalizerController.selectedIndex);
                        } catch (Exception e) {
                            AudioEffect audioEffect6 = equalizerController.virtualizer;
                            if (audioEffect6 != null) {
                                audioEffect6.release();
                                equalizerController.virtualizer = null;
                            }
                            CrashlyticsWrapper.getInstance().recordException(e);
                        }
                    }
                }
                // Settings are applied whether or not effects were just rebuilt, so this step also
                // switches existing effects on or off.
                DynamicsProcessing dynamicsProcessing5 = equalizerController.dynamicsProcessing;
                if (dynamicsProcessing5 != null) {
                    if (Build.VERSION.SDK_INT >= 28) {
                        boolean enabledState = equalizerController.enabled;
                        try {
                            dynamicsProcessing5.setEnabled(enabledState);
                            // For each channel, the pre-EQ and every band follow the enabled flag,
                            // and band i gets computeGain(i, currentLevels[i]). currentLevels
                            // needs an entry per band; otherwise the exception is caught and
                            // recorded, and the remaining channels are left unchanged.
                            for (int channelIndex = 0; channelIndex < equalizerController.dynamicsProcessing.getChannelCount(); channelIndex++) {
                                DynamicsProcessing.Channel channelByChannelIndex = equalizerController.dynamicsProcessing.getChannelByChannelIndex(channelIndex);
                                if (channelByChannelIndex != null) {
                                    DynamicsProcessing.Eq preEq = channelByChannelIndex.getPreEq();
                                    if (preEq != null) {
                                        preEq.setEnabled(enabledState);
                                        for (int bandIndex = 0; bandIndex < preEq.getBandCount(); bandIndex++) {
                                            DynamicsProcessing.EqBand band = preEq.getBand(bandIndex);
                                            if (band != null) {
                                                band.setEnabled(enabledState);
                                                band.setGain(equalizerController.computeGain(bandIndex, equalizerController.currentLevels[bandIndex]));
                                            }
                                        }
                                        // configureMbc sets the channel's compressor stage for the
                                        // same flag, and the edited channel is then written back
                                        // to the effect at channelIndex.
                                        EqualizerController.configureMbc(channelByChannelIndex, enabledState);
                                        equalizerController.dynamicsProcessing.setChannelTo(channelIndex, channelByChannelIndex);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            CrashlyticsWrapper.getInstance().recordException(e);
                        }
                    }
                } else {
                    try {
                        AudioEffect audioEffect7 = equalizerController.equalizer;
                        // Any classic effect may be null after a failed creation, hence the
                        // checks. Levels and strengths are reapplied from the values the
                        // controller stores.
                        if (audioEffect7 != null) {
                            audioEffect7.setEnabled(equalizerController.enabled);
                        }
                        equalizerController.applyEqualizerLevels(equalizerController.currentLevels);
                        AudioEffect audioEffect8 = equalizerController.bassBoost;
                        if (audioEffect8 != null) {
                            audioEffect8.setEnabled(equalizerController.enabled);
                        }
                        equalizerController.setBassBoostStrength(equalizerController.bassBoostStrength);
                        AudioEffect audioEffect9 = equalizerController.virtualizer;
                        if (audioEffect9 != null) {
                            audioEffect9.setEnabled(equalizerController.enabled);
                        }
                        equalizerController.setVirtualizerStrength(equalizerController.virtualizerStrength);
                    } catch (Exception e) {
                        CrashlyticsWrapper.getInstance().recordException(e);
                    }
                }
                if (levelsCallback != null) {
                    // The callback runs on the main thread only after all effects above are set. A
                    // null callback means nothing is posted.
                    new Handler(Looper.getMainLooper()).post(new TaskRunner(10, levelsCallback));
                    break;
                }
                break;
            }
            case 11: {
                QueueManager queueManager = (QueueManager) this.first;
                // Replaces the whole stored queue with second, a list of QueueItem.
                ArrayList arrayList = (ArrayList) this.second;
                queueManager.prepare();
                Context context = queueManager.context;
                SongDatabaseHelper songDatabaseHelper = new SongDatabaseHelper(context, "my_data_playlist_v1.sql");
                songDatabaseHelper.createTableIfMissing("table_play");
                synchronized (songDatabaseHelper) {
                    // The copy gives the loop a snapshot that later changes to the caller's list
                    // cannot affect.
                    ArrayList items = new ArrayList(arrayList);
                    SQLiteDatabase writableDatabase = songDatabaseHelper.getWritableDatabase();
                    writableDatabase.beginTransaction();
                    // The delete is part of the transaction. If any insert throws,
                    // setTransactionSuccessful is skipped and endTransaction rolls back the delete
                    // too, so the previous queue stays. An empty list commits an empty table.
                    writableDatabase.execSQL("delete from table_play");
                    try {
                        // One ContentValues is reused, and each pass overwrites all five keys, so
                        // no value carries over from the previous row.
                        ContentValues contentValues = new ContentValues(6);
                        for (int index = 0; index < items.size(); index++) {
                            QueueItem queueItem = (QueueItem) items.get(index);
                            contentValues.put("id_song", Long.valueOf(queueItem.song.id));
                            contentValues.put("title", queueItem.song.title);
                            contentValues.put("artist", queueItem.song.artist);
                            contentValues.put("duration", Long.valueOf(queueItem.song.duration));
                            contentValues.put("position", Integer.valueOf(queueItem.position));
                            writableDatabase.insert("table_play", null, contentValues);
                        }
                        writableDatabase.setTransactionSuccessful();
                    } finally {
                        writableDatabase.endTransaction();
                    }
                }
                songDatabaseHelper.close();
                break;
            }
            case 12: {
                Context context = (Context) this.first;
                ExecutorService executorService = (ExecutorService) this.second;
                try {
                    // The backup time and the changed flag are updated only when a backup file was
                    // created; a null result leaves both as they were.
                    PlaylistBackup playlistBackup = new PlaylistBackup(context, 0);
                    if (playlistBackup.createBackupFile() != null) {
                        ThemeColors themeColors = ThemeColors.getInstance(context);
                        themeColors.putLong("playlist_backup_time", System.currentTimeMillis());
                        themeColors.putBoolean("playlist_changed_for_backup", false);
                    }
                } finally {
                    // Runs even if the backup throws. It clears backupRunning under
                    // PlaylistBackup.lock, then shuts down the executor, which does not interrupt
                    // tasks already running.
                    synchronized (PlaylistBackup.lock) {
                        PlaylistBackup.backupRunning = false;
                    }
                    executorService.shutdown();
                }
                break;
            }
            case 17: {
                ThemesActivity themesActivity = (ThemesActivity) this.first;
                WallpaperItem backgroundSource = (WallpaperItem) this.second;
                // Holding backgroundLock keeps the decode, save and hand-off of one selection from
                // interleaving with any other run locked on the same object.
                synchronized (themesActivity.backgroundLock) {
                    int sourceKind = backgroundSource.type;
                    // Type 1 decodes the resource drawableRes and type 3 decodes the file at path.
                    // Any other type gives null, which skips scaling and saving.
                    Bitmap bitmapDecodeFile = sourceKind != 1 ? sourceKind != 3 ? null : BitmapFactory.decodeFile(backgroundSource.path) : BitmapFactory.decodeResource(themesActivity.getResources(), backgroundSource.drawableRes);
                    Bitmap bitmapScaleBitmapToScreen = bitmapDecodeFile != null ? AppStateHolder.scaleBitmapToScreen(bitmapDecodeFile) : null;
                    if (bitmapScaleBitmapToScreen != null) {
                        File file = new File(AppStateHolder.getBackgroundDir(themesActivity), "background.jpg");
                        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
                        // Saved as background.jpg in the background folder, at JPEG quality 100.
                        ActivityUtils.saveJpeg(bitmapScaleBitmapToScreen, 100, file);
                    }
                    // The applier still runs when the bitmap is null, but not once the activity is
                    // destroyed.
                    if (!themesActivity.isDestroyed()) {
                        themesActivity.runOnUiThread(new BackgroundApplier(themesActivity, bitmapScaleBitmapToScreen, 0));
                    }
                }
                break;
            }
        }
    }
}
