package com.solbevo.mazastatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solbevo.mazastatus.ActivityFragment.FragmentList;
import com.solbevo.mazastatus.adapter.QuoteListAdapter;
import com.solbevo.mazastatus.model.QuoteItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        QuoteListAdapter adapter = (QuoteListAdapter) list.getAdapter();
        assertEquals("Lang_2_new.png", ((QuoteItem) adapter.items.get(0)).getFileName());
        File newest = new File(list.getContext().getExternalFilesDir(null), "iconSet/Joke_0/Lang_2_new.png");
        TestSupport.waitFor(() -> newest.length() > 0);

        // The next bind reads the file from disk: the spinner goes and the sharing panel shows.
        QuoteListAdapter.JokeViewHolder holder = (QuoteListAdapter.JokeViewHolder) adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.INVISIBLE, holder.loadingSpinner.getVisibility());
        assertEquals(View.VISIBLE, holder.sharingPanel.getVisibility());
        holder.comicImage.performClick();
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(show_whatsApp_Picture.class.getName(), viewer.getComponent().getClassName());
        assertEquals(newest.getAbsolutePath(), viewer.getStringExtra("img_path"));
    }

    @Test
    public void otherLanguagesReadTheirOwnJokeList() {
        RecyclerView list = jokesTab(0);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(((QuoteItem) ((QuoteListAdapter) list.getAdapter()).items.get(0)).getFileName().equals("Lang_0_j.png"));
    }
}
