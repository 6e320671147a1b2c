/*
 * Sets up session tracking when constructed. It stores the app and settings objects and logs a
 * start message. When the application context is an Application, it registers the given lifecycle
 * callbacks and launches FirebaseSessions$1 in a coroutine scope built from the given context;
 * otherwise it only logs an error.
 */
package com.google.firebase.sessions;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import unnamed.CoroutineContextRef;
import unnamed.CoroutineLauncher;
import unnamed.CoroutineScopes;
import unnamed.SessionLifecycleCallbacks;

public final class a {
    public final com.google.firebase.a a;
    public final com.google.firebase.sessions.settings.b b;

    public a(com.google.firebase.a firebaseApp, com.google.firebase.sessions.settings.b sessionSettings, CoroutineContextRef coroutineContext, SessionLifecycleCallbacks lifecycleCallbacks) {
        // Each getClass call throws NullPointerException on a null argument, so a null argument
        // fails before any field is assigned.
        firebaseApp.getClass();
        sessionSettings.getClass();
        coroutineContext.getClass();
        lifecycleCallbacks.getClass();
        this.a = firebaseApp;
        this.b = sessionSettings;
        Log.d("FirebaseSessions", "Initializing Firebase Sessions 3.0.6.");
        firebaseApp.a();
        Context applicationContext = firebaseApp.a.getApplicationContext();
        // Activity lifecycle callbacks can only be registered on an Application, and the coroutine
        // is launched only in that branch.
        if (applicationContext instanceof Application) {
            ((Application) applicationContext).registerActivityLifecycleCallbacks(lifecycleCallbacks);
            CoroutineLauncher.launch(CoroutineScopes.create(coroutineContext), new FirebaseSessions$1(this, lifecycleCallbacks, null));
        } else {
            Log.e("FirebaseSessions", "Failed to register lifecycle callbacks, unexpected context " + applicationContext.getClass() + ".");
        }
    }
}
