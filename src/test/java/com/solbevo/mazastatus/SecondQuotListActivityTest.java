/*
 * Checks the second quote list screen under Robolectric. It builds the screen from a three-quote
 * array and a heading, reads the grid adapter's second row, then taps that row and presses back.
 * Each step is checked through the intent the activity starts. The heading goes into both
 * preferences and the intent, and the toolbar title is checked against it.
 */
package com.solbevo.mazastatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.solbevo.mazastatus.ActivityFragment.FragmentList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecondQuotListActivityTest {

    /**
     * Runs without the backend. After each test it clears the static state the application left
     * behind.
     */
    @Rule
    public final TestSupport.Isolation isolation = new TestSupport.Isolation(false);

    @Test
    public void quotesAreNumberedFromOneAndATapOpensThePagerThere() {
        // The three quotes differ, so the row at position 1 can be told apart: it must show "s2"
        // and the count "2", one above its zero-based position.
        String[] quotes = {"s3", "s2", "s1"};
        Prefs.putString("SECOND_HEAD", "Second", RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Second_Quot_List_Activity.class)
                .putExtra("List_Array", quotes).putExtra("SECOND_HEAD", "Second");
        Second_Quot_List_Activity activity = Robolectric.buildActivity(Second_Quot_List_Activity.class, intent).setup().get();

        assertEquals("Second", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        GridView grid = activity.findViewById(R.id.gridview);
        // Asks the adapter for position 1 directly, with no recycled view, so the row is checked
        // without the grid having to lay itself out.
        View row = grid.getAdapter().getView(1, null, grid);
        assertEquals("2", ((TextView) row.findViewById(R.id.counttxt)).getText().toString());
        assertEquals("s2", ((TextView) row.findViewById(R.id.smslisttext)).getText().toString());

        // Position 1 must come back as CURR_POS 1 in the pager intent, together with the same
        // array, so the pager opens on the tapped quote.
        grid.performItemClick(row, 1, 1);
        Intent pager = shadowOf(activity).getNextStartedActivity();
        assertEquals(Quat_Scroll_Pages_Activity.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getIntExtra("CURR_POS", -1));
        assertArrayEquals(quotes, pager.getStringArrayExtra("List_Array"));

        // Back must start the list screen itself. A plain finish would leave no started intent,
        // and the next check would fail on null.
        activity.onBackPressed();
        assertEquals(FragmentList.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
