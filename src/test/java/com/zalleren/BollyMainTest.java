/*
 * Robolectric tests of BollyMain as the user sees it, using Fixtures helpers to serve feed files,
 * store items, choose sections and read the listed titles. The first test runs online against a
 * local server holding four feeds. It checks the merged Latest News list, a single section, the
 * return from settings, pull to refresh, and a section left before it loads. The second test runs
 * offline on database rows alone, walks every drawer row, and then opens a stored article once the
 * network is back.
 */
package com.zalleren;

import static com.zalleren.Fixtures.chooseSection;
import static com.zalleren.Fixtures.feed;
import static com.zalleren.Fixtures.finishPull;
import static com.zalleren.Fixtures.leaveASectionBeforeItLoads;
import static com.zalleren.Fixtures.serve;
import static com.zalleren.Fixtures.settle;
import static com.zalleren.Fixtures.store;
import static com.zalleren.Fixtures.titles;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import feedserver.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class BollyMainTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void latestNewsMergesFourLiveFeedsAndASectionFetchesItsFeedAndListsItAgainAfterSettings() throws Exception {
        File root = folder.newFolder();
        serve(root, "http://www.theguardian.com/football/rss", feed("Guardian", 6));
        serve(root, "http://feeds.bbci.co.uk/sport/0/football/rss.xml?edition=uk", feed("BBC", 6));
        serve(root, "http://www.independent.co.uk/sport/football/rss", feed("Independent", 6));
        serve(root, "http://feeds.thescore.com/epl.rss", feed("Score", 6));
        try (FeedServer server = new FeedServer(root)) {
            BollyMain activity = Robolectric.buildActivity(BollyMain.class).setup().get();
            List<String> titles = titles(activity);
            // Expects 20 rows, five per feed, in ascending item number and in feed order. Indexes
            // 0 and 4 are the first feed's items 1 and 5, and index 19 is the fourth feed's item
            // 5, so each feed's sixth item is not listed.
            assertEquals(20, titles.size());
            assertEquals(asList("Guardian 1", "Guardian 5", "BBC 1", "Independent 1", "Score 5"),
                    asList(titles.get(0), titles.get(4), titles.get(5), titles.get(10), titles.get(19)));
            ListView list = (ListView) activity.findViewById(R.id.listViewlist);
            List<String> sources = new ArrayList<>();
            for (int i = 0; i < 20; i += 5) {
                sources.add(((RssFeedStructure) list.getItemAtPosition(i)).getSource());
            }
            // Rows 0, 5, 10 and 15 open the four blocks. Their sources are the names the app files
            // each feed under, which differ from the feed titles.
            assertEquals(asList("Gurdian", "BBC", "Independent", "The Score"), sources);

            shadowOf(activity).clickMenuItem(R.id.share);
            // With no article chosen, share only shows a hint toast.
            assertEquals("Select the News to Share", ShadowToast.getTextOfLatestToast());

            // Position 5 is BOLLY_SECTIONS[5]. Its own list is expected newest first and five rows
            // long, from item 6 down to item 2, with the same name as the title.
            chooseSection(activity, 5);
            assertEquals(asList("Guardian 6", "Guardian 5", "Guardian 4", "Guardian 3", "Guardian 2"), titles(activity));
            assertEquals("Gurdian", activity.getSupportActionBar().getTitle());

            chooseSection(activity, 1);
            List<String> bbc = asList("BBC 6", "BBC 5", "BBC 4", "BBC 3", "BBC 2");
            assertEquals(bbc, titles(activity));
            shadowOf(activity).clickMenuItem(R.id.action_settings);
            // settle lets the settings screen finish loading. Going back must then leave the
            // section's rows and title as they were.
            settle();
            activity.onBackPressed();
            assertEquals(bbc, titles(activity));
            assertEquals("BBC", activity.getSupportActionBar().getTitle());

            // Pulled to refresh, the rows on screen stay as they are until the new list is shown.
            store("BBC", 3);
            // The list view is fetched again, since the section's view may have been rebuilt after
            // returning from settings.
            list = (ListView) activity.findViewById(R.id.listViewlist);
            int shown = list.getAdapter().getCount();
            finishPull((SwipeRefreshLayout) activity.findViewById(R.id.swipe_viewlist));
            CountDownLatch loaded = new CountDownLatch(1);
            // The serial executor runs its tasks one at a time in order, so once this marker runs,
            // every AsyncTask queued before it on that executor has finished.
            AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
            loaded.await();
            // The adapter still reports the earlier count at this point, and the list afterwards
            // is expected to hold eight rows.
            assertEquals(shown, list.getAdapter().getCount());
            assertEquals(8, titles(activity).size());

            // A section left before its list has loaded: the next one lists its own rows.
            leaveASectionBeforeItLoads(activity, 5, 1);
            assertEquals(8, titles(activity).size());
        }
    }

    @Test
    public void offlineEachDrawerRowOpensTheSectionItNamesFromTheDatabase() throws Exception {
        // Three items of one source are stored before the activity starts, so offline they are the
        // only rows any section has.
        store("CNN", 3);
        NetworkInfo network = Fixtures.offline();
        BollyMain activity = Robolectric.buildActivity(BollyMain.class).setup().get();
        settle();
        ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
        assertEquals(20, drawer.getCount());
        // Walks the drawer from the last row to the first. Each choice must set the action bar
        // title to that row's own text.
        for (int position = drawer.getCount() - 1; position >= 0; position--) {
            chooseSection(activity, position);
            assertEquals(drawer.getItemAtPosition(position), activity.getSupportActionBar().getTitle().toString());
        }
        // Position 8 is the ninth BOLLY_SECTIONS title. Its three stored rows are expected newest
        // first.
        chooseSection(activity, 8);
        assertEquals("CNN", activity.getSupportActionBar().getTitle());
        assertEquals(asList("CNN story 3", "CNN story 2", "CNN story 1"), titles(activity));

        // Back online, the offline card still sits above the rows.
        Fixtures.online(network);
        ((ListView) activity.findViewById(R.id.listViewlist)).performItemClick(null, 1, 1);
        settle();
        // Because of that card, list position 1 is the first story, the newest. The click must
        // load its link into the WebView.
        assertEquals("http://news.example/CNN/3", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
