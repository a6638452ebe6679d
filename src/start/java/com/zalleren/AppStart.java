/*
 * Runs the whole app end to end under Robolectric against a local feed server. The single test
 * starts FootballMain, fires the fetch alarm it scheduled and polls the database until news
 * arrives. It then reopens the first drawer row, lays out and draws the window, and prints the
 * listed rows. Work on real threads is waited for with sleeps, and the main looper is idled in
 * between, because Robolectric runs posted main-thread work only when the looper is driven.
 */
package com.zalleren;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import feedserver.FeedServer;

/**
 * Starts the app under Robolectric, its host here: FootballMain is launched, the background fetch
 * alarm that it schedules goes off, the fetched news is stored, and Latest News is opened again
 * from the drawer. Prints the rows shown and writes target/start-screen.png. The feeds come from
 * the stand-in in stubs/feed-server, serving the folder that -Dfeeds.dir names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server stays up for the whole run and closes when the block exits. Without the
        // feeds.dir property, it serves the folder under stubs.
        try (FeedServer feeds = new FeedServer(new File(System.getProperty("feeds.dir", "stubs/feed-server/www")))) {
            FootballMain activity = Robolectric.buildActivity(FootballMain.class).setup().get();
            System.out.println("Started on: " + activity.getSupportActionBar().getTitle());

            // The alarm goes off as the system would fire it.
            ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(AlarmManager.class));
            // Only alarms whose PendingIntent targets a class ending in FetchFeedService are
            // fired; any other scheduled alarm stays pending.
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().endsWith("FetchFeedService")) {
                    alarms.fireAlarm(alarm);
                }
            }
            DatabaseHandler db = new DatabaseHandler(activity);
            // Polls for up to 60 seconds until Latest News has stored rows, idling the main looper
            // each round so that results posted back to it can run.
            for (long end = System.currentTimeMillis() + 60000; db.getListNews(1, 1, "Latest News").isEmpty(); ) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("no news was fetched");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(500);
            }

            // The user opens Latest News again from the drawer.
            ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
            // Clicking row 0 goes through the drawer's item listener, the same path a tap takes,
            // and so reaches selectItem(0).
            drawer.performItemClick(drawer.getChildAt(0), 0, 0);
            ListView list = null;
            // Waits up to 10 seconds for the list view to exist and hold rows. The view is looked
            // up again every round because it may not be in the hierarchy yet.
            for (long end = System.currentTimeMillis() + 10000; list == null || list.getAdapter() == null
                    || list.getAdapter().getCount() == 0; Thread.sleep(100)) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("the list did not show");
                }
                shadowOf(Looper.getMainLooper()).idle();
                list = (ListView) activity.findViewById(R.id.listViewlist);
            }
            View decor = activity.getWindow().getDecorView();
            // Measures and lays out the decor view at its current size, so its children have
            // positions before they are drawn.
            decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, decor.getWidth(), decor.getHeight());
            // The rows' images arrive from the image loader's own threads; the refresh spinner goes.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }

            System.out.println(activity.getSupportActionBar().getTitle() + ":");
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                TextView title = (TextView) row.findViewById(R.id.feed_text);
                // A row without a feed_text view is skipped; the others print title, update time
                // and source, separated by bars.
                if (title != null) {
                    System.out.println("  " + title.getText() + " | "
                            + ((TextView) row.findViewById(R.id.feed_updatetime)).getText() + " | "
                            + ((TextView) row.findViewById(R.id.Source)).getText());
                }
            }
            // Draws the laid-out window into an ARGB bitmap and saves it as PNG. PNG is lossless,
            // so the quality value 100 has no effect.
            Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(screen));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to " + png.getAbsolutePath());
        }
    }
}
