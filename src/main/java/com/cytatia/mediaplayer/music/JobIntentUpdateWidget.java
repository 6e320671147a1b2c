package com.cytatia.mediaplayer.music;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import b.i.c.g;

import c.b.d.k.i;
import core.app.media.util.AppPreferences;
import core.app.media.util.ArtworkLoader;

public class JobIntentUpdateWidget extends g {

    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Below API 26 the service is started directly. From 26 on, exceptions are caught here and
     * never reach the caller.
     */
    public static void startUpdate(Context context){
        Intent intent = new Intent(context,JobIntentUpdateWidget.class);
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                g.a(context, JobIntentUpdateWidget.class, 330000, intent);
            } catch (Exception e) {
                i.a().b(e);
            }
        }
        else
            context.startService(intent);
    }


    @Override
    public void d(Intent intent) {
        // A stored song ID that is missing falls back to 0. The widget update is posted to the
        // main looper.
        Bitmap bm = ArtworkLoader.loadArtwork(JobIntentUpdateWidget.this, AppPreferences.getInstance(this).preferences.getLong("play_ID_song", 0L));
        handler.post(() -> NewAppWidget.updateWidgets(JobIntentUpdateWidget.this,bm));
    }

}
