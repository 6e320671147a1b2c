/*
 * Runs one of several jobs chosen by the integer id given at construction, each acting on the
 * object passed with it. Some branches load data off the main thread, such as backup listings,
 * song details, tag fields and cached artwork. They hand results back by posting another runnable
 * to the main looper or to the host activity. Other branches are ticks that refresh a view and
 * reschedule themselves on the target's own handler. Each branch casts the target directly, so its
 * type must match the id, and any id without its own case runs the tag-editing load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.activity.AudioPreviewVM;
import com.cytatia.mediaplayer.music.customview.DiscShellView;
import com.cytatia.mediaplayer.music.customview.FastScroller;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagOptionSingleton;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.reference.ID3V2Version;

/**
 * One class serves many jobs: the id picks the switch branch in run, and the same instance may be
 * reposted, as the sleep timer's stored tick task is.
 */
public final class TaskRunnable2 implements Runnable {
    /**
     * Selects the branch in run; ids other than 5, 7, 19, 20, 25, 27 and 28 fall through to the
     * default tag-loading branch.
     */
    public final int taskId;
    /**
     * Object the selected branch casts and works on; a type that does not match the id makes run
     * throw a ClassCastException.
     */
    public final Object target;

    public TaskRunnable2(int i, Object obj) {
        this.taskId = i;
        this.target = obj;
    }

