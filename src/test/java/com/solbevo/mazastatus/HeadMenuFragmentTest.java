/*
 * Robolectric tests for the home grid of quote headings. home() stores a language id before
 * building FragmentList, and each id selects a different data set: 0 has three headings with
 * badges and icons, 1 has an empty data node, and 2 has a heading with no icon URL. The tests also
 * cover a tap opening a heading's quotes, a seen badge clearing after the grid is rebuilt, and a
 * failed read leaving the grid without an adapter.
 */
package com.solbevo.mazastatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.TextView;

import com.solbevo.mazastatus.ActivityFragment.FragmentList;
import com.solbevo.mazastatus.model.QuoteMenuItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HeadMenuFragmentTest {

    @Rule
    public final TestSupport.Isolation isolation = new TestSupport.Isolation(true);

    private static GridView home(int languageId) {
        Context app = RuntimeEnvironment.getApplication();
        Prefs.putInt("LANG_ID", languageId, app);
        FragmentList activity = Robolectric.buildActivity(FragmentList.class).setup().get();
        return activity.findViewById(R.id.MainHeadGrid2);
    }

    @Test
    public void readyHeadingsShowWithIconAndBadgeAndATapOpensTheirQuotesNewestFirst() {
        GridView grid = home(0);
        TestSupport.waitFor(() -> grid.getAdapter() != null);
        // Language 0 must give exactly three headings.
        assertEquals(3, grid.getAdapter().getCount());
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("First", ((TextView) row.findViewById(R.id.Heading)).getText().toString());
        assertEquals("one", ((TextView) row.findViewById(R.id.Description)).getText().toString());
        TextView badge = row.findViewById(R.id.head_notifications_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        // Children come in key order: 1, 2, 10.
        assertEquals("Second", ((QuoteMenuItem) grid.getAdapter().getItem(1)).getHeading());
        assertEquals("Tenth", ((QuoteMenuItem) grid.getAdapter().getItem(2)).getHeading());
        // The heading icon is expected under iconSet/head/, named after the heading.
        File icon = new File(grid.getContext().getExternalFilesDir(null), "iconSet/head/First");
        TestSupport.waitFor(icon::exists);

        FragmentList activity = (FragmentList) grid.getContext();
        grid.performItemClick(row, 0, 0);
        Intent list = TestSupport.waitForStart(activity, Second_Quot_List_Activity.class);
        assertEquals("First", list.getStringExtra("SECOND_HEAD"));
        // Quotes arrive reversed, f2 before f1, so the newest shows first.
        assertArrayEquals(new String[]{"f2", "f1"}, list.getStringArrayExtra("List_Array"));
        // Opening heading key 1 stores the count it had seen, 2, under mainHeadCountKey followed
        // by the child key.
        assertEquals(2, Prefs.getInt(Constants.mainHeadCountKey + "1", activity));

        // A fresh grid for the same language must show the seen heading with no badge, while
        // heading 2 still counts 3.
        GridView again = home(0);
        TestSupport.waitFor(() -> again.getAdapter() != null);
        assertEquals(0, ((QuoteMenuItem) again.getAdapter().getItem(0)).getBadgeCount());
        // The row that showed a badge, reused for the seen heading, shows none.
        assertEquals(View.GONE, again.getAdapter().getView(0, row, again).findViewById(R.id.head_notifications_badge).getVisibility());
        assertEquals(3, ((QuoteMenuItem) again.getAdapter().getItem(1)).getBadgeCount());
    }

    @Test
    public void aHeadingWithoutIconUrlShowsWithoutIcon() {
        GridView grid = home(2);
        TestSupport.waitFor(() -> grid.getAdapter() != null);
        TestSupport.waitFor(() -> grid.getChildCount() > 0);
        ImageView image = grid.getChildAt(0).findViewById(R.id.imageSet);
        TestSupport.waitFor(() -> image.getDrawable() != null);
        // An ImageView drawable is set but holds no bitmap, and the icon file for the heading has
        // length 0.
        assertNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        assertEquals(0, new File(grid.getContext().getExternalFilesDir(null), "iconSet/head/Quotes").length());
        assertEquals("Quotes", ((QuoteMenuItem) grid.getAdapter().getItem(0)).getHeading());
    }

    @Test
    public void anEmptyDataNodeOrAFailedReadLeavesTheGridEmpty() {
        GridView empty = home(1);
        TestSupport.settle();
        assertNull(empty.getAdapter());
        // The default here is false, so this checks only that the empty data node never marked
        // isDataStored true.
        assertFalse(empty.getContext().getSharedPreferences("MyPref", 0).getBoolean("isDataStored", false));

        // After the backend stops, the same language 0 that filled the grid above must leave it
        // with no adapter.
        TestSupport.stopBackend();
        GridView failed = home(0);
        TestSupport.settle();
        assertNull(failed.getAdapter());
    }
}
