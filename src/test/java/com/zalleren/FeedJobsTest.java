/*
 * Robolectric tests of the background jobs that fetch feeds and post notifications. They are
 * driven by broadcasts to FetchFeedService, UpdateAllArtictleService and NotificationReciever, and
 * by the connectivity action. Each test serves feed or image files from a temporary folder through
 * FeedServer and sends a broadcast. It then waits on the database or the shadow
 * NotificationManager, because the work finishes on other threads. The helpers read results back:
 * storedTitles for rows and text for a notification's body, while storeForEverySource seeds every
 * source before a notification run.
 */
package com.zalleren;

import static com.zalleren.Fixtures.chooseSection;
import static com.zalleren.Fixtures.context;
import static com.zalleren.Fixtures.feed;
import static com.zalleren.Fixtures.png;
import static com.zalleren.Fixtures.serve;
import static com.zalleren.Fixtures.settle;
import static com.zalleren.Fixtures.titles;
import static com.zalleren.Fixtures.waitUntil;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowProcess;

import feedserver.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {
    /**
     * Used as the key under which a feed is served, so the tests rely on the app requesting
     * exactly this address, query string included.
     */
    private static final String BBC = "http://feeds.bbci.co.uk/sport/0/football/rss.xml?edition=uk";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final DatabaseHandler db = new DatabaseHandler(context());

    /**
     * Returns a fresh shadow on each call, which reflects every notification posted so far.
     */
    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static List<String> storedTitles(List<RssFeedStructure> items) {
        List<String> titles = new ArrayList<>();
        for (RssFeedStructure item : items) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    @Test
    public void fetchFeedServiceStoresEachFetchedFeedUnderItsSource() throws Exception {
        // Only two feeds are served, and the others fail. The second served feed is fetched after
        // failing ones, so the test expects failures not to stop later fetches.
        File root = folder.newFolder();
        serve(root, "https://www.theguardian.com/football/rss", feed("Guardian", 3));
        serve(root, BBC, feed("BBC", 3));  // fetched after feeds that fail
        try (FeedServer server = new FeedServer(root)) {
            context().sendBroadcast(new Intent(context(), FetchFeedService.class));
            // waitUntil polls because the service stores on its own thread. The key is the source
            // name the app files the feed under, not the feed's title.
            waitUntil(() -> !db.getAllRss("Gurdian").isEmpty());
            waitUntil(() -> !db.getAllRss("BBC").isEmpty());
            settle();
        }
        // Of the three items served for each feed, only items 1 and 2 are expected under each
        // source.
        assertEquals(asList("Guardian 1", "Guardian 2"), storedTitles(db.getListNews(0, 1, "Gurdian")));
        assertEquals(asList("BBC 1", "BBC 2"), storedTitles(db.getListNews(0, 1, "BBC")));
    }

    @Test
    public void updateAllArticlesStoresItsFeedsInOneBatch() throws Exception {
        // The first run is offline, and the service must store nothing.
        NetworkInfo network = Fixtures.offline();
        context().sendBroadcast(new Intent(context(), UpdateAllArtictleService.class));
        settle();
        assertTrue(db.getAllRss("Latest").isEmpty());

        File root = folder.newFolder();
        // NewsList maps 19 source names to feed URLs. Every one but the skipped source is served
        // with three items, which gives 18 feeds times 3, or 54 items, behind the final check.
        assertEquals(19, UpdateAllArtictleService.NewsList.size());
        for (Map.Entry<String, String> source : UpdateAllArtictleService.NewsList.entrySet()) {
            if (!source.getKey().equals("Talk Sport")) {  // fails, and the feeds after it are still fetched
                serve(root, source.getValue(), feed(source.getKey(), 3));
            }
        }
        Fixtures.online(network);
        try (FeedServer server = new FeedServer(root)) {
            context().sendBroadcast(new Intent(context(), UpdateAllArtictleService.class));
            settle();
        }
        // One batch: addRssfeed leaves out only the first item of all that was fetched.
        assertEquals(18 * 3 - 1, db.getAllRss("Latest").size());
    }

    @Test
    public void menuRefreshFetchesStoresAndListsTheSectionsFeed() throws Exception {
        File root = folder.newFolder();
        serve(root, BBC, feed("BBC", 3));
        try (FeedServer server = new FeedServer(root)) {
            FootballMain activity = Robolectric.buildActivity(FootballMain.class).setup().get();
            // Position 2 of FootballMain's drawer shows an empty list until the menu refresh. The
            // refresh must fetch, store and list two of the three served items.
            chooseSection(activity, 2);
            assertTrue(titles(activity).isEmpty());
            shadowOf(activity).clickMenuItem(R.id.refresh);
            assertEquals(asList("BBC 1", "BBC 2"), titles(activity));
        }
        assertEquals(2, db.getAllRss("BBC").size());
    }

    /** Stores, for every source, items titled "<source> <name>" in order, the last the newest. */
    private void storeForEverySource(String... names) throws Exception {
        // Goes through every name in DatabaseHandler.Newsnames. Each source's items go to
        // addRssfeed with "A" as their own batch, so the first name given is the item a batch
        // leaves out, which is why the tests pass "skipped" first.
        for (String source : DatabaseHandler.Newsnames) {
            List<RssFeedStructure> items = new ArrayList<>();
            for (String name : names) {
                RssFeedStructure item = new RssFeedStructure();
                item.setTitle(source + " " + name);
                item.setDescription(item.getTitle());  // Live Scores rows keep it as their title
                item.setUrl(new URL(articleOf(item.getTitle())));
                item.setImgLink("http://img.example/ball.png");
                item.setSource(source);
                items.add(item);
            }
            db.addRssfeed(items, "A");
        }
    }

    private static String articleOf(String title) {
        // Spaces become dashes so a title forms a URL path. The notification test rebuilds the
        // expected article address the same way from the shown text.
        return "http://news.example/" + title.replace(' ', '-');
    }

    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void notificationShowsTheNewestItemOfASourceAndATapOpensTheLatestOnesArticle() throws Exception {
        File root = folder.newFolder();
        serve(root, "http://img.example/ball.png", png());
        storeForEverySource("skipped", "older", "newest");
        // With notifications_new_message off, the receiver must post nothing.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("notifications_new_message", false).commit();
        context().sendBroadcast(new Intent(context(), NotificationReciever.class));
        settle();
        assertEquals(0, notifications().size());

        PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("notifications_new_message", true).commit();
        Notification notification;
        try (FeedServer server = new FeedServer(root)) {
            context().sendBroadcast(new Intent(context(), NotificationReciever.class));
            // A single notification is expected, showing some source's newest stored item in the
            // big-picture style, with the picture fetched from the served image.
            waitUntil(() -> notifications().size() == 1);
            notification = notifications().getNotification(1);
            assertTrue(text(notification), text(notification).endsWith(" newest"));
            assertEquals(Notification.BigPictureStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));

            // A second batch for every source must replace notification 1 with the "latest" item,
            // so the same id is reused rather than a new one added.
            storeForEverySource("skipped", "latest");
            context().sendBroadcast(new Intent(context(), NotificationReciever.class));
            waitUntil(() -> text(notifications().getNotification(1)).endsWith(" latest"));
            notification = notifications().getNotification(1);
        }

        // The tap intent targets FootballMain. Starting the activity with it must load the article
        // whose address articleOf builds from the shown text.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(FootballMain.class.getName(), intent.getComponent().getClassName());
        FootballMain activity = Robolectric.buildActivity(FootballMain.class, intent).setup().get();
        settle();
        WebView web = (WebView) activity.findViewById(R.id.webView);
        assertEquals(articleOf(text(notification)), shadowOf(web).getLastLoadedUrl());
        chooseSection(activity, 2);  // the article opened once; a section then shows its list
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FootballMain.PlaceholderFragment);
        // Back from the section is expected to start the home screen and kill the process, not
        // return to the article.
        activity.onBackPressed();
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void connectivityChangePostsItemsTwoToSixOfTheBbcFeedWithTheChosenLightsAndSound() throws Exception {
        // A connectivity broadcast is expected to fetch this feed and post items 2 to 6, five in
        // all, as ids 1 to 5, where id n shows item n + 1 (id 3 shows item 4).
        File root = folder.newFolder();
        serve(root, BBC, feed("BBC", 8));
        PreferenceManager.getDefaultSharedPreferences(context()).edit()
                .putBoolean("notifications_new_message_lights", true).putBoolean("notifications_new_message_sound", true).commit();
        try (FeedServer server = new FeedServer(root)) {
            context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            waitUntil(() -> notifications().size() == 5);
        }
        for (int id = 1; id <= 5; id++) {
            Notification notification = notifications().getNotification(id);
            assertEquals("BBC " + (id + 1), text(notification));
            // The lights and sound preferences set above appear as DEFAULT_LIGHTS and
            // DEFAULT_SOUND. Vibrate, off by default, is absent, and a tap opens BollyMain.
            assertEquals(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND, notification.defaults);
            assertEquals(BollyMain.class.getName(),
                    shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        }

        serve(root, BBC, feed("Brief", 3));  // a short feed posts what it has
        try (FeedServer server = new FeedServer(root)) {
            context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // A feed of three has only items 2 and 3 to post, as ids 1 and 2. The test waits for
            // id 2 and then checks id 1.
            waitUntil(() -> text(notifications().getNotification(2)).equals("Brief 3"));
        }
        assertEquals("Brief 2", text(notifications().getNotification(1)));
    }
}
