/*
 * Robolectric tests of MainActivity's search. Each test starts a StandInServers object, clears
 * Picasso's singleton, builds the activity and expands the toolbar's search view. The first test
 * drives real searches against the servers and checks rows, thumbnails, taps and the server-down
 * path. The second checks that copying the response list stops at an element it cannot copy. The
 * third checks the two cases that must not start a search at all.
 */
package com.quavolio.videodownloader.DailyMotionIntegration;

import static com.quavolio.videodownloader.host.StandInServers.idleMainLooperUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.quavolio.videodownloader.AppState;
import com.quavolio.videodownloader.DailyMotionIntegration.models.VideoItem;
import com.quavolio.videodownloader.R;
import com.quavolio.videodownloader.Rows;
import com.quavolio.videodownloader.host.StandInServers;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivitySearchTest {
    private StandInServers servers;
    private MainActivity activity;
    private MenuItem searchItem;
    private SearchView searchView;

    @Before
    public void setUp() throws Exception {
        // Must be closed in tearDown; every request the activity sends is recorded in
        // servers.requests().
        servers = new StandInServers();
        // Picasso's singleton outlives a test here (not on a device), with its threads stopped.
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work the activity posted while starting, before the test looks at the toolbar.
        shadowOf(Looper.getMainLooper()).idle();
        searchItem = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // Expanding the action view creates and attaches the SearchView, which getActionView then
        // returns.
        searchItem.expandActionView();
        searchView = (SearchView) searchItem.getActionView();
    }

    @After
    public void tearDown() {
        servers.close();
    }

    @Test
    public void searchListsTheMatchingVideosAndATapOpensOne() {
        // The counter is static and survives from earlier tests, so every check compares against
        // its value at the start of this test rather than against zero.
        int searches = AppState.searchCount;
        // true submits the query, the same as pressing search on the keyboard.
        searchView.setQuery("cat", true);

        // These four effects are checked before any response arrives, so they must happen
        // synchronously in the submit handler: counter raised, background hidden, progress shown,
        // search collapsed.
        assertEquals(searches + 1, AppState.searchCount);
        assertEquals(View.GONE, activity.findViewById(R.id.mainBG).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        assertFalse(searchItem.isActionViewExpanded());
        ViewGroup rows = Rows.of(activity.findViewById(R.id.recyclerView));
        // Runs the main looper until the rows appear or 10000 ms pass, because the response is
        // delivered through the looper.
        idleMainLooperUntil(() -> rows.getChildCount() > 0, 10000);

        assertEquals(2, rows.getChildCount());
        View first = rows.getChildAt(0);
        assertEquals("Funny cat compilation", ((TextView) first.findViewById(R.id.vtitle)).getText().toString());
        assertEquals("x7cat01", ((TextView) first.findViewById(R.id.vid)).getText().toString());
        // The id is kept in the row's text but not shown.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.vid).getVisibility());
        assertEquals("Cat and dog friends", ((TextView) rows.getChildAt(1).findViewById(R.id.vtitle)).getText().toString());
        // The progress bar ends up INVISIBLE rather than GONE, and the checks depend on that exact
        // value.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        // After this one search the "id" value in the "save" preferences reads 1.
        assertEquals(1, activity.getSharedPreferences("save", 0).getInt("id", 0));
        idleMainLooperUntil(() -> ((ImageView) first.findViewById(R.id.thumb_image)).getDrawable() != null, 10000);
        // The thumbnail comes from the servers too; for video x7cat01 the request path is
        // /v/x7cat01/x360.
        assertTrue(servers.requests().stream().anyMatch(r -> r.getPath().equals("/v/x7cat01/x360")));

        first.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), started.getComponent().getClassName());
        // The opened player gets the row's video id in the "mid" extra, and the list screen stays
        // open underneath.
        assertEquals("x7cat01", started.getStringExtra("mid"));
        assertFalse(activity.isFinishing());

        searchView.setQuery("mountain bike", true);
        // A new search replaces the old rows rather than adding to them: the two cat rows give way
        // to one bike row.
        idleMainLooperUntil(() -> rows.getChildCount() == 1, 10000);
        assertEquals("x7bike1", ((TextView) rows.getChildAt(0).findViewById(R.id.vid)).getText().toString());

        // From here every request gets status 503, so the next search fails.
        servers.answerEveryRequestWith(503);
        searchView.setQuery("cat", true);
        idleMainLooperUntil(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.INVISIBLE, 10000);
        assertEquals("Sorry Server Down. Try again!!!", ShadowToast.getTextOfLatestToast());
        // A failed search leaves the rows of the last good search on screen.
        assertEquals(1, rows.getChildCount());
    }

    @Test
    public void anItemThatCannotBeCopiedEndsTheCopy() throws Exception {
        VideoItem item = new VideoItem();
        item.setTitle("Funny cat compilation");
        // The null in the middle is an element that cannot be copied, with a good item on each
        // side.
        activity.responseVideos = new ArrayList<>(Arrays.asList(item, null, item));
        // A one-element array lets the lambda hand its result back, since a captured local must be
        // effectively final.
        List<?>[] copied = {null};
        // Off the main thread, so that a copy that never ends fails the test instead of hanging it.
        Thread copy = new Thread(() -> {
            // The copy may show a toast, which needs a looper on the calling thread.
            Looper.prepare();
            copied[0] = activity.copyVideos();
        });
        // A daemon thread cannot keep the test JVM alive if the copy never returns.
        copy.setDaemon(true);
        copy.start();
        copy.join(5000);
        // If the copy is still running after 5000 ms, copied[0] is still null, so size() throws
        // and the test fails; when it returns, only the item before the null has been copied.
        assertEquals(1, copied[0].size());
        assertEquals("Sorry Server Down. Try again!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBlankQueryOrNoNetworkStartsNoSearch() {
        int searches = AppState.searchCount;
        // The platform view drops blank submits itself, so the app's listener is called directly.
        android.widget.SearchView.OnQueryTextListener listener = ReflectionHelpers.getField(searchView, "mOnQueryChangeListener");
        // Three spaces count as blank, so nothing is searched.
        listener.onQueryTextSubmit("   ");

        assertEquals("Enter something to search!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(searches, AppState.searchCount);
        // The start screen's background stays visible because no search began.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainBG).getVisibility());

        // With no active network the submit must stop before sending anything.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        searchView.setQuery("cat", true);
        assertEquals("No Network Connection!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(searches, AppState.searchCount);
        // Runs any queued work first, so a request posted by the submit would have been sent and
        // recorded before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(servers.requests().isEmpty());
    }
}
