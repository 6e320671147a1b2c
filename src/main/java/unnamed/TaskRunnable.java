/*
 * A single Runnable carries a numeric kind and two untyped payloads, and run() switches on the
 * kind to choose one of many unrelated jobs: filling views from loaded data, rewriting audio tags,
 * restoring playlists from a backup database, adding songs to playlists or the play queue, and
 * returning crop results. Branches that open databases or copy files end by handing a follow-up
 * task to the main thread through runOnUiThread or a main-looper Handler. Branches that touch
 * views directly must themselves be run on the UI thread. Any kind not matched by a case does
 * nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.activity.ImageCropActivity;
import com.cytatia.mediaplayer.music.activity.ListCutActivity;
import com.cytatia.mediaplayer.music.activity.LyricsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.documentfile.provider.DocumentFile;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.mp3.MP3File;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagOptionSingleton;
import org.jaudiotagger.tag.id3.AbstractID3v2Tag;
import org.jaudiotagger.tag.id3.ID3v24Tag;
import org.jaudiotagger.tag.reference.ID3V2Version;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run(); it also decides which concrete types first and second are cast
     * to, so a mismatched pair fails with ClassCastException.
     */
    public final int kind;
    /**
     * Usually the host fragment, activity, dialog or store whose fields the branch reads and
     * writes.
     */
    public final Object first;
    /**
     * The branch's data, such as a Bitmap, a list, a File, a Context or a Playlist, depending on
     * kind.
     */
    public final Object second;

    /**
     * Dispatches on kind with no default case, so unlisted kinds return silently; each branch
     * casts first and second to the types its caller is expected to pass.
     */
    @Override
    public final void run() {
        int kind = this.kind;
        switch (kind) {
            // Fills the tag editor from the values loaded earlier: the artwork only when a bitmap
            // was decoded, and each text field from the fragment's original values.
            case 9: {
                final EditTagFragment fragment = (EditTagFragment) this.first;
                Bitmap bitmap = (Bitmap) this.second;
                if (bitmap != null) {
                    fragment.artworkView.setImageBitmap(bitmap);
                }
                // Title, album, genre and lyrics are set even when empty, while artist, year and
                // track below are set only when non-empty, so an empty value leaves those fields
                // and their hints untouched.
                fragment.titleEdit.setText(fragment.originalTitle);
                fragment.titleEdit.setHint(fragment.originalTitle);
                fragment.albumEdit.setText(fragment.originalAlbum);
                fragment.albumEdit.setHint(fragment.originalAlbum);
                fragment.genreEdit.setText(fragment.originalGenre);
                fragment.lyricsField.setText(fragment.originalLyrics);
                String artist = fragment.originalArtist;
                if (!TextUtils.isEmpty(artist)) {
                    fragment.artistEdit.setText(artist);
                    fragment.artistEdit.setHint(artist);
                }
                String year = fragment.originalYear;
                if (!TextUtils.isEmpty(year)) {
                    fragment.yearEdit.setText(year);
                    fragment.yearEdit.setHint(year);
                }
                String trackNumber = fragment.originalTrack;
                if (!TextUtils.isEmpty(trackNumber)) {
                    fragment.trackNumberEdit.setText(trackNumber);
                    fragment.trackNumberEdit.setHint(trackNumber);
                    return;
                }
                return;
            }
            case 17:
                updateEmptyState();
                return;
            case 13: {
                // Excludes one song by writing its id under a per-song preference key, then
                // notifies listeners so that views showing the exclusion list can reload.
                ExclusionStore store = (ExclusionStore) this.first;
                MediaItem song = (MediaItem) this.second;
                long id = song.id;
                String key = ExclusionStore.keyForSong(id);
                store.preferences.edit().putLong(key, id).apply();
                store.notifyChanged();
                return;
            }
            case 12: {
                // Deletes the chosen playlists from both stores, first their rows in the playlist
                // database and then each playlist's song table, before telling the fragment to
                // refresh.
                final FolderFragment fragment13 = (FolderFragment) this.first;
                ArrayList<FolderItem> folders = (ArrayList<FolderItem>) this.second;
                Context context = fragment13.getContext();
                // A detached fragment has no context, so nothing is deleted in that case.
                if (context == null) {
                    return;
                }
                PlaylistBackup.markPlaylistChanged(context);
                PlaylistDatabase playlistDatabase = new PlaylistDatabase(context);
                int i4 = 0;
                for (int size = folders.size(); i4 < size; size = size) {
                    long id2 = folders.get(i4).id;
                    // Only non-negative ids are deleted; negative ids are skipped here and in the
                    // table loop below.
                    if (id2 >= 0) {
                        playlistDatabase.deletePlaylist(id2);
                    }
                    i4++;
                }
                playlistDatabase.close();
                int i5 = 0;
                SongDatabaseHelper songDatabase = SongDatabaseHelper.open(context);
                for (int size2 = folders.size(); i5 < size2; size2 = size2) {
                    long id3 = folders.get(i5).id;
                    if (id3 >= 0) {
                        songDatabase.dropTable(SongDatabaseHelper.tableNameFor(id3));
                    }
                    i5++;
                }
                songDatabase.close();
                // The refresh is posted only while the fragment is not destroyed and still has an
                // activity, so a closed screen is not touched after the deletion.
                if (!fragment13.destroyed) {
                    Activity activity11 = fragment13.getActivity();
                    if (activity11 == null) {
                        return;
                    }
                    activity11.runOnUiThread(new TaskRunner(2, fragment13));
                    return;
                }
                return;
            }
            case 7: {
                // Fills the song-info dialog with the decoded cover and one labelled line per
                // field, all coloured with the theme's text colour.
                final SongInfoDialog dialog = (SongInfoDialog) this.first;
                Bitmap bmp = (Bitmap) this.second;
                int colorWhiteText = 0;
                Context context2 = dialog.getActivity();
                // If the dialog has lost its activity, none of the views are touched.
                if (context2 != null) {
                    ThemeColors themeColors = ThemeColors.getInstance(context2);
                    colorWhiteText = themeColors.getTextColor();
                    if (bmp != null) {
                        ((ImageView) dialog.rootView.findViewById(R.id.imageView)).setImageBitmap(bmp);
                    }
                    TextView textViewPath = dialog.rootView.findViewById(R.id.textViewPath);
                    textViewPath.setTextColor(colorWhiteText);
                    // Each null field is shown as an empty string after its label, so formatLine
                    // never receives null as the value.
                    textViewPath.setText(SongInfoDialog.formatLine(context2.getResources().getString(R.string.path), dialog.path != null ? dialog.path : ""));
                    TextView textViewAlbum = dialog.rootView.findViewById(R.id.textViewAlbum);
                    textViewAlbum.setTextColor(colorWhiteText);
                    textViewAlbum.setText(SongInfoDialog.formatLine(context2.getResources().getString(R.string.album), dialog.album != null ? dialog.album : ""));
                    TextView textViewTitle = dialog.rootView.findViewById(R.id.textViewTitle);
                    textViewTitle.setTextColor(colorWhiteText);
                    textViewTitle.setText(SongInfoDialog.formatLine(context2.getResources().getString(R.string.title), dialog.title != null ? dialog.title : ""));
                    TextView textViewArtist = dialog.rootView.findViewById(R.id.textViewArtist);
                    textViewArtist.setTextColor(colorWhiteText);
                    textViewArtist.setText(SongInfoDialog.formatLine(context2.getResources().getString(R.string.artist), dialog.artist != null ? dialog.artist : ""));
                    TextView textViewGenre = dialog.rootView.findViewById(R.id.textViewGenre);
                    textViewGenre.setTextColor(colorWhiteText);
                    textViewGenre.setText(SongInfoDialog.formatLine(context2.getResources().getString(R.string.genre), dialog.genre != null ? dialog.genre : ""));
                    TextView textViewSize = dialog.rootView.findViewById(R.id.textViewSongLength);
                    textViewSize.setTextColor(colorWhiteText);
                    textViewSize.setText(SongInfoDialog.formatLine(context2.getResources().getString(R.string.duration), dialog.duration != null ? dialog.duration : ""));
                    TextView textViewSize2 = dialog.rootView.findViewById(R.id.textViewSize);
                    textViewSize2.setTextColor(colorWhiteText);
                    textViewSize2.setText(SongInfoDialog.formatLine(context2.getResources().getString(R.string.size), dialog.size != null ? dialog.size : ""));
                    TextView textViewBitDepth = dialog.rootView.findViewById(R.id.textViewBitDepth);
                    textViewBitDepth.setTextColor(colorWhiteText);
                    textViewBitDepth.setText(SongInfoDialog.formatLine(context2.getResources().getString(R.string.bit_depth), dialog.bitRate != null ? dialog.bitRate : ""));
                    TextView textViewSamplingRate = dialog.rootView.findViewById(R.id.textViewSamplingRate);
                    textViewSamplingRate.setTextColor(colorWhiteText);
                    textViewSamplingRate.setText(SongInfoDialog.formatLine(context2.getResources().getString(R.string.sampling_rate), dialog.samplingRate != null ? dialog.samplingRate : ""));
                    TextView textViewYear = dialog.rootView.findViewById(R.id.textViewYear);
                    textViewYear.setTextColor(colorWhiteText);
                    textViewYear.setText(SongInfoDialog.formatLine(context2.getResources().getString(R.string.year), dialog.year != null ? dialog.year : ""));
                    return;
                }
                return;
            }
            case 8: {
                // Writes edited tags into a copy of the song in a cache folder, checks the copy
                // still plays about as long as expected, then overwrites the original while
                // keeping a backup to roll back to.
                final EditTagFragment fragment = (EditTagFragment) this.first;
                Context context12 = (Context) this.second;
                Exception e;
                File appCacheDir = null;
                // stays true until the edited copy has replaced the original file
                boolean failed = true;
                try {
                    if (fragment.sourcePath == null) {
                        // Returning here still runs finally: no cache cleanup because appCacheDir
                        // is still null, no media scan because the path is empty, but the failure
                        // result is still posted.
                        return;
                    }
                    appCacheDir = EditTagFragment.getEditCacheDir(context12);
                    File outputFile = new File(appCacheDir, fragment.buildFileName(context12, "edit"));
                    // Removes any leftover copy from an earlier edit so copySourceTo starts from
                    // an empty target.
                    EditTagFragment.deleteFile(outputFile);
                    fragment.copySourceTo(context12, outputFile);
                    // These options are set on jaudiotagger's process-wide singleton, so they also
                    // apply to any later tag reads or writes in the app, not just to this edit.
                    TagOptionSingleton setting = TagOptionSingleton.getInstance();
                    setting.setResetTextEncodingForExistingFrames(true);
                    setting.setID3V2Version(ID3V2Version.ID3_V24);
                    setting.setId3v24DefaultTextEncoding((byte) 3);
                    setting.setId3v24UnicodeTextEncoding((byte) 3);
                    setting.setTruncateTextWithoutErrors(true);
                    setting.setPadNumbers(true);
                    AudioFile audioFile = AudioFileIO.read(outputFile);
                    Tag tag = audioFile.getTagOrCreateAndSetDefault();
                    // For MP3 files the edits go into an ID3v2.4 tag: an existing tag of another
                    // ID3v2 version is converted into a new v2.4 tag, a missing one is created,
                    // and that tag replaces the generic one.
                    if ((audioFile instanceof MP3File)) {
                        MP3File file = (MP3File) audioFile;
                        AbstractID3v2Tag id3Tag = file.getID3v2Tag();
                        if (!(id3Tag instanceof ID3v24Tag)) {
                            if (id3Tag != null) {
                                id3Tag = new ID3v24Tag(file.getID3v2Tag());
                            } else {
                                id3Tag = new ID3v24Tag();
                            }
                            file.setID3v2Tag(id3Tag);
                        }
                        tag = id3Tag;
                    }
                    // Empty edit fields are skipped instead of written, so clearing a field in the
                    // editor leaves that tag's old value unchanged.
                    if (!TextUtils.isEmpty(fragment.newTitle)) {
                        tag.setField(FieldKey.TITLE, fragment.newTitle);
                    }
                    if (!TextUtils.isEmpty(fragment.newArtist)) {
                        tag.setField(FieldKey.ARTIST, fragment.newArtist);
                    }
                    if (!TextUtils.isEmpty(fragment.newAlbum)) {
                        tag.setField(FieldKey.ALBUM, fragment.newAlbum);
                    }
                    if (!TextUtils.isEmpty(fragment.newGenre)) {
                        tag.setField(FieldKey.GENRE, fragment.newGenre);
                    }
                    if (!TextUtils.isEmpty(fragment.newYear)) {
                        tag.setField(FieldKey.YEAR, fragment.newYear);
                    }
                    if (!TextUtils.isEmpty(fragment.newTrack)) {
                        tag.setField(FieldKey.TRACK, fragment.newTrack);
                    }
                    if (!TextUtils.isEmpty(fragment.newLyrics)) {
                        tag.setField(FieldKey.LYRICS, fragment.newLyrics);
                    }
                    // A failure while embedding artwork is only recorded; the text tags are still
                    // written and the replace goes ahead.
                    if (fragment.artworkBytes != null) {
                        try {
                            EditTagFragment.writeArtwork(context12, tag, outputFile, fragment.artworkBytes);
                        } catch (Exception e2) {
                            CrashlyticsWrapper.getInstance().recordException(e2);
                        }
                    }
                    AudioFileIO.write(audioFile);
                    final String filePath = outputFile.getAbsolutePath();
                    boolean validDuration = false;
                    long trackLong;
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        // Key 9 is MediaMetadataRetriever's duration key, in milliseconds; an
                        // unparsable or missing value throws and leaves validDuration false.
                        retriever.setDataSource(filePath);
                        trackLong = Long.parseLong(retriever.extractMetadata(9));
                        // The copy passes when it differs from mediaSize by under 3000; for
                        // example 181500 against 180000 differs by 1500 and passes, while 184000
                        // differs by 4000 and fails.
                        if (Math.abs(trackLong - fragment.mediaSize) < 3000) {
                            validDuration = true;
                        }
                    } catch (Exception ex) {
                        CrashlyticsWrapper.getInstance().recordException(ex);
                    } finally {
                        try {
                            retriever.release();
                        } catch (Exception ignored) {
                        }
                    }
                    if (!validDuration) {
                        // break leaves the switch, but the finally block below still clears the
                        // cache, rescans and reports the failure, because failed is still true.
                        break;
                    }
                    // From API 30 the original is reached through its MediaStore uri built from
                    // the song id instead of by path.
                    if (Build.VERSION.SDK_INT >= 30) {
                        Uri originalUri = MediaActions.getSongUri(fragment.songId);
                        File backupFile = fragment.getBackupFile(context12);
                        // The backup is copied before the overwrite so that a failed write can put
                        // the original bytes back.
                        EditTagFragment.copyUriToFile(context12, originalUri, backupFile);
                        try {
                            EditTagFragment.copyFileToUri(context12, originalUri, outputFile);
                            EditTagFragment.deleteFile(backupFile);
                            failed = false;
                        } catch (Exception ex) {
                            if (backupFile.exists()) {
                                try {
                                    EditTagFragment.copyFileToUri(context12, originalUri, backupFile);
                                } catch (Exception exx) {
                                    CrashlyticsWrapper.getInstance().recordException(exx);
                                }
                            }
                            // Rethrowing after the restore attempt sends the error to the outer
                            // catch for recording, and failed stays true.
                            throw ex;
                        }
                    } else {
                        // isStorage is true when the path is outside the primary external storage
                        // directory; paths inside it are replaced with a plain file copy, and
                        // others go through a DocumentFile resolved from the storage root.
                        boolean isStorage = !fragment.sourcePath.startsWith(Environment.getExternalStorageDirectory().toString());
                        if (!isStorage) {
                            File originalFile = new File(fragment.sourcePath);
                            File backupFile = fragment.getBackupFile(context12);
                            // The backup is made only when the original exists, so the restore in
                            // the catch runs only if a backup was actually written.
                            if (originalFile.exists()) {
                                EditTagFragment.copyFile(originalFile, backupFile);
                            }
                            try {
                                EditTagFragment.copyFile(outputFile, originalFile);
                                EditTagFragment.deleteFile(backupFile);
                                failed = false;
                            } catch (Exception ex) {
                                if (backupFile.exists()) {
                                    try {
                                        EditTagFragment.copyFile(backupFile, originalFile);
                                    } catch (Exception exx) {
                                        CrashlyticsWrapper.getInstance().recordException(exx);
                                    }
                                }
                                throw ex;
                            }
                        } else {
                            String filePathOrig = fragment.sourcePath;
                            DocumentFile document = DocumentResolver.resolveDocument(context12, DocumentResolver.findStorageRoot(context12, filePathOrig), filePathOrig);
                            // When no DocumentFile can be resolved, nothing is replaced and failed
                            // stays true, so the UI is told the edit failed.
                            if (document != null) {
                                Uri originalUri = document.getUri();
                                File backupFile = fragment.getBackupFile(context12);
                                EditTagFragment.copyUriToFile(context12, originalUri, backupFile);
                                try {
                                    EditTagFragment.copyFileToUri(context12, originalUri, outputFile);
                                    EditTagFragment.deleteFile(backupFile);
                                    failed = false;
                                } catch (Exception ex) {
                                    if (backupFile.exists()) {
                                        try {
                                            EditTagFragment.copyFileToUri(context12, originalUri, backupFile);
                                        } catch (Exception exx) {
                                            CrashlyticsWrapper.getInstance().recordException(exx);
                                        }
                                    }
                                    throw ex;
                                }
                            }
                        }
                    }
                } catch (Exception e2) {
                    e = e2;
                    CrashlyticsWrapper.getInstance().recordException(e);
                } finally {
                    // Every file left in the edit cache folder, including the edited copy and any
                    // backup, is deleted whatever the outcome.
                    if (appCacheDir != null && appCacheDir.exists()) {
                        File[] children = appCacheDir.listFiles();
                        if (children != null) {
                            for (File child : children) {
                                EditTagFragment.deleteFile(child);
                            }
                        }
                    }
                    String path = fragment.sourcePath;
                    if (!TextUtils.isEmpty(path)) {
                        MediaScannerConnection.scanFile(context12, new String[]{path}, new String[]{"audio/*"}, null);
                    }
                    Activity activity = fragment.getActivity();
                    // The result is delivered only while the fragment still has an activity and
                    // has not been detached.
                    if (activity != null && !fragment.detached) {
                        activity.runOnUiThread(new DispatchTask2(fragment, failed, 4));
                    }
                }
                return;
            }
            case 5:
                addSongsToPlaylist();
                return;
            case 3: {
                // Hands the listed backups to the restore dialog only while its dialog is still
                // showing, so a dismissed dialog is not updated.
                RestoreDialogState host2 = (RestoreDialogState) this.first;
                ArrayList appCacheList = (ArrayList) this.second;
                Dialog progressDialog = (Dialog) host2.dialog;
                if (progressDialog != null && progressDialog.isShowing()) {
                    host2.items = appCacheList;
                    host2.showBackupList();
                    return;
                }
                return;
            }
            case 2: {
                // Restores every playlist found in a backup database file into the live song and
                // playlist stores, then reports success or failure on the main thread.
                RestoreDialogState host3 = (RestoreDialogState) this.first;
                File databaseDbFile = (File) this.second;
                boolean success = false;
                PlaylistBackup playlistBackup = new PlaylistBackup((Context) host3.context, 0);
                // A missing path or a directory skips the restore completely, and success stays
                // false.
                if (databaseDbFile.exists() && databaseDbFile.isFile()) {
                    // PlaylistBackup.restoring is set under PlaylistBackup.lock for the whole
                    // restore and cleared in finally, so code that checks it can tell a restore is
                    // running.
                    synchronized (PlaylistBackup.lock) {
                        PlaylistBackup.restoring = true;
                    }
                    SongDatabaseHelper songDatabaseHelper = null;
                    PlaylistDatabase playlistDb = null;
                    SQLiteDatabase db = null;
                    try {
                        String path = databaseDbFile.getAbsolutePath();
                        // The backup is opened read-only, so restoring never changes the backup
                        // file itself.
                        db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
                        songDatabaseHelper = SongDatabaseHelper.open(playlistBackup.context);
                        playlistDb = new PlaylistDatabase(playlistBackup.context);
                        ArrayList<String> listTables = PlaylistBackup.listBackupTables(db);
                        TrackIndex filter = playlistBackup.buildTrackIndex();
                        for (String tableName : listTables) {
                            Long backupPlaylistId = PlaylistBackup.parseTableId(tableName);
                            // Tables whose name yields no playlist id are skipped.
                            if (backupPlaylistId == null) {
                                continue;
                            }
                            PlaylistInfo playlistPres = PlaylistBackup.readBackupPlaylist(db, backupPlaylistId, tableName);
                            long newPlaylistId = PlaylistBackup.resolvePlaylistId(playlistDb, backupPlaylistId, playlistPres.title);
                            String tableNew;
                            // -3 and -2 map to the fixed favourite and most-played tables, -1
                            // keeps the backup's own table name, and any other id uses that id's
                            // normal song table.
                            if (newPlaylistId == -3L) {
                                tableNew = "table_favorite";
                            } else if (newPlaylistId == -2L) {
                                tableNew = "table_most_played";
                            } else if (newPlaylistId == -1L) {
                                tableNew = tableName;
                            } else {
                                tableNew = SongDatabaseHelper.tableNameFor(newPlaylistId);
                            }
                            ArrayList<MediaItem> songList = PlaylistBackup.readTableTracks(db, tableName, filter);
                            // The rows are reversed before insertion, so the last element of
                            // songList afterwards is the first row as read from the backup.
                            Collections.reverse(songList);
                            boolean songTableExists = songDatabaseHelper.tableExists(tableNew);
                            // A missing target table is created and an existing one is emptied
                            // first, so the restored playlist replaces its contents instead of
                            // adding to them.
                            if (!songTableExists) {
                                SongDatabaseHelper.createSongTable(songDatabaseHelper.getWritableDatabase(), tableNew);
                            } else {
                                songDatabaseHelper.getWritableDatabase().delete(tableNew, null, null);
                            }
                            songDatabaseHelper.addSongs(tableNew, songList);
                            // The playlist row stores the id of the last inserted song, or 0 for
                            // an empty playlist, with the song count and the backup's title and
                            // date.
                            long position = songList.isEmpty() ? 0 : songList.get(songList.size() - 1).id;
                            playlistDb.savePlaylist(newPlaylistId, playlistPres.title, position, songList.size(), playlistPres.dateAdded);
                            // When the playlist was restored under a new id, an older playlist
                            // still stored under the backup's id is removed, along with its table
                            // if that table is not the one just filled.
                            if (newPlaylistId != backupPlaylistId && playlistDb.playlistExists(backupPlaylistId)) {
                                playlistDb.deletePlaylist(backupPlaylistId);
                                if (!tableName.equals(tableNew) && songDatabaseHelper.tableExists(tableName)) {
                                    songDatabaseHelper.dropTable(tableName);
                                }
                            }
                        }
                        success = true;
                    } catch (Exception e) {
                        // Any exception ends the loop early; playlists restored before it stay in
                        // place, and success stays false.
                        CrashlyticsWrapper.getInstance().recordException(e);
                    } finally {
                        if (db != null) {
                            db.close();
                        }
                        if (songDatabaseHelper != null) {
                            songDatabaseHelper.close();
                        }
                        if (playlistDb != null) {
                            playlistDb.close();
                        }
                        synchronized (PlaylistBackup.lock) {
                            PlaylistBackup.restoring = false;
                        }
                    }
                }
                // After a successful restore both image caches are cleared so that covers are
                // reloaded for the restored data.
                if (success) {
                    ActivityHolder.getInstance().memoryCache.evictAll();
                    ImageDiskCache.getInstance((Context) host3.context).clear();
                }
                // The result is posted to the main looper even when the file was missing or the
                // restore failed, so the dialog always receives an outcome.
                Handler handler2 = new Handler(Looper.getMainLooper());
                handler2.post(new DispatchTask2(host3, success, 1));
                return;
            }
            case 11: {
                final MiniControlFragment fragment1 = (MiniControlFragment) this.first;
                Bitmap bitmap1 = (Bitmap) this.second;
                // The bitmap is passed straight to the disc view with no null check, so a null
                // bitmap clears the image.
                fragment1.disc.setImageBitmap(bitmap1);
                return;
            }
            case 14: {
                ImageCropActivity imageCropActivity = (ImageCropActivity) this.first;
                Bitmap bitmap2 = (Bitmap) this.second;
                // A decoded bitmap ends loading; a null one shows the progress bar and starts a
                // new load task instead.
                if (bitmap2 != null) {
                    imageCropActivity.cropView.setBitmap(bitmap2);
                    imageCropActivity.progressBar.setVisibility(View.GONE);
                    imageCropActivity.isLoading = false;
                    return;
                }
                imageCropActivity.isLoading = true;
                imageCropActivity.progressBar.setVisibility(View.VISIBLE);
                // The executor is shut down right after the submit; this lets the one queued task
                // finish, after which its threads can end.
                ExecutorService executor = Executors.newCachedThreadPool();
                executor.execute(new CropTask(imageCropActivity, 3));
                executor.shutdown();
                return;
            }
            case 18: {
                LyricsActivity lyricsActivity = (LyricsActivity) this.first;
                String lyricsText = (String) this.second;
                int i3 = LyricsActivity.NO_FLAGS;
                lyricsActivity.setLyricsText(lyricsText);
                return;
            }
            case 15: {
                ImageCropActivity imageCropActivity2 = (ImageCropActivity) this.first;
                byte[] byteArray2 = (byte[]) this.second;
                Intent intent = new Intent();
                intent.putExtra("key_byte_bitmap", byteArray2);
                // -1 is Activity.RESULT_OK; the cropped image bytes go back to the caller under
                // "key_byte_bitmap" before the activity closes.
                imageCropActivity2.setResult(-1, intent);
                imageCropActivity2.finish();
                return;
            }
            case 19: {
                LyricsActivity lyricsActivity2 = (LyricsActivity) this.first;
                BitmapDrawable bitmapDrawable = (BitmapDrawable) this.second;
                lyricsActivity2.bgImageSwitcher.setImageDrawable(bitmapDrawable);
                return;
            }
        }
    }

    /**
     * The kind must match the payload types expected by its branch in run(), as no check is made
     * here.
     */
    public TaskRunnable(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Resolves the dialog's songs and adds them to the favourites table, the play-next position,
     * the end of the queue or a numbered playlist, chosen by the request's actionId, then shows a
     * summary message on the UI thread.
     */
    private final void addSongsToPlaylist() {
        long j;
        int i;
        String success;
        AddToPlaylistDialogFragment host = (AddToPlaylistDialogFragment) this.first;
        Playlist request = (Playlist) this.second;
        Context context2 = host.getContext();
        // With no context the method stops before doing any work or showing a message.
        if (context2 == null) {
            return;
        }
        Context appContext = context2.getApplicationContext();
        ArrayList<MediaItem> songList = null;
        int i2 = host.mode;
        // Mode 0 uses the dialog's songs as given; modes 1 to 5 reload them through LibraryLoader;
        // any other mode leaves songList null, which is handled as an empty selection below.
        if (i2 != 0) {
            if (i2 == 1) {
                songList = LibraryLoader.songsOf(appContext, host.songs);
            } else if (i2 == 2) {
                songList = LibraryLoader.songsOf(appContext, host.songs);
            } else if (i2 == 3) {
                songList = LibraryLoader.songsOf(appContext, host.songs);
            } else if (i2 == 4) {
                songList = LibraryLoader.songsOf(appContext, host.songs);
            } else if (i2 != 5) {
            } else {
                songList = LibraryLoader.songsOf(appContext, host.songs);
            }
        } else {
            songList = host.songs;
        }
        boolean addedSuccess = false;
        // An empty or null selection adds nothing and builds an "added 0 songs" message for the
        // request's label.
        if (songList == null || songList.isEmpty()) {
            success = appContext.getString(R.string.added_to_playlist, MediaActions.formatSongCount(appContext, 0L).toLowerCase(), request.label);
        } else {
            j = request.actionId;
            Resources resources = appContext.getResources();
            // -3 is the favourites target: songs go into table_favorite and the playlist database
            // records the table's new total row count.
            if (j == -3) {
                int c = songList.size();
                String t = resources.getString(R.string.favorite_songs);
                String success2 = appContext.getString(R.string.added_to_playlist, MediaActions.formatSongCount(appContext, c).toLowerCase(), t);
                SongDatabaseHelper songDatabaseHelper = SongDatabaseHelper.open(appContext);
                String table = "table_favorite";
                songDatabaseHelper.createTableIfMissing(table);
                songDatabaseHelper.addFavorites(songList);
                i = songDatabaseHelper.countRows(table);
                songDatabaseHelper.close();
                PlaylistDatabase playlistDatabase = new PlaylistDatabase(appContext);
                playlistDatabase.updateSongCount(i, j, 0L);
                playlistDatabase.close();
                addedSuccess = true;
                success = success2;
            } else if (j == -5) {
                success = MediaActions.formatSongCount(appContext, songList.size()).toLowerCase() + " " + resources.getString(R.string.add_play_next).toLowerCase();
                QueueManager queueManager = QueueManager.getInstance(appContext);
                if (!songList.isEmpty()) {
                    synchronized (queueManager.lock) {
                        int currentIndex = queueManager.getCurrentPosition();
                        int count = songList.size();
                        int currentOrder;
                        // When the current index is outside the queue, currentOrder falls back to
                        // 0 and the entries are appended at the end.
                        if (currentIndex >= 0 && currentIndex < queueManager.playlist.size()) {
                            currentOrder = ((QueueItem) queueManager.playlist.get(currentIndex)).position;
                        } else {
                            currentOrder = 0;
                        }
                        // songs after the current one move back to make room for the new ones
                        ArrayList queue = queueManager.playlist;
                        int queueSize = queue.size();
                        for (int k = 0; k < queueSize; k++) {
                            QueueItem entry = (QueueItem) queue.get(k);
                            int order = entry.position;
                            // Example: with currentOrder 4 and two new songs, entries ordered 5
                            // and 7 become 7 and 9, leaving orders 5 and 6 free; the new entries
                            // are created starting from order 5.
                            if (order > currentOrder) {
                                entry.position = order + count;
                            }
                        }
                        ArrayList entries = QueueManager.createEntries(currentOrder + 1, songList);
                        if (currentIndex >= 0 && currentIndex < queueManager.playlist.size()) {
                            queueManager.playlist.addAll(currentIndex + 1, entries);
                        } else {
                            queueManager.playlist.addAll(entries);
                        }
                    }
                    // Saving and the change broadcast happen after the lock is released.
                    queueManager.save();
                    ActionLogger.send(queueManager.context, "action_changed_playlist_play");
                }
            } else if (j != -6) {
                String tableName = SongDatabaseHelper.tableNameFor(j);
                SongDatabaseHelper songDatabaseHelper2 = SongDatabaseHelper.open(appContext);
                songDatabaseHelper2.createTableIfMissing(tableName);
                int currentCount = songDatabaseHelper2.countRows(tableName);
                // A playlist holds at most 10000 rows; for example, with 9990 rows and 25 new
                // songs, availableCount is 10, so only the first 10 are inserted and the limit
                // message is shown.
                if (songList.size() + currentCount > 10000) {
                    int availableCount = 10000 - currentCount;
                    // When the playlist is already full, availableCount is 0 or less and nothing
                    // is inserted, but the limit message is still used.
                    if (availableCount > 0 && availableCount < songList.size()) {
                        final ArrayList<MediaItem> finalSongsToInsert = new ArrayList<>(songList.subList(0, availableCount));
                        songList.clear();
                        songList.addAll(finalSongsToInsert);
                        songDatabaseHelper2.addSongs(tableName, songList);
                        PlaylistBackup.markPlaylistChanged(context2);
                    }
                    success = resources.getString(R.string.a_playlist_only_adds_10000_songs);
                } else {
                    success = appContext.getString(R.string.added_to_playlist, MediaActions.formatSongCount(appContext, songList.size()).toLowerCase(), request.label);
                    songDatabaseHelper2.addSongs(tableName, songList);
                    PlaylistBackup.markPlaylistChanged(context2);
                }
                final long lastSongId = songList.isEmpty() ? 0 : songList.get(songList.size() - 1).id;
                // The row count is read again after insertion, so the stored count reflects what
                // the table actually holds.
                currentCount = songDatabaseHelper2.countRows(tableName);
                songDatabaseHelper2.close();
                PlaylistDatabase playlistDatabase2 = new PlaylistDatabase(appContext);
                playlistDatabase2.updateSongCount(currentCount, j, lastSongId);
                playlistDatabase2.close();
                addedSuccess = true;
            } else {
                // -6 appends the songs to the end of the queue, numbered after the highest
                // existing order.
                success = MediaActions.formatSongCount(appContext, songList.size()).toLowerCase() + " " + resources.getString(R.string.add_to_queue).toLowerCase();
                QueueManager queueManager = QueueManager.getInstance(appContext);
                if (!songList.isEmpty()) {
                    synchronized (queueManager.lock) {
                        ArrayList queue = queueManager.playlist;
                        int queueSize = queue.size();
                        // maxOrder starts at 0, so in an empty queue the new entries start from
                        // order 1.
                        int maxOrder = 0;
                        for (int k = 0; k < queueSize; k++) {
                            int order = ((QueueItem) queue.get(k)).position;
                            if (order > maxOrder) {
                                maxOrder = order;
                            }
                        }
                        ArrayList entries = QueueManager.createEntries(maxOrder + 1, songList);
                        queueManager.playlist.addAll(entries);
                    }
                    queueManager.save();
                    ActionLogger.send(queueManager.context, "action_changed_playlist_play");
                }
            }
        }
        // Only playlist and favourites changes set addedSuccess; queue additions skip the playlist
        // refresh broadcast.
        if (addedSuccess) {
            FolderFragment.notifyUpdated();
            ActionLogger.send(appContext, "action_notify_changer_playlists");
        }
        // While orientationLocked is set, or once the dialog has no activity, the message is not
        // shown.
        if (host.orientationLocked) {
            return;
        }
        Activity activity2 = host.getActivity();
        if (activity2 == null) {
            return;
        }
        final String sucmsg = success;
        activity2.runOnUiThread(new TaskRunnable3(host, activity2, sucmsg, 6));
    }

    /**
     * Gives the song list to the adapter and shows a centred placeholder icon while the list is
     * empty, removing it once songs are present.
     */
    private final void updateEmptyState() {
        ListCutActivity listCutActivity = (ListCutActivity) this.first;
        ArrayList arrayList = (ArrayList) this.second;
        SongAdapter adapter = listCutActivity.songAdapter;
        ((SongDataHolder) adapter.data).items = arrayList;
        adapter.refresh();
        // The placeholder is created only once; while emptyView is non-null, later empty lists
        // reuse it instead of adding a second view.
        if (arrayList.isEmpty()) {
            if (listCutActivity.emptyView == null) {
                listCutActivity.emptyView = new ImageView(listCutActivity);
                // Unit 1 is density-independent pixels, so the icon is 90dp square whatever the
                // screen density.
                int width = (int) TypedValue.applyDimension(1, 90.0f, listCutActivity.getResources().getDisplayMetrics());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
                // Rule 13 is RelativeLayout.CENTER_IN_PARENT and -1 is RelativeLayout.TRUE,
                // centring the icon in the content view.
                layoutParams.addRule(13, -1);
                listCutActivity.emptyView.setImageResource(R.drawable.ic_no_music);
                ((RelativeLayout) listCutActivity.findViewById(R.id.content_view)).addView(listCutActivity.emptyView, layoutParams);
                return;
            }
            return;
        }
        // Clearing the field after removal lets a later empty list create a fresh placeholder.
        if (listCutActivity.emptyView != null) {
            ((RelativeLayout) listCutActivity.findViewById(R.id.content_view)).removeView(listCutActivity.emptyView);
            listCutActivity.emptyView = null;
        }
    }
}
