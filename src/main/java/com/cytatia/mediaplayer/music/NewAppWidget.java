/*
 * Home-screen widget provider for the mini layout. It stores 1 or 0 under app_widget_mini as
 * instances appear and disappear, passes intents that WidgetUpdater recognises to a new
 * WidgetUpdater, and redraws on a background thread through WidgetUpdateTask with type 0.
 */
package com.cytatia.mediaplayer.music;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ThemeColors;
import unnamed.WidgetUpdateTask;
import unnamed.WidgetUpdater;

public class NewAppWidget extends AppWidgetProvider {
    @Override // android.appwidget.AppWidgetProvider
    public final void onEnabled(Context context) {
        // onEnabled fires when the first instance of this widget is placed, and onDisabled when
        // the last one is removed.
        ThemeColors.getInstance(context.getApplicationContext()).setInt(1, "app_widget_mini");
    }

    @Override // android.appwidget.AppWidgetProvider
    public final void onDisabled(Context context) {
        ThemeColors.getInstance(context.getApplicationContext()).setInt(0, "app_widget_mini");
    }

    @Override // android.appwidget.AppWidgetProvider, android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        // The superclass call comes first so the standard dispatch to onUpdate, onEnabled and
        // onDisabled still happens before any custom action is handled.
        super.onReceive(context, intent);
        if (!WidgetUpdater.isWidgetAction(intent)) {
            return;
        }
        new WidgetUpdater(context).handleIntent(intent);
    }

    @Override // android.appwidget.AppWidgetProvider
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetUpdater widgetManager = new WidgetUpdater(context);
        // A new pool is created on each update; shutdown accepts no more tasks but lets the
        // submitted one finish, after which its thread ends.
        ExecutorService executor = Executors.newCachedThreadPool();
        // The final argument 0 is the one value that differs from NewAppWidgetLarge, which passes
        // 1.
        executor.execute(new WidgetUpdateTask(widgetManager, appWidgetManager, appWidgetIds, 0));
        executor.shutdown();
    }
}
