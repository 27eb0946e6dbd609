package com.solbevo.mazastatus;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.platforminfo.UserAgentPublisher;
import com.google.firebase.s.DefaultUserAgentPublisher;
import com.google.firebase.s.KotlinDetector;
import com.google.firebase.s.LibraryVersionComponent;
import com.google.firebase.storage.internal.Slashes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;

/**
 * The library parts' example (README): registers two library versions, one fixed and one read
 * from the Context, in a ComponentRuntime beside DefaultUserAgentPublisher's component and prints
 * the user agent, then prints a storage path normalised and encoded. Not part of the test run (no
 * Test suffix).
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    static String userAgent(Context context) {
        ComponentRuntime runtime = ComponentRuntime.builder(Executors.newSingleThreadExecutor())
                .addComponent(Component.of(context, Context.class))
                .addComponent(LibraryVersionComponent.create("kotlin", KotlinDetector.detectVersion()))
                .addComponent(LibraryVersionComponent.fromContext("app", Context::getPackageName))
                .addComponent(DefaultUserAgentPublisher.component())
                .build();
        return runtime.get(UserAgentPublisher.class).getUserAgent();
    }

    static String storagePath(String location) {
        return Slashes.preserveSlashEncode(Slashes.normalizeSlashes(location));
    }

    @Test
    public void run() {
        System.out.println("User agent: " + userAgent(RuntimeEnvironment.getApplication()));
        System.out.println("Storage path: " + storagePath("/quotes//cards/my card.jpg/"));
    }
}
