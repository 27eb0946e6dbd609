/*
 * Launches the app once the way a device would, to look at rather than to assert anything. A local
 * backend serves sample data, and the launcher activity named in the manifest is started. The main
 * looper then runs for about two seconds, and the drawn window is saved as a PNG. The backend is
 * stopped in the finally block, so it goes down even when the launch throws.
 */
package com.solbevo.mazastatus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.FirebaseBackend;

/**
 * The start command (README): runs the backend stand-in with its sample data, lets Robolectric
 * create MyApplication, launches the manifest's launcher activity and writes what its screen
 * shows to target/start-screen.png. Not part of the test run (no Test suffix).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        FirebaseBackend backend = new FirebaseBackend(9123, new File("stubs/data/sample.json"));
        backend.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // The launcher is looked up by name, so the screen shown is whichever activity the
            // manifest marks as launcher.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Twenty rounds of a 100 ms sleep followed by an idle give background work about two
            // seconds to post its results to the main thread before drawing.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View screen = activity.getWindow().getDecorView();
            // Native graphics mode makes draw produce real pixels. The bitmap takes the window's
            // laid-out size.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started " + launcher.getName() + "; screen written to " + png.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }
}
