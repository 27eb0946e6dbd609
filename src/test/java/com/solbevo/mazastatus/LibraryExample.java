package com.solbevo.mazastatus;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.platforminfo.UserAgentPublisher;
import com.google.firebase.s.c_2;
import com.google.firebase.s.e_2;
import com.google.firebase.s.h_2;
import com.google.firebase.storage.e.a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;

/**
 * The library parts' example (README): registers two library versions, one fixed and one read
 * from the Context, in a ComponentRuntime beside c_2's component and prints the user agent, then
 * prints a storage path normalised and encoded. Not part of the test run (no Test suffix).
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    static String userAgent(Context context) {
        ComponentRuntime runtime = ComponentRuntime.builder(Executors.newSingleThreadExecutor())
                .addComponent(Component.of(context, Context.class))
                .addComponent(h_2.a("kotlin", e_2.a()))
                .addComponent(h_2.b("app", Context::getPackageName))
                .addComponent(c_2.b())
                .build();
        return runtime.get(UserAgentPublisher.class).getUserAgent();
    }

    static String storagePath(String location) {
        return a.b(a.a(location));
    }

    @Test
    public void run() {
        System.out.println("User agent: " + userAgent(RuntimeEnvironment.getApplication()));
        System.out.println("Storage path: " + storagePath("/quotes//cards/my card.jpg/"));
    }
}