    /**
     * Each branch ends in a return, so exactly one job runs per call, and no branch falls through
     * into the next.
     */
    public void run() {
        switch (this.taskId) {
            case 5:
                AudioPreviewVM audioPreviewVM = ((ProgressTask) target).owner;
                // Progress is pushed only while the player exists, is playing and the owner is not
                // destroyed; this branch never reposts itself, so any repetition is driven by its
                // caller.
                if (!audioPreviewVM.destroyed && audioPreviewVM.mediaPlayer != null && audioPreviewVM.mediaPlayer.isPlaying()) {
                    int currentPosition = audioPreviewVM.mediaPlayer.getCurrentPosition();
                    audioPreviewVM.seekBar.setProgress((long) currentPosition);
                    audioPreviewVM.startDurationView.setText(MediaActions.formatDuration((long) currentPosition));
                    return;
                }
                return;
            case 7:
                AppStateHolder artworkLoader = (AppStateHolder) target;
                // Loads the bitmap on the current thread, then the result, which may be null, goes
                // to the main thread as a DispatchRunnable with id 20 together with the same
                // loader.
                Bitmap artwork = AppStateHolder.cacheBackgroundBitmap((Context) artworkLoader.first, (String) artworkLoader.third, artworkLoader.active);
                new Handler(Looper.getMainLooper()).post(new DispatchRunnable(20, artworkLoader, artwork));
                return;
            case 19:
                RestoreDialogState backupListLoader = (RestoreDialogState) target;
                // The list is posted even when it stays empty, so the receiver always gets a reply
                // whether the folder is missing, empty or unreadable.
                ArrayList<BackupEntry> list = new ArrayList<>();
                Context loaderContext = (Context) backupListLoader.context;
                Context applicationContext = loaderContext.getApplicationContext();
                // Only files whose name ends in ".db" are returned; listFiles yields null when the
                // folder does not exist, and the next check covers that.
                File[] listFiles = new File(applicationContext.getFilesDir(), "backup_playlist").listFiles((dir, fileName) -> fileName.endsWith(".db"));
                if (listFiles != null && listFiles.length != 0) {
                    // Sorted by last-modified time in descending order, so the newest backup
                    // comes first.
                    Arrays.sort(listFiles, Comparator.comparingLong(File::lastModified).reversed());
                    DateFormat dateTimeInstance = DateFormat.getDateTimeInstance(2, 3);
                    String string = loaderContext.getString(R.string.playlists);
                    for (File file : listFiles) {
                        String name = file.getName();
                        // The filter makes this always true here, and removing the three-character
                        // suffix leaves the bare name, for example "backup" from "backup.db".
                        if (name.endsWith(".db")) {
                            name = name.substring(0, name.length() - 3);
                        }
                        long time;
                        // A name made only of digits is read as epoch milliseconds for the label;
                        // a name like "backup" throws, and the file's modification time is used
                        // instead.
                        try {
                            time = Long.parseLong(name);
                        } catch (Exception e) {
                            time = file.lastModified();
                        }
                        String format = dateTimeInstance.format(new Date(time));
                        SQLiteDatabase sQLiteDatabase = null;
                        Cursor cursor = null;
                        // The count stays 0 when the database cannot be opened or queried, so such
                        // a file still appears in the list, showing zero playlists.
                        int i = 0;
                        try {
                            // Flag value passed through unchanged to openDatabase; the database
                            // handle and cursor are closed on every path below, success or
                            // failure.
                            sQLiteDatabase = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, 1);
                            cursor = sQLiteDatabase.rawQuery("SELECT COUNT(*) FROM backup_tables", null);
                            if (cursor.moveToFirst()) {
                                i = cursor.getInt(0);
                            }
                            cursor.close();
                            sQLiteDatabase.close();
                        } catch (Exception e2) {
                            CrashlyticsWrapper.getInstance().recordException(e2);
                            if (cursor != null) {
                                cursor.close();
                            }
                            if (sQLiteDatabase != null) {
                                sQLiteDatabase.close();
                            }
                        } catch (Throwable th) {
                            if (cursor != null) {
                                cursor.close();
                            }
                            if (sQLiteDatabase != null) {
                                sQLiteDatabase.close();
                            }
                            throw th;
                        }
                        // The "%01d" pattern prints the count with no padding, so 3 becomes "3 "
                        // followed by the localized playlists word.
                        list.add(new BackupEntry(file, format, String.format(Locale.getDefault(), "%01d", new Object[]{Integer.valueOf(i)}) + " " + string));
                    }
                }
                // The finished list goes back to the loader on the main thread through a
                // TaskRunnable with id 3.
                new Handler(Looper.getMainLooper()).post(new TaskRunnable(3, backupListLoader, list));
                return;
            case 20:
                DiscShellView discShellView = (DiscShellView) target;
                // The tick stops by simply not reposting once the view is detached or hidden; it
                // must be posted again from outside to resume.
                if (!discShellView.detached && discShellView.visible) {
                    discShellView.progress = QueueManager.getInstance(discShellView.getContext()).getPosition();
                    discShellView.invalidate();
                    // Reposts the view's own tick runnable on its handler, so the disc redraws
                    // with the queue position about every 2000 ms.
                    discShellView.handler.postDelayed(discShellView.tickRunnable, 2000);
                    return;
                }
                return;
            case 25:
                ((FastScroller) target).setVisibility(View.INVISIBLE);
                return;
            case 27:
                SongInfoDialog songInfoDialog = (SongInfoDialog) target;
                Context context = songInfoDialog.getContext();
                // With no context, because the dialog is no longer attached, nothing is loaded and
                // nothing is posted back.
                if (context != null) {
                    Uri uri = MediaActions.getSongUri(songInfoDialog.songId);
                    // Target size read from resources and used both when decoding the embedded
                    // picture and when resizing it afterward.
                    int integer = context.getResources().getInteger(R.integer.size_bm_song);
                    songInfoDialog.path = MediaActions.getSongPath(context, songInfoDialog.songId);
                    Bitmap bitmap;
                    // Any failure from setDataSource onward skips the remaining reads, leaves the
                    // picture null and keeps whatever fields were already set.
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    try {
                        mediaMetadataRetriever.setDataSource(context, uri);
                        songInfoDialog.title = mediaMetadataRetriever.extractMetadata(7);
                        songInfoDialog.artist = mediaMetadataRetriever.extractMetadata(2);
                        songInfoDialog.album = mediaMetadataRetriever.extractMetadata(1);
                        songInfoDialog.genre = mediaMetadataRetriever.extractMetadata(6);
                        songInfoDialog.year = mediaMetadataRetriever.extractMetadata(8);
                        String extractMetadata = mediaMetadataRetriever.extractMetadata(9);
                        // A missing value leaves the duration field untouched; a non-numeric one
                        // throws and is recorded as a failure by the outer catch.
                        if (extractMetadata != null) {
                            songInfoDialog.duration = SongInfoDialog.formatTime(Integer.parseInt(extractMetadata));
                        }
                        byte[] embeddedPicture = mediaMetadataRetriever.getEmbeddedPicture();
                        if (embeddedPicture != null) {
                            bitmap = MediaActions.decodeBitmap(embeddedPicture, integer, integer);
                        } else {
                            bitmap = null;
                        }
                        // Reading the size has its own try, so its failure does not throw away the
                        // metadata or picture already read.
                        try {
                            songInfoDialog.size = SongInfoDialog.readFileInfo(context, uri);
                        } catch (Exception e) {
                            CrashlyticsWrapper.getInstance().recordException(e);
                        }
                    } catch (Exception e4) {
                        CrashlyticsWrapper.getInstance().recordException(e4);
                        bitmap = null;
                    } finally {
                        try {
                            mediaMetadataRetriever.release();
                        } catch (Exception e2) {
                        }
                    }
                    MediaExtractor mediaExtractor = new MediaExtractor();
                    try {
                        mediaExtractor.setDataSource(context, uri, null);
                        // Bitrate and sample rate come from the first track only; when the bitrate
                        // key is missing the call throws, and the sample rate is then left unset
                        // as well.
                        MediaFormat trackFormat = mediaExtractor.getTrackFormat(0);
                        // Integer division truncates, so 128999 becomes "128 kbps ".
                        songInfoDialog.bitRate = (trackFormat.getInteger("bitrate") / 1000) + " kbps ";
                        songInfoDialog.samplingRate = trackFormat.getInteger("sample-rate") + " Hz ";
                    } catch (Exception e3) {
                        CrashlyticsWrapper.getInstance().recordException(e3);
                    } finally {
                        mediaExtractor.release();
                    }
                    // The picture is resized and the results delivered only while the dialog is
                    // attached; detachment is checked again after the slow resize step.
                    if (!songInfoDialog.detached) {
                        if (bitmap != null) {
                            bitmap = MediaActions.resizeBitmap(bitmap, integer);
                        }
                        Activity hostActivity = songInfoDialog.getActivity();
                        if (!songInfoDialog.detached && hostActivity != null) {
                            // The dialog fields were filled on this thread, and the bitmap goes to
                            // the UI thread in a TaskRunnable with id 7 for display.
                            hostActivity.runOnUiThread(new TaskRunnable(7, songInfoDialog, bitmap));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 28:
                SleepTimerDialog sleepTimerDialog = (SleepTimerDialog) target;
                if (!sleepTimerDialog.stopped) {
                    // Remaining time is recomputed from the stored end time on each tick, so late
                    // ticks do not add up drift.
                    long remainingMillis = sleepTimerDialog.endTimeMillis - System.currentTimeMillis();
                    sleepTimerDialog.showRemaining(remainingMillis);
                    // The display is updated before this check, so the final 0 or negative value
                    // is shown once before the finish handler runs.
                    if (remainingMillis <= 0) {
                        sleepTimerDialog.onTimerFinished();
                        return;
                    }
                    // The dialog's stored tick task is normally this same runnable; reposting it
                    // every 1000 ms keeps the countdown going until it is cleared or the dialog
                    // stops.
                    TaskRunnable2 taskRunnable2 = sleepTimerDialog.tickTask;
                    if (taskRunnable2 != null) {
                        sleepTimerDialog.handler.postDelayed(taskRunnable2, 1000);
                        return;
                    }
                    return;
                }
                return;
            default:
                EditTagFragment editTagFragment = (EditTagFragment) target;
                Context context2 = editTagFragment.getContext();
                // With no context the fragment is left untouched and nothing is posted back.
                if (context2 != null) {
                    editTagFragment.sourcePath = MediaActions.getSongPath(context2, editTagFragment.songId);
                    int integer2 = context2.getResources().getInteger(R.integer.size_bm_song);
                    // Falls back to the media retriever unless the file's tag could be read
                    boolean needsFallback = true;
                    // An exception anywhere in the tag path is recorded and leaves needsFallback
                    // true, so the retriever path runs instead.
                    try {
                        if (editTagFragment.sourcePath != null) {
                            File file2 = new File(editTagFragment.sourcePath);
                            // Files the helper rejects skip the tag library completely and go
                            // straight to the fallback path.
                            if (ActivityUtils.isEditable(file2)) {
                                // These settings go to a process-wide singleton, so they also
                                // apply to any later use of the tag library, and they must be set
                                // before the read below.
                                TagOptionSingleton.getInstance().setAndroid(true);
                                TagOptionSingleton.getInstance().setId3v23DefaultTextEncoding((byte) 3);
                                TagOptionSingleton.getInstance().setId3v24DefaultTextEncoding((byte) 3);
                                TagOptionSingleton.getInstance().setResetTextEncodingForExistingFrames(true);
                                TagOptionSingleton.getInstance().setRemoveTrailingTerminatorOnWrite(true);
                                TagOptionSingleton.getInstance().setID3V2Version(ID3V2Version.ID3_V24);
                                Tag tag = AudioFileIO.read(file2).getTag();
                                if (tag != null) {
                                    editTagFragment.originalTitle = tag.getFirst(FieldKey.TITLE);
                                    editTagFragment.originalArtist = tag.getFirst(FieldKey.ARTIST);
                                    editTagFragment.originalAlbum = tag.getFirst(FieldKey.ALBUM);
                                    editTagFragment.originalGenre = tag.getFirst(FieldKey.GENRE);
                                    editTagFragment.originalYear = tag.getFirst(FieldKey.YEAR);
                                    editTagFragment.originalTrack = tag.getFirst(FieldKey.TRACK);
                                    editTagFragment.originalLyrics = tag.getFirst(FieldKey.LYRICS);
                                    Artwork coverArt = tag.getFirstArtwork();
                                    // A tag without artwork stores null here, which clears any
                                    // artwork held before.
                                    byte[] bArr = null;
                                    if (coverArt != null) {
                                        bArr = coverArt.getBinaryData();
                                    }
                                    editTagFragment.editedArtwork = bArr;
                                }
                                MediaMetadataRetriever mediaMetadataRetriever2 = new MediaMetadataRetriever();
                                // Reaching this point means the tag was read, even when it was
                                // null, so the fallback is skipped; the title and artist check
                                // below then fills gaps from the media store.
                                needsFallback = false;
                                long mediaSize;
                                try {
                                    mediaMetadataRetriever2.setDataSource(editTagFragment.getContext(), editTagFragment.audioUri);
                                    // A missing value makes parseLong throw, so mediaSize falls
                                    // back to 0 rather than ending the load.
                                    mediaSize = Long.parseLong(mediaMetadataRetriever2.extractMetadata(9));
                                } catch (Exception e6) {
                                    CrashlyticsWrapper.getInstance().recordException(e6);
                                    mediaSize = 0L;
                                } finally {
                                    try {
                                        mediaMetadataRetriever2.release();
                                    } catch (Exception e7) {
                                    }
                                }
                                editTagFragment.mediaSize = mediaSize;
                            }
                        }
                    } catch (Exception e8) {
                        CrashlyticsWrapper.getInstance().recordException(e8);
                    }
                    // On this path a failure on any line, including the first parse, leaves every
                    // later field as it was.
                    if (needsFallback) {
                        MediaMetadataRetriever mediaMetadataRetriever3 = new MediaMetadataRetriever();
                        try {
                            mediaMetadataRetriever3.setDataSource(editTagFragment.getContext(), editTagFragment.audioUri);
                            editTagFragment.mediaSize = Long.parseLong(mediaMetadataRetriever3.extractMetadata(9));
                            editTagFragment.originalTitle = mediaMetadataRetriever3.extractMetadata(7);
                            editTagFragment.originalArtist = mediaMetadataRetriever3.extractMetadata(2);
                            editTagFragment.originalAlbum = mediaMetadataRetriever3.extractMetadata(1);
                            editTagFragment.originalGenre = mediaMetadataRetriever3.extractMetadata(6);
                            // Keys 8 and 0 are the year and the track number.
                            editTagFragment.originalYear = mediaMetadataRetriever3.extractMetadata(8);
                            editTagFragment.originalTrack = mediaMetadataRetriever3.extractMetadata(0);
                            editTagFragment.editedArtwork = mediaMetadataRetriever3.getEmbeddedPicture();
                        } catch (Exception e10) {
                            CrashlyticsWrapper.getInstance().recordException(e10);
                        } finally {
                            try {
                                mediaMetadataRetriever3.release();
                            } catch (Exception e9) {
                            }
                        }
                    }
                    // Runs when either field is null or empty, and may replace both, since the
                    // query result overwrites title and artist together.
                    if (TextUtils.isEmpty(editTagFragment.originalTitle) || TextUtils.isEmpty(editTagFragment.originalArtist)) {
                        long j2 = editTagFragment.songId;
                        String[] strArr = new String[]{"title", "artist"};
                        Context n = editTagFragment.getContext();
                        if (n != null) {
                            // Looks up the song by its id; a null cursor or no matching row leaves
                            // the values unchanged for the default step below.
                            Cursor r = MediaActions.query(n, strArr, "_id =? ", new String[]{"" + j2}, null);
                            if (r != null) {
                                if (r.moveToFirst()) {
                                    int columnIndex = r.getColumnIndex("title");
                                    int columnIndex2 = r.getColumnIndex("artist");
                                    editTagFragment.originalTitle = r.getString(columnIndex);
                                    editTagFragment.originalArtist = r.getString(columnIndex2);
                                }
                                r.close();
                            }
                        }
                        // Final default, so title and artist are never null or empty when results
                        // are posted.
                        if (editTagFragment.originalTitle == null || editTagFragment.originalTitle.isEmpty()) {
                            editTagFragment.originalTitle = "Unknown";
                        }
                        if (editTagFragment.originalArtist == null || editTagFragment.originalArtist.isEmpty()) {
                            editTagFragment.originalArtist = "Unknown";
                        }
                    }
                    Bitmap bitmap2 = null;
                    byte[] bArr2 = editTagFragment.editedArtwork;
                    // An empty array is skipped as well as null, and a failed decode returns null,
                    // which skips the resize.
                    if (bArr2 != null && bArr2.length > 0) {
                        bitmap2 = BitmapFactory.decodeByteArray(bArr2, 0, bArr2.length);
                    }
                    if (bitmap2 != null) {
                        bitmap2 = MediaActions.resizeBitmap(bitmap2, integer2);
                    }
                    // Results are handed to the UI thread only while the fragment is not detached
                    // and still has an activity.
                    if (!editTagFragment.detached) {
                        Activity fragmentActivity = editTagFragment.getActivity();
                        if (fragmentActivity != null) {
                            // The fragment fields were set on this thread; only the bitmap travels
                            // with the TaskRunnable with id 9 to the UI thread.
                            fragmentActivity.runOnUiThread(new TaskRunnable(9, editTagFragment, bitmap2));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
