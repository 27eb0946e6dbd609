package com.solbevo.mazastatus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.solbevo.mazastatus.util.PrefsHelper;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import backend.FirebaseBackend;

/** Shared test set-up: the backend stand-in with the tests' data, and waiting on the main looper. */
public final class TestSupport {
    private static FirebaseBackend backend;

    private TestSupport() {
    }

    /** Serves src/test/resources/backend/data.json where the app's database URL points. */
    public static void startBackend() throws IOException {
        if (backend == null) {
            backend = new FirebaseBackend(9123, new File("src/test/resources/backend/data.json"));
            backend.start();
        }
    }

    public static void stopBackend() {
        if (backend != null) {
            backend.stop();
            backend = null;
        }
    }

    /** Runs the main looper until the condition holds; reads and downloads finish off it. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a while, for reads whose end nothing shows. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Waits until the activity has started the target activity and returns that intent. */
    public static Intent waitForStart(Activity activity, Class<? extends Activity> target) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(target.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Gives the rating dialog's stars and presses its button. */
    public static void rate(View root, int stars) {
        RatingBar bar = findRatingBar(root);
        bar.setRating(stars);
        ((ViewGroup) bar.getParent()).getChildAt(2).performClick();
    }

    private static RatingBar findRatingBar(View view) {
        if (view instanceof RatingBar) {
            return (RatingBar) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RatingBar found = findRatingBar(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Writes a small JPEG, as a picture the app finds on disk. */
    public static File writeJpeg(File file) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Each test's set-up: starts the backend first when the test reads it, and forgets what the
     * test's MyApplication left in static state afterwards.
     */
    public static final class Isolation extends ExternalResource {
        private final boolean backend;

        public Isolation(boolean backend) {
            this.backend = backend;
        }

        @Override
        protected void before() throws IOException {
            if (backend) {
                startBackend();
            }
        }

        @Override
        protected void after() {
            reset();
        }
    }

    /** Forgets what one test's MyApplication left in static state. */
    public static void reset() {
        try {
            // Each app's messaging makes its topic store off the main thread; a store made after
            // the caches are cleared would carry this test's preferences into the next test.
            Method subscriber = FirebaseMessaging.class.getDeclaredMethod("getTopicsSubscriberTask");
            subscriber.setAccessible(true);
            for (FirebaseApp app : FirebaseApp.getApps(RuntimeEnvironment.getApplication())) {
                Task<?> made = (Task<?>) subscriber.invoke(app.get(FirebaseMessaging.class));
                waitFor(made::isComplete);
            }
            FirebaseApp.clearInstancesForTest();
            StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
            PrefsHelper.prefs = null;
            // The messaging topic queue is kept per process, in the first test's preferences.
            Method clear = Class.forName("com.google.firebase.messaging.TopicsStore").getDeclaredMethod("clearCaches");
            clear.setAccessible(true);
            clear.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
