/*
 * Forwards lifecycle events to an AppOpenManager, acting only on ON_START by calling its onStart,
 * and doing nothing when onAnyCalled is true. With a CallLogger present, the low bit of the
 * "onStart" entry in its calledMethods map records that onStart already ran, so a repeated
 * dispatch through the same logger is skipped.
 */
package com.cytatia.mediaplayer.music;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import logging.CallLogger;

import java.util.Map;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    public final AppOpenManager appOpenManager;

    public AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        this.appOpenManager = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAnyCalled, CallLogger callbackLogger) {
        boolean hasLogger = callbackLogger != null;
        if (onAnyCalled) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger) {
                this.appOpenManager.onStart();
                return;
            }
            Integer callCount = (Integer) ((Map) callbackLogger.calledMethods).get("onStart");
            int previousCount = callCount != null ? callCount.intValue() : 0;
            // Example: a missing entry reads as 0, the bit is clear, onStart runs and 1 is stored;
            // the next pass reads 1, skips the call and stores 1 again.
            boolean skipFirst = (previousCount & 1) != 0;
            ((Map) callbackLogger.calledMethods).put("onStart", Integer.valueOf(previousCount | 1));
            if (!skipFirst) {
                this.appOpenManager.onStart();
            }
        }
    }
}
