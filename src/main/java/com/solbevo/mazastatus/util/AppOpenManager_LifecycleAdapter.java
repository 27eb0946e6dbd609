/*
 * Routes process lifecycle events to AppOpenManager: only ON_START, and not the catch-all
 * dispatch, calls its onStart.
 */
package com.solbevo.mazastatus.util;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {

    final AppOpenManager appOpenManager;

    AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger callsLogger) {
        boolean hasLogger = callsLogger != null;
        if (!onAny) {
            if (event == Lifecycle.Event.ON_START) {
                // Without a logger the call always runs; with one, it runs only if the logger
                // approves the onStart call.
                if (!hasLogger || callsLogger.approveCall("onStart", 1)) {
                    this.appOpenManager.onStart();
                }
            }
        }
    }
}
