/*
 * Robolectric tests for the jokes tab. jokesTab stores a language id, starts FragmentList, selects
 * the dashboard tab, idles the looper and returns the content fragment's view as a RecyclerView.
 * The tests check two-column, newest-first order and the one-time download to iconSet/Joke_0. They
 * also check that the viewer opens on tap, that a late download does not replace a rebound image,
 * that detach/attach does not duplicate rows, that recreation returns to the home tab, and that
 * each language reads its own list.
 */
package com.solbevo.mazastatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solbevo.mazastatus.ActivityFragment.FragmentList;
import com.solbevo.mazastatus.ActivityFragment.HeadMenuFragment;
import com.solbevo.mazastatus.adapter.QuoteListAdapter;
import com.solbevo.mazastatus.model.QuoteItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class JokePaperFragmentTest {

    @Rule
    public final TestSupport.Isolation isolation = new TestSupport.Isolation(true);

    private static RecyclerView jokesTab(int languageId) {
        Prefs.putInt("LANG_ID", languageId, RuntimeEnvironment.getApplication());
        FragmentList activity = Robolectric.buildActivity(FragmentList.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_dashboard);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.content).getView();
    }

    @Test
    public void jokesShowNewestFirstInTwoColumnsAndAreDownloadedOnce() {
        RecyclerView list = jokesTab(2);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Jokes are laid out in a two-column grid.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        QuoteListAdapter adapter = (QuoteListAdapter) list.getAdapter();
        // The first item for language 2 is the newest file, Lang_2_new.png.
        assertEquals("Lang_2_new.png", ((QuoteItem) adapter.items.get(0)).getFileName());
        File newest = new File(list.getContext().getExternalFilesDir(null), "iconSet/Joke_0/Lang_2_new.png");
        // The file counts as downloaded only once it has some bytes, not merely once it exists.
        TestSupport.waitFor(() -> newest.length() > 0);

        // The next bind reads the file from disk: the spinner goes and the sharing panel shows.
        QuoteListAdapter.JokeViewHolder holder = (QuoteListAdapter.JokeViewHolder) adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.INVISIBLE, holder.loadingSpinner.getVisibility());
        assertEquals(View.VISIBLE, holder.sharingPanel.getVisibility());
        // Tapping the image opens show_whatsApp_Picture with the downloaded file's absolute path
        // as img_path.
        holder.comicImage.performClick();
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(show_whatsApp_Picture.class.getName(), viewer.getComponent().getClassName());
        assertEquals(newest.getAbsolutePath(), viewer.getStringExtra("img_path"));

        // A holder rebound while its earlier download runs keeps showing its new joke.
        File older = new File(newest.getParentFile(), "Lang_2_old.png");
        TestSupport.waitFor(() -> older.length() > 0);
        // Deleting the older file makes the bind to position 1 start a fresh download; rebinding
        // to 0 right after means that download finishes while the holder shows the new joke, and
        // the bitmap must stay the same.
        older.delete();
        adapter.bindViewHolder(holder, 1);
        adapter.bindViewHolder(holder, 0);
        Bitmap shown = ((BitmapDrawable) holder.comicImage.getDrawable()).getBitmap();
        TestSupport.waitFor(older::exists);
        assertSame(shown, ((BitmapDrawable) holder.comicImage.getDrawable()).getBitmap());
    }

    @Test
    public void theTabListsEachJokeOnceWhenItsViewIsMadeAgainAndSurvivesRecreation() {
        RecyclerView list = jokesTab(0);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        FragmentManager fragments = ((FragmentList) list.getContext()).getSupportFragmentManager();
        Fragment jokes = fragments.findFragmentById(R.id.content);
        // Detaching and attaching the fragment rebuilds its view; the list must still hold one
        // joke, not a second copy.
        fragments.beginTransaction().detach(jokes).commitNow();
        fragments.beginTransaction().attach(jokes).commitNow();
        TestSupport.settle();
        assertEquals(1, ((RecyclerView) jokes.getView()).getAdapter().getItemCount());

        ActivityController<FragmentList> controller = Robolectric.buildActivity(FragmentList.class).setup();
        ((BottomNavigationView) controller.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_dashboard);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After recreation the content shows HeadMenuFragment again, even though the jokes tab was
        // selected before.
        controller.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.content) instanceof HeadMenuFragment);
    }

    @Test
    public void otherLanguagesReadTheirOwnJokeList() {
        RecyclerView list = jokesTab(0);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Language 0 reads its own file, Lang_0_j.png, rather than the language 2 files.
        assertTrue(((QuoteItem) ((QuoteListAdapter) list.getAdapter()).items.get(0)).getFileName().equals("Lang_0_j.png"));
    }
}
