/*
 * Builds the RemoteViews for one widget kind through WidgetUpdater.buildViews and pushes them to
 * every id in widgetIds with a single updateAppWidget call. It runs on the executor that
 * WidgetUpdater.update creates.
 */
package unnamed;

import android.appwidget.AppWidgetManager;

/** Redraws the given widgets of one kind (0 mini, 1 large) with WidgetUpdater's views. */
public final class WidgetUpdateTask implements Runnable {
    public final WidgetUpdater updater;
    public final AppWidgetManager manager;
    public final int[] widgetIds;
    public final int kind;

    public WidgetUpdateTask(WidgetUpdater updater, AppWidgetManager manager, int[] widgetIds, int kind) {
        this.updater = updater;
        this.manager = manager;
        this.widgetIds = widgetIds;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Any exception from building the views, such as reading the artwork, or from the update
        // itself is recorded and not rethrown.
        try {
            manager.updateAppWidget(widgetIds, updater.buildViews(kind));
        } catch (Exception e) {
            CrashlyticsWrapper.getInstance().recordException(e);
        }
    }
}
