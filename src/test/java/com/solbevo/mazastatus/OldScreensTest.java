/*
 * Drives the older activities: the home grid, with its item click and share menu, and the language
 * screen on first start and when opened with an app action. Adapters, started intents and the
 * topic subscription arrive asynchronously, so each check first waits through TestSupport.
 * Preferences written before an activity is built decide which path that activity takes.
 */
package com.solbevo.mazastatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solbevo.mazastatus.ActivityFragment.FragmentList;
import com.solbevo.mazastatus.j.TopicFragment;
import com.solbevo.mazastatus.model.QuoteMenuItem;
import com.solbevo.mazastatus.old.LanguageSelection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

/** The old home list and the old language screen. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    @Rule
    public final TestSupport.Isolation isolation = new TestSupport.Isolation(true);

    @Test
    public void homeListShowsTheReadyEntriesAndOpensTheirQuotes() {
        // The language id is stored before the activity is built, so anything the activity reads
        // at start-up already sees 1.
        Prefs.putInt("LANG_ID", 1, RuntimeEnvironment.getApplication());
        Home_List_Activity activity = Robolectric.buildActivity(Home_List_Activity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridView1);
        // The adapter is set asynchronously, so the grid is polled until it has one instead of
        // being read right after setup.
        TestSupport.waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Two", ((QuoteMenuItem) grid.getAdapter().getItem(1)).getHeading());
        // A second delivery of the same data lists each entry once.
        ListAdapter first = grid.getAdapter();
        // Calling loadItems again with the activity's own references delivers the same data a
        // second time. Waiting for a new adapter instance shows that this load finished, and a
        // count that is still 2 shows the entries were not appended twice.
        activity.loadItems(activity.bytesRef, activity.storageRef, activity, grid, R.layout.firstlistbox);
        TestSupport.waitFor(() -> grid.getAdapter() != first);
        assertEquals(2, grid.getAdapter().getCount());
        // Clicking position 0 must start the second list with that entry's heading and its items
        // in the order b, then a.
        grid.performItemClick(null, 0, 0);
        Intent list = TestSupport.waitForStart(activity, Second_Quot_List_Activity.class);
        assertEquals("Zero", list.getStringExtra("SECOND_HEAD"));
        assertArrayEquals(new String[]{"b", "a"}, list.getStringArrayExtra("List_Array"));

        // The menu item is handed straight to onOptionsItemSelected, so the menu never has to be
        // inflated; the resulting send intent names one package and carries a string resource as
        // its text.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.whatsapp));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(activity.getString(R.string.share_card_facebook_qoutshindi), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void languageScreenStoresTheFirstLanguageSubscribesItsTopicAndOpensTheMainScreen() {
        LanguageSelection activity = Robolectric.buildActivity(LanguageSelection.class).setup().get();
        // With no stored choice, the screen goes on to FragmentList by itself. The wait returns
        // once that start is seen, and only then are the stored name, the topic and language 0
        // checked.
        TestSupport.waitForStart(activity, FragmentList.class);
        assertEquals("Test App", Prefs.getString("APP_NAME", activity));
        assertEquals("marathi", Prefs.getString("TOPIC_CODE", activity));
        assertEquals(0, Prefs.getInt("LANG_ID", activity));
        // The subscription is read from the messaging library's own preferences file; a queued
        // operation starting with the fixed prefix and marathi shows that the subscribe was
        // requested.
        SharedPreferences topics = activity.getSharedPreferences("com.google.android.gms.appid", 0);
        TestSupport.waitFor(() -> topics.getString("topic_operation_queue", "").startsWith("S!marathi"));
    }

    @Test
    public void anAppActionOpensTheMainScreenOnThatTabAndKeepsTheStoredLanguage() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);
        // commit writes synchronously, so the flag and the language are stored before the activity
        // is built.
        prefs.edit().putBoolean("isLanguageSelected", true).putInt("LANG_ID", 1).commit();
        // The tab is passed as the string 2 and has to come back as the integer 2 in
        // ACTIVITYINDEX.
        Intent action = new Intent(RuntimeEnvironment.getApplication(), LanguageSelection.class).putExtra("app_action", "2");
        ActivityController<LanguageSelection> controller = Robolectric.buildActivity(LanguageSelection.class, action).setup();
        LanguageSelection activity = controller.get();
        // Background work is settled before the pause and resume, so any extra start caused by
        // resuming would show up in the queue drained below.
        TestSupport.settle();
        // Coming back to the screen opens nothing more.
        controller.pause().resume();
        assertEquals(1, Prefs.getInt("LANG_ID", activity));
        Intent main = null;
        // Drains every started intent. Other starts are allowed, but at most one may target
        // FragmentList, which is why assertNull runs before each assignment.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && FragmentList.class.getName().equals(next.getComponent().getClassName())) {
                assertNull(main);
                main = next;
                assertTrue(main.getBooleanExtra("ISDIRECT", false));
                assertEquals(2, main.getIntExtra("ACTIVITYINDEX", -1));
            }
        }

        // The captured intent is fed into FragmentList. Idling the main looper lets the pending
        // fragment transaction commit before the fragment is looked up.
        FragmentList tab = Robolectric.buildActivity(FragmentList.class, main).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(tab.getSupportFragmentManager().findFragmentById(R.id.content) instanceof TopicFragment);
        // The bar shows that tab.
        assertEquals(R.id.navigation_whats_app_status, ((BottomNavigationView) tab.findViewById(R.id.navigation)).getSelectedItemId());
    }
}
