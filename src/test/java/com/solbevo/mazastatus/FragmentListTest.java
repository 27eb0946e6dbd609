/*
 * Robolectric tests for the FragmentList activity: tab titles and the fragment each tab shows,
 * drawer and options-menu intents, tab badge counts, the back and exit flow, the offline dialog,
 * and push extras. Each test runs under the isolation rule. setUp stores a language before any
 * activity starts. The helpers start an activity and drain the main looper, read the fragment in
 * R.id.content, and read a tab's badge text.
 */
package com.solbevo.mazastatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.solbevo.mazastatus.ActivityFragment.FragmentList;
import com.solbevo.mazastatus.ActivityFragment.HeadMenuFragment;
import com.solbevo.mazastatus.ActivityFragment.JokePaperFragment;
import com.solbevo.mazastatus.j.TopicFragment;
import com.solbevo.mazastatus.util.AnalyticsHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FragmentListTest {

    @Rule
    public final TestSupport.Isolation isolation = new TestSupport.Isolation(true);

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        // These are stored before start so the activity reads them during setup; the pref key
        // TOTAL_JOKES_2 checked later carries the same 2.
        Prefs.putInt("LANG_ID", 2, app);
        Prefs.putString("LANG", "english", app);
    }

    private static FragmentList start(Intent intent) {
        FragmentList activity = Robolectric.buildActivity(FragmentList.class, intent).setup().get();
        // Draining the main looper lets posted work, such as fragment transactions, finish before
        // the assertions run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment shown(FragmentList activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static String badge(FragmentList activity, int itemId) {
        View item = activity.findViewById(R.id.navigation).findViewById(itemId);
        TextView badge = item.findViewById(R.id.notifications_badge);
        // Null means the tab has no badge view, which the badge test uses to tell that a badge was
        // cleared.
        return badge == null ? null : badge.getText().toString();
    }

    @Test
    public void tabsAreTitledFromTheLanguageAndShowTheirFragments() {
        FragmentList activity = start(null);
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        assertEquals("Quotes", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Jokes", navigation.getMenu().getItem(1).getTitle().toString());
        assertEquals("WhatsApp Status", navigation.getMenu().getItem(2).getTitle().toString());
        assertTrue(shown(activity) instanceof HeadMenuFragment);

        navigation.setSelectedItemId(R.id.navigation_dashboard);
        // Each selection is followed by idling the looper so the fragment swap is committed before
        // shown() reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof JokePaperFragment);
        navigation.setSelectedItemId(R.id.navigation_whats_app_status);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof TopicFragment);
        assertEquals("WhatsApp Status", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void drawerAndOptionsMenuOpenLinksDialogsAndShares() {
        FragmentList activity = start(null);
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        String[] links = activity.getResources().getStringArray(R.array.LinkRedirect);
        int[] linkItems = {R.id.nav_camera, R.id.nav_gallery, R.id.nav_slideshow, R.id.nav_manage};
        // The four drawer items pair by index with the LinkRedirect entries: item i must open
        // links[i].
        for (int i = 0; i < 4; i++) {
            activity.onNavigationItemSelected(drawer.getMenu().findItem(linkItems[i]));
            // getNextStartedActivity removes the intent it returns, so each call sees the next
            // start in order.
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(links[i], view.getDataString());
        }
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_share));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser carries the actual share intent in EXTRA_INTENT, and the text is checked on
        // that inner intent.
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.share_card_facebook_qouts), shared.getStringExtra(Intent.EXTRA_TEXT));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        AlertDialog disclaimer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Disclaimer", shadowOf(disclaimer).getTitle().toString());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.rate_us));
        assertEquals(activity.getString(R.string.AppLink), shadowOf(activity).getNextStartedActivity().getDataString());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.share_app));
        Intent app = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The expected share text is element 2 of the tag_share array.
        assertEquals(activity.getResources().getStringArray(R.array.tag_share)[2], app.getStringExtra(Intent.EXTRA_TEXT));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.select_lang));
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The default here is true, so this passes only if the activity wrote false for
        // isLanguageSelected.
        assertFalse(activity.getSharedPreferences("MyPref", 0).getBoolean("isLanguageSelected", true));
    }

    @Test
    public void badgesCountNewJokesAndStatusesUntilTheirTabIsOpened() throws Exception {
        File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        // Seven status files exist before start, and the status badge is expected to show them as
        // "5+".
        assertTrue(statuses.mkdirs());
        for (int i = 0; i < 7; i++) {
            assertTrue(new File(statuses, i + ".jpg").createNewFile());
        }
        FragmentList activity = start(null);
        assertEquals("5+", badge(activity, R.id.navigation_whats_app_status));
        // The jokes badge is filled in later than the status badge, so the test waits for it to
        // appear.
        TestSupport.waitFor(() -> badge(activity, R.id.navigation_dashboard) != null);
        assertEquals("2", badge(activity, R.id.navigation_dashboard));

        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.navigation_dashboard);
        navigation.setSelectedItemId(R.id.navigation_whats_app_status);
        // Opening both tabs clears both badges and stores the counts they showed: 2 jokes and 7
        // statuses.
        assertEquals(null, badge(activity, R.id.navigation_dashboard));
        assertEquals(null, badge(activity, R.id.navigation_whats_app_status));
        assertEquals(2, Prefs.getInt("TOTAL_JOKES_2", activity));
        assertEquals(7, Prefs.getInt("TOTAL_STATUS", activity));
    }

    @Test
    public void backReturnsHomeFromAnotherTabAndAsksToExitOnHome() {
        FragmentList activity = start(null);
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.navigation_dashboard);
        // Back from another tab shows a rating dialog; a 5-star rating must start a view intent
        // whose data ends with the package name and return to the home tab.
        activity.onBackPressed();
        TestSupport.rate(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 5);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith(activity.getPackageName()));
        assertEquals(R.id.navigation_home, navigation.getSelectedItemId());
        // Liked once: back from another tab no longer offers the rate dialog.
        navigation.setSelectedItemId(R.id.navigation_dashboard);
        // Clearing the recorded dialogs means a null below shows that no new dialog appeared.
        ShadowDialog.reset();
        activity.onBackPressed();
        assertEquals(null, ShadowDialog.getLatestDialog());

        // On the home tab, back asks whether to exit instead of switching tabs.
        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to Exit?", shadowOf(exit).getMessage().toString());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A finished exit comes to rest after some tens of tasks (how many depends on the rows
        // shown); one that keeps asking for an ad never does.
        for (int i = 0; i < 1000 && !shadowOf(android.os.Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        boolean rested = shadowOf(android.os.Looper.getMainLooper()).isIdle();
        // An exit that keeps asking for an ad would go on while the test cleans up: let it go.
        AnalyticsHelper.getInstance().interstitialAd.setAdListener(null);
        assertTrue(rested);
        assertTrue(activity.isFinishing());
        int homeStarts = 0;
        // Every remaining started intent is drained and only those in the HOME category are
        // counted; exactly one is expected.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            homeStarts += next.hasCategory(Intent.CATEGORY_HOME) ? 1 : 0;
        }
        assertEquals(1, homeStarts);
    }

    @Test
    public void offlineWithNothingStoredShowsTheNoInternetDialog() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before the activity starts.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void pushOnTheHomeTabOpensTheRequestedHeadingOnceAndOtherTabsDirectly() {
        // The push asks for the home tab (menu 0) and heading 1 within it.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), FragmentList.class)
                .putExtra(Constants.pushOnKey, 1).putExtra(Constants.pushMenuKey, 0).putExtra(Constants.pushSubmenuKey, 1);
        FragmentList activity = start(push);
        Intent list = TestSupport.waitForStart(activity, Second_Quot_List_Activity.class);
        assertEquals("Quotes", list.getStringExtra("SECOND_HEAD"));
        // The list opened for the heading starts with "q2".
        assertEquals("q2", list.getStringArrayExtra("List_Array")[0]);
        TestSupport.settle();
        // After settling, no later start of the list activity may appear, so the heading opens
        // only once.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNotEquals(new ComponentName(activity, Second_Quot_List_Activity.class), next.getComponent());
        }

        // The same intent, now with menu 1, must show the jokes tab directly; putExtra changes
        // push itself.
        assertTrue(shown(start(push.putExtra(Constants.pushMenuKey, 1))) instanceof JokePaperFragment);
    }
}
