/*
 * Drives FootballMain end to end under Robolectric. Rows go into the database through
 * Fixtures.store, and images are written to files that FeedServer serves. Each test starts the
 * activity, waits for its loads with settle, titles or waitUntil, then checks the list, drawer
 * sections, article screen, sharing, settings, alarms or exit dialog. Lists show the newest rows
 * first, twenty to a page. A list built without a network has an offline card at position 0, which
 * moves every row down by one.
 */
package com.zalleren;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.zalleren.Fixtures.chooseSection;
import static com.zalleren.Fixtures.context;
import static com.zalleren.Fixtures.finishPull;
import static com.zalleren.Fixtures.holdBackgroundWork;
import static com.zalleren.Fixtures.leaveASectionBeforeItLoads;
import static com.zalleren.Fixtures.offline;
import static com.zalleren.Fixtures.online;
import static com.zalleren.Fixtures.png;
import static com.zalleren.Fixtures.row;
import static com.zalleren.Fixtures.serve;
import static com.zalleren.Fixtures.settle;
import static com.zalleren.Fixtures.store;
import static com.zalleren.Fixtures.titles;
import static com.zalleren.Fixtures.waitUntil;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import feedserver.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class FootballMainTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static FootballMain start() {
        // setup takes the activity through create, start, resume and visible, so its first list
        // load is already queued when this returns.
        return Robolectric.buildActivity(FootballMain.class).setup().get();
    }

    private static CharSequence title(FootballMain activity) {
        return activity.getSupportActionBar().getTitle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Interval of each alarm, by the class of the receiver it wakes. */
    private static Map<String, Long> alarms() {
        // Keys are the receiver's short class name, such as ".FetchFeedService", and values are
        // intervals in milliseconds; a second alarm for the same class would replace the first
        // one's interval.
        Map<String, Long> intervals = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            intervals.put(shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName(), alarm.interval);
        }
        return intervals;
    }

    private static Intent sharedIntent(FootballMain activity) {
        // getNextStartedActivity removes the intent it returns, so each share needs its own call;
        // the URL rides in the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void startListsLatestNewsNewestFirstTwentyToAPageAndSchedulesAlarms() throws Exception {
        // CNN is stored after BBC, so indices 0 to 9 are CNN story 10 down to 1, and index 10 is
        // BBC story 15. Only 20 of the 25 rows make the first page.
        store("BBC", 15);
        store("CNN", 10);
        FootballMain activity = start();
        List<String> titles = titles(activity);

        assertEquals("Latest News", title(activity));
        assertEquals(20, titles.size());
        assertEquals("CNN story 10", titles.get(0));
        assertEquals("BBC story 15", titles.get(10));
        // Starting asks for write access to external storage and schedules two repeating alarms,
        // whose intervals are compared below.
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(Long.valueOf(900000), alarms().get(".FetchFeedService"));
        assertEquals(Long.valueOf(300000), alarms().get(".NotificationReciever"));
    }

    @Test
    public void eachDrawerSectionSetsItsTitleAndListsOnlyItsSource() throws Exception {
        store("BBC", 2);
        store("Goal.com", 1);
        FootballMain activity = start();
        // In Latest News the newest row is Goal.com's, since that source was stored last, and the
        // row names its source.
        titles(activity);
        assertEquals("Goal.com", text(row(activity, 0), R.id.Source));

        ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
        // The 21 drawer entries are walked from last to first, so every section is visited, and
        // each title must equal its entry's text.
        assertEquals(21, drawer.getCount());
        for (int position = drawer.getCount() - 1; position >= 0; position--) {
            chooseSection(activity, position);
            assertEquals(drawer.getItemAtPosition(position), title(activity).toString());
        }
        // Position 2 is the BBC section: it lists only BBC's two rows, newest first, and a row
        // there shows a single space for its source.
        chooseSection(activity, 2);
        assertEquals(asList("BBC story 2", "BBC story 1"), titles(activity));
        assertEquals("BBC", title(activity));
        assertEquals(" ", text(row(activity, 0), R.id.Source));

        // A section left before its list has loaded: the next one lists its own rows.
        leaveASectionBeforeItLoads(activity, 3, 2);
        // Section 3's delayed load finishes while section 2 is showing; the list must still hold
        // BBC's rows.
        assertEquals(asList("BBC story 2", "BBC story 1"), titles(activity));
    }

    @Test
    public void rowsShowPlainTextRelativeTimeAndTheKeptImageOrTheLauncherIcon() throws Exception {
        File root = folder.newFolder();
        // Only the image URL is served; the article links are never fetched here.
        serve(root, "http://img.example/ball.png", png());
        // The date is written in RFC 822 form with English day and month names, three hours back,
        // whatever the default locale.
        SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        List<RssFeedStructure> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            RssFeedStructure item = new RssFeedStructure();
            item.setTitle("<b>Derby</b> &amp; cup " + i);
            item.setDescription("<p>Late&nbsp;goal</p>\n<img src=\"x.png\">");
            item.setPubDate(rfc822.format(new Date(System.currentTimeMillis() - 3 * 3600000L)));
            // Only item 2 has an image, and item 0 is not stored, so row 0 is item 2 with the
            // image and row 1 is item 1 with none.
            item.setImgLink(i == 2 ? "http://img.example/ball.png" : null);
            item.setUrl(new URL("http://news.example/" + i));
            item.setSource("BBC");
            items.add(item);
        }
        new DatabaseHandler(context()).addRssfeed(items, "A");

        try (FeedServer server = new FeedServer(root)) {
            FootballMain activity = start();
            titles(activity);
            View pictured = row(activity, 0);
            // Tags are removed, &amp; and &nbsp; become "&" and a space, and the img tag adds no
            // text.
            assertEquals("Derby & cup 2", text(pictured, R.id.feed_text));
            assertEquals("Late goal", text(pictured, R.id.textDesc));
            assertEquals("3 hours ago", text(pictured, R.id.feed_updatetime));
            ImageView image = (ImageView) pictured.findViewById(R.id.icon);
            // The image arrives from a background thread, so the test polls until the view holds a
            // bitmap; a row with no image link shows the launcher icon resource.
            waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);
            ImageView launcher = (ImageView) row(activity, 1).findViewById(R.id.icon);
            assertEquals(R.mipmap.ic_launcher, shadowOf(launcher.getDrawable()).getCreatedFromResId());

            // Shown again, the row's image comes from what was kept, not from the server.
            FeedServer.fileFor(root, "http://img.example/ball.png").delete();
            ImageView again = (ImageView) row(activity, 0).findViewById(R.id.icon);
            waitUntil(() -> again.getDrawable() instanceof BitmapDrawable);
        }
    }

    @Test
    public void moreFooterLoadsTheNextTwentyAndGoesWhenNoneAreLeft() throws Exception {
        store("BBC", 25);
        FootballMain activity = start();
        assertEquals(20, titles(activity).size());
        ListView list = (ListView) activity.findViewById(R.id.listViewlist);

        // Page 2 brings the last five rows; on page 3 none are left and the footer is removed.
        // Each round scrolls to the last position so the footer's view exists before it is
        // clicked.
        for (int page = 2; page <= 3; page++) {
            list.setSelection(list.getCount() - 1);
            // The 100 ms lets scroll callbacks run; after the click it lets the page load post its
            // rows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View footer = list.findViewWithTag("footer");
            assertEquals("More Football News", ((TextView) footer.findViewWithTag("footertext")).getText());
            footer.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        List<String> titles = titles(activity);
        assertEquals(25, titles.size());
        // Index 24 is the oldest row, so all 25 are present and in order.
        assertEquals("BBC story 1", titles.get(24));
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void pullToRefreshReadsTheDatabaseAgain() throws Exception {
        store("BBC", 2);
        FootballMain activity = start();
        assertEquals(2, titles(activity).size());
        // This row is added after the first load, so only a fresh database read can show it.
        store("CNN", 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));  // the first load's spinner goes

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_viewlist);
        long now = SystemClock.uptimeMillis();
        // A drag from y 10 to 400 in steps of 30 goes far enough that lifting starts a refresh, as
        // the next assertion checks; all events share one timestamp.
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 400; y += 30) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 400, 0));
        assertTrue(swipe.isRefreshing());
        finishPull(swipe);

        assertEquals(asList("CNN story 1", "BBC story 2", "BBC story 1"), titles(activity));
    }

    @Test
    public void tappingARowOpensItsArticleAndShareSendsItsUrl() throws Exception {
        store("BBC", 2);
        FootballMain activity = start();
        titles(activity);
        ListView list = (ListView) activity.findViewById(R.id.listViewlist);

        // Newest first, position 1 is story 1, so the share carries BBC/1.
        list.getOnItemLongClickListener().onItemLongClick(list, row(activity, 1), 1, 1);
        shadowOf(activity).clickMenuItem(R.id.share);
        assertEquals("http://news.example/BBC/1", sharedIntent(activity).getStringExtra(Intent.EXTRA_TEXT));

        // Online, tapping row 0 loads story 2's link in the WebView, and sharing from the article
        // sends that same link.
        list.performItemClick(null, 0, 0);
        settle();
        WebView web = (WebView) activity.findViewById(R.id.webView);
        assertEquals("http://news.example/BBC/2", shadowOf(web).getLastLoadedUrl());
        shadowOf(activity).clickMenuItem(R.id.share);
        assertEquals("http://news.example/BBC/2", sharedIntent(activity).getStringExtra(Intent.EXTRA_TEXT));

        // The connection goes after the list was built online, so it has no offline card.
        activity.onBackPressed();
        settle();
        // Offline, the tap shows the story as text, with its title in the header, instead of
        // loading the link.
        offline();
        ((ListView) activity.findViewById(R.id.listViewlist)).performItemClick(null, 0, 0);
        settle();
        assertEquals("BBC story 2", ((TextView) activity.findViewById(R.id.header)).getText().toString());
    }

    @Test
    public void offlineTheListSaysSoAndATapOrLongPressTakesTheRowBelowTheHeader() throws Exception {
        store("BBC", 2);
        // The network is gone before start, so the list gets the offline card at position 0.
        offline();
        FootballMain activity = start();
        titles(activity);
        ListView list = (ListView) activity.findViewById(R.id.listViewlist);
        // The card is a ViewGroup whose first child holds the message.
        assertEquals("No Internet Connection", ((TextView) ((android.view.ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0)).getText());

        // Position 1 is the first row under the card, story 2, so its URL is shared.
        list.getOnItemLongClickListener().onItemLongClick(list, row(activity, 1), 1, 1);
        shadowOf(activity).clickMenuItem(R.id.share);
        assertEquals("http://news.example/BBC/2", sharedIntent(activity).getStringExtra(Intent.EXTRA_TEXT));

        list.performItemClick(null, 1, 1);
        settle();
        assertEquals("BBC story 2", ((TextView) activity.findViewById(R.id.header)).getText().toString());
        assertEquals("About BBC story 2", ((TextView) activity.findViewById(R.id.Desc)).getText().toString());
    }

    @Test
    public void backOnlineTheOfflineCardOpensNothingAndEachRowBelowItOpensItsOwnArticle() throws Exception {
        store("BBC", 2);
        NetworkInfo network = offline();
        FootballMain._adapter = null;  // no list has loaded yet in this process
        // The held load keeps the card in place although the network returns before the rows
        // arrive.
        CountDownLatch hold = holdBackgroundWork();
        FootballMain activity = start();
        online(network);
        ListView list = (ListView) activity.findViewById(R.id.listViewlist);
        View card = row(activity, 0);
        // Neither a long press nor a tap on the card may change the screen; the container still
        // holds PlaceholderFragment afterwards.
        list.getOnItemLongClickListener().onItemLongClick(list, card, 0, 0);
        list.performItemClick(card, 0, 0);
        hold.countDown();
        assertEquals(asList("BBC story 2", "BBC story 1"), titles(activity));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FootballMain.PlaceholderFragment);

        // Online, position 1 is story 2 and opens its link in the WebView.
        list.performItemClick(null, 1, 1);
        settle();
        assertEquals("http://news.example/BBC/2", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void settingsAreWhatTheAlarmAndReceiversRead() throws Exception {
        FootballMain activity = start();
        settle();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        settle();
        assertEquals("Settings", title(activity));
        // The box starts checked; clicking it stores false under the key read below.
        CheckBox notifications = (CheckBox) activity.findViewById(R.id.notifications_new_message);
        assertTrue(notifications.isChecked());
        notifications.performClick();
        ((Spinner) activity.findViewById(R.id.prefSyncFrequency)).setSelection(2);
        // The spinner's selection is delivered through the looper, so it is idled for the choice
        // to be saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("notifications_new_message", true));
        activity.onBackPressed();
        // After returning and choosing a section, the fetch alarm carries the interval for the
        // spinner's third choice.
        chooseSection(activity, 2);
        assertEquals(Long.valueOf(3600000), alarms().get(".FetchFeedService"));
    }

    @Test
    public void aboutThenBackRestoresTheTitleAndTheLastScreenAsksBeforeExit() throws Exception {
        FootballMain activity = start();
        settle();
        shadowOf(activity).clickMenuItem(R.id.action_AboutUS);
        settle();
        assertEquals("About US", title(activity));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AboutFragment);

        activity.onBackPressed();
        settle();
        assertEquals("Latest News", title(activity));

        // Back on the last screen shows a confirm dialog instead of finishing: the negative button
        // dismisses it and keeps the activity, the positive one finishes it.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit ?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
