/*
 * Tests the quote pager. It opens at a position in an array of quotes, steps with next and
 * previous buttons, and shares the current quote as text or as a rendered card image. It also
 * picks a page background that is stored in Prefs and applied again when the pager reopens at the
 * same position. The helpers build the activity, drive smooth scrolls by advancing the clock while
 * drawing, and check the background resource of every created page.
 */
package com.solbevo.mazastatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.solbevo.mazastatus.ActivityFragment.DisplayShareResultCard;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QuatScrollPagesActivityTest {
    /**
     * With three quotes the positions run from 0 to 2, so each end is one or two steps from the
     * middle.
     */
    private static final String[] QUOTES = {"first quote", "second quote", "third quote"};

    @Rule
    public final TestSupport.Isolation isolation = new TestSupport.Isolation(false);

    /**
     * Builds the activity from the array and the position, then idles the main looper so the pager
     * has attached its pages before any check.
     */
    private static Quat_Scroll_Pages_Activity open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Quat_Scroll_Pages_Activity.class)
                .putExtra("List_Array", QUOTES).putExtra("CURR_POS", position);
        Quat_Scroll_Pages_Activity activity = Robolectric.buildActivity(Quat_Scroll_Pages_Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the pager's smooth scroll to its end; it advances only while the pager is drawn. */
    private static void scroll(Quat_Scroll_Pages_Activity activity) {
        // The bitmap only gives draw a target the size of the window. Twenty rounds of 50 ms, one
        // second in all, give the scroll time to finish.
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            screen.draw(canvas);
        }
    }

    /** The picked background each page shows, 0 for none. */
    private static void assertPagesShow(int background, Quat_Scroll_Pages_Activity activity) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // More than one child shows that neighbouring pages were created as well, so the loop
        // checks more than the current page.
        assertTrue(pager.getChildCount() > 1);
        for (int i = 0; i < pager.getChildCount(); i++) {
            Drawable shown = ((ImageView) pager.getChildAt(i).findViewById(R.id.SwipeImageBG)).getDrawable();
            // A page with no drawable counts as 0, so passing 0 checks that no page has a
            // background.
            assertEquals(background, shown == null ? 0 : shadowOf(shown).getCreatedFromResId());
        }
    }

    @Test
    public void opensAtTheQuoteAndStepsWithButtonsHiddenAtTheEnds() {
        Quat_Scroll_Pages_Activity activity = open(1);
        assertPagesShow(0, activity);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        // From position 1, next reaches the last position, 2, which hides next. Two presses of
        // previous then reach 0, which hides previous.
        activity.findViewById(R.id.next).performClick();
        scroll(activity);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.next).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.previous).getVisibility());
        activity.findViewById(R.id.previous).performClick();
        scroll(activity);
        activity.findViewById(R.id.previous).performClick();
        scroll(activity);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.previous).getVisibility());
    }

    @Test
    public void editAndCopyShareTheQuoteWithTheTagToWhatsApp() {
        Quat_Scroll_Pages_Activity activity = open(1);
        // The expected text is the quote at position 1, then three lines holding a single space
        // each, then the first tag_share entry.
        String expected = "second quote\n \n \n \n" + activity.getResources().getStringArray(R.array.tag_share)[0];
        // Edit and copy must both send this same text to the same package.
        for (int button : new int[]{R.id.edit, R.id.copyqout}) {
            activity.findViewById(button).performClick();
            Intent share = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("com.whatsapp", share.getPackage());
            assertEquals(expected, share.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void shareCardRendersThePageIntoAJpegAndOpensTheCard() {
        Quat_Scroll_Pages_Activity activity = open(0);
        // The card's file name travels as an extra, and the file lies under status_sangrah/.tmp in
        // the app's external files folder. A length above zero shows that the page was rendered
        // and written.
        activity.findViewById(R.id.shareCard).performClick();
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisplayShareResultCard.class.getName(), card.getComponent().getClassName());
        String name = card.getStringExtra("URL_SHARE_IMAGE");
        assertTrue(name.endsWith("card.jpg"));
        File jpeg = new File(activity.getExternalFilesDir(null), "status_sangrah/.tmp/" + name);
        assertTrue(jpeg.length() > 0);
    }

    /**
     * The xhdpi qualifier fixes the screen density that the grid's item width depends on.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void theBackgroundPickerStoresTheChoiceAndReopensThePagerAtTheSameQuote() {
        Quat_Scroll_Pages_Activity activity = open(2);
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.list_Bg));
        // The menu item is selected directly. The picker is started with the current position, 2,
        // so that it can hand the position back.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.list_Bg));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Popup_Window_Child_Grid_Activity.class.getName(), pick.getComponent().getClassName());
        assertEquals(2, pick.getIntExtra("CURR_POS", -1));

        Popup_Window_Child_Grid_Activity picker = Robolectric.buildActivity(Popup_Window_Child_Grid_Activity.class, pick).setup().get();
        GridView grid = picker.findViewById(R.id.gridview);
        // 20 dp at density 2.
        assertEquals(40, grid.getAdapter().getView(0, null, grid).getLayoutParams().width);
        // Clicking item 1 stores card_bg_9 under SETPAGEBG, restarts the pager with the same
        // position and quotes, and finishes the picker.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals(R.drawable.card_bg_9, Prefs.getInt("SETPAGEBG", picker));
        Intent back = shadowOf(picker).getNextStartedActivity();
        assertEquals(Quat_Scroll_Pages_Activity.class.getName(), back.getComponent().getClassName());
        assertEquals(2, back.getIntExtra("CURR_POS", -1));
        assertArrayEquals(QUOTES, back.getStringArrayExtra("List_Array"));
        assertTrue(picker.isFinishing());
        // A pager rebuilt from the returned intent opens at position 2 and shows the stored
        // background on every created page.
        Quat_Scroll_Pages_Activity reopened = Robolectric.buildActivity(Quat_Scroll_Pages_Activity.class, back).setup().get();
        assertEquals(2, ((ViewPager) reopened.findViewById(R.id.pager)).getCurrentItem());
        assertPagesShow(R.drawable.card_bg_9, reopened);

        // A second picker built from the same intent, clicked at item 0, replaces the stored
        // choice with card_bg_8, which a fresh pager then shows.
        Popup_Window_Child_Grid_Activity second = Robolectric.buildActivity(Popup_Window_Child_Grid_Activity.class, pick).setup().get();
        ((GridView) second.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        assertPagesShow(R.drawable.card_bg_8, Robolectric.buildActivity(Quat_Scroll_Pages_Activity.class, back).setup().get());
    }
}
