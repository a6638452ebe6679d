/*
 * Shared helpers for the Robolectric tests. They put rows into the app's database through
 * DatabaseHandler, build RSS text, and write it or other bytes to the file FeedServer.fileFor
 * gives for a URL. They also switch the shadow network off and on, and step the main looper and
 * the AsyncTask queue so a test can assert after the app's background loads finish. settle, and
 * titles which calls it, are the usual way to wait: settle idles the main looper, then waits for a
 * marker task queued behind the app's own tasks. holdBackgroundWork must come before the action
 * whose load it delays, and its latch must be counted down, or a later settle times out.
 */
package com.zalleren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import feedserver.FeedServer;

/** Stored rows, feed files for the feed stand-in, and waiting for the app's background work. */
final class Fixtures {
    private Fixtures() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores count rows of a source, "<source> story 1" first, so "story <count>" is the newest. */
    static void store(String source, int count) throws Exception {
        // For store("BBC", 3) the list holds items 0 to 3, and only stories 1 to 3 reach the
        // database. Each story gets its own link, which the sharing tests compare against.
        List<RssFeedStructure> items = new ArrayList<>();
        for (int i = 0; i <= count; i++) {  // addRssfeed leaves out the element at index 0
            RssFeedStructure item = new RssFeedStructure();
            item.setTitle(source + " story " + i);
            item.setDescription("About " + source + " story " + i);
            // Spaces in the source become hyphens so the string forms a URL path; "Goal.com" stays
            // as it is.
            item.setUrl(new URL("http://news.example/" + source.replace(' ', '-') + "/" + i));
            item.setSource(source);
            items.add(item);
        }
        // Rows stored by a later call show above those of an earlier call, so store order decides
        // list order across sources.
        new DatabaseHandler(context()).addRssfeed(items, "A");
    }

    static String item(String title, String link, String extra) {
        // The extra markup goes after pubDate inside the item, where the parser tests put media
        // and enclosure elements; every item shares the same fixed pubDate.
        return "<item><title>" + title + "</title><link>" + link + "</link><description>About " + title
                + "</description><pubDate>Mon, 14 Dec 2026 10:00:00 GMT</pubDate>" + extra + "</item>";
    }

    /** A feed of count items titled "<name> 1" to "<name> <count>". */
    static String feed(String name, int count) {
        StringBuilder items = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            items.append(item(name + " " + i, "http://news.example/" + name + "/" + i, ""));
        }
        return rss(items.toString());
    }

    static String rss(String items) {
        // The media namespace is declared on the root so media:thumbnail and media:content in item
        // extras are well-formed; items are inserted verbatim, with no escaping.
        return "<?xml version=\"1.0\"?><rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\"><channel>"
                + "<title>Feed</title><link>http://news.example/</link>" + items + "</channel></rss>";
    }

    static void serve(File root, String url, String body) throws Exception {
        serve(root, url, body.getBytes(StandardCharsets.UTF_8));
    }

    static void serve(File root, String url, byte[] body) throws Exception {
        // Parent directories are made first; writing the same URL again replaces the earlier body.
        File file = FeedServer.fileFor(root, url);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body);
    }

    static byte[] png() throws Exception {
        // The relative path resolves against the working directory, so the read throws unless the
        // tests run from the module root.
        return Files.readAllBytes(new File("src/main/res/mipmap/ic_launcher.png").toPath());
    }

    /** Takes the network away, and returns it for online(). */
    static NetworkInfo offline() {
        // The current network is read before it is cleared, so online can put the same object
        // back; a second offline call in a row would return null.
        NetworkInfo network = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        return network;
    }

    static void online(NetworkInfo network) {
        shadowOf(connectivity()).setActiveNetworkInfo(network);
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Keeps the app's AsyncTasks queued, not run, until the returned latch is counted down. */
    static CountDownLatch holdBackgroundWork() {
        CountDownLatch hold = new CountDownLatch(1);
        // The serial executor runs one task at a time in submission order, so this blocking task
        // keeps every AsyncTask started later with execute() waiting. An interruption turns into a
        // test failure.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        return hold;
    }

    /** Picks a section, then another before the first one's list has loaded. */
    static void leaveASectionBeforeItLoads(NavigationDrawerFragment.NavigationDrawerCallbacks activity, int first, int next) {
        // The hold comes first, so the first section's load is only queued. Both loads then wait
        // behind it and run in order once it is released, and the first one's result arrives while
        // the second section is on screen.
        CountDownLatch hold = holdBackgroundWork();
        activity.onNavigationDrawerItemSelected(first);
        shadowOf(Looper.getMainLooper()).idle();
        activity.onNavigationDrawerItemSelected(next);
        shadowOf(Looper.getMainLooper()).idle();
        hold.countDown();
    }

    /**
     * Calls the refresh listener as the layout does when its spinner's animation ends, which
     * Robolectric does not run.
     */
    static void finishPull(SwipeRefreshLayout swipe) throws Exception {
        // The listener is a private field read by reflection; if the field were named differently
        // this throws NoSuchFieldException instead of calling anything.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Runs the main looper until the condition holds, while the app's own threads work. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Real time bounds the wait at 40000 ms. Each round advances the main looper by 20 ms of
        // scheduled time, then sleeps 20 ms so background threads can post results. A condition
        // already true returns without idling.
        for (long end = System.currentTimeMillis() + 40000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Lets pending screen changes run, then waits until the app's queued AsyncTasks are done. */
    static void settle() throws InterruptedException {
        // Idling first lets pending clicks and fragment changes start their tasks, so the marker
        // below is queued behind them.
        shadowOf(Looper.getMainLooper()).idle();
        // The empty task shares the serial executor, so its onPostExecute is posted only after the
        // earlier tasks have run and posted theirs; once done is set, their results have reached
        // the screen.
        AtomicBoolean done = new AtomicBoolean();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                done.set(true);
            }
        }.execute();
        waitUntil(done::get);
    }

    /**
     * Opens the drawer and taps a section, as a user does. Robolectric draws no frames, so the
     * drawer's slide is stepped here.
     */
    static void chooseSection(Activity activity, int position) throws InterruptedException {
        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawerLayout.openDrawer(Gravity.START);
        slide(drawerLayout);
        ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
        // The click carries a null view, so the drawer's listener works from position and id
        // alone; the second slide lets the drawer close.
        drawer.performItemClick(null, position, position);
        slide(drawerLayout);
        settle();
    }

    private static void slide(DrawerLayout drawerLayout) {
        // Forty frames of 16 ms give 640 ms of looper time, and computeScroll moves the drawer a
        // step on each frame.
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawerLayout.computeScroll();
        }
    }

    /** The titles that the section list shows, once its loading is done. */
    static List<String> titles(Activity activity) throws InterruptedException {
        settle();
        ListView list = (ListView) activity.findViewById(R.id.listViewlist);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Only RssFeedStructure items are kept, so the footer and the offline card are
            // skipped.
            if (list.getItemAtPosition(i) instanceof RssFeedStructure) {
                titles.add(((RssFeedStructure) list.getItemAtPosition(i)).getTitle());
            }
        }
        return titles;
    }

    /** The row view that the list's adapter makes for a position. */
    static View row(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.listViewlist);
        // A null convertView makes the adapter inflate a fresh row, not attached to the list,
        // built from the adapter's current data.
        return list.getAdapter().getView(position, null, list);
    }
}
