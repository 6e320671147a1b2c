/*
 * Forwards lifecycle events to AppOpenManager, where only ON_START reaches onStart. When a
 * MethodCallLog is supplied, it records the call under "onStart" so a repeat delivery with the
 * same log is dropped.
 */
package com.cytatia.mediaplayer.music.ads;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import calllog.MethodCallLog;

/**
 * Adapter class for the lifecycle observer {@link AppOpenManager}.
 */
public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    public final AppOpenManager manager;

    public AppOpenManager_LifecycleAdapter(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
            boolean lineNum, MethodCallLog logger) {
        boolean hasLogs = logger != null;
        // When this flag is true the method returns at once and nothing is dispatched.
        if (lineNum) return;
        if (event == Lifecycle.Event.ON_START) {
            if (hasLogs) {
                // Skip the call if onStart was already delivered for this event.
                Integer recorded = (Integer) ((Map) logger.calledMethods).get("onStart");
                int flags = recorded != null ? recorded : 0;
                // Example: with no entry, flags is 0, so bit 1 is unset; 1 is stored and onStart
                // runs. A second call reads 1, finds the bit set and returns.
                boolean alreadyCalled = (flags & 1) != 0;
                ((Map) logger.calledMethods).put("onStart", flags | 1);
                if (alreadyCalled) return;
            }
            // Without a logger, every ON_START reaches onStart.
            manager.onStart();
        }
    }
}
