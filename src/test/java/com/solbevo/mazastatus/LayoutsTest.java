/*
 * Inflates every XML file in the source layout folder under the app theme to check that each one
 * builds a view. The list is read from the working directory. Each file name without .xml is
 * looked up by reflection as an R.layout field, so a file with no matching id fails with
 * NoSuchFieldException.
 */
package com.solbevo.mazastatus;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Rule
    public final TestSupport.Isolation isolation = new TestSupport.Isolation(false);

    @Test
    public void everyLayoutOfTheAppInflates() throws Exception {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        File[] layouts = new File("src/main/res/layout").listFiles();
        // More than 25 files means the folder was found and filled, so the loop cannot pass on an
        // empty list.
        assertTrue(layouts.length > 25);
        for (File layout : layouts) {
            String name = layout.getName().replace(".xml", "");
            int id = R.layout.class.getField(name).getInt(null);
            // The FrameLayout parent supplies layout params for the root, and false keeps the view
            // unattached.
            assertNotNull(name, inflater.inflate(id, new FrameLayout(context), false));
        }
    }
}
