package com.solbevo.mazastatus.util;

import androidx.lifecycle.d_2;
import androidx.lifecycle.e_2;
import androidx.lifecycle.i_2;
import androidx.lifecycle.n;

public class AppOpenManager_LifecycleAdapter implements d_2 {

    final AppOpenManager appOpenManager;

    AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void a(i_2 source, e_2.a event, boolean onAny, n callsLogger) {
        boolean hasLogger = callsLogger != null;
        if (!onAny) {
            if (event == e_2.a.ON_START) {
                if (!hasLogger || callsLogger.a("onStart", 1)) {
                    this.appOpenManager.onStart();
                }
            }
        }
    }
}
