/*
 * Tests DatabaseHandler's queries on rows written through Fixtures.store and addRssfeed. The first
 * test fixes paging, meaning page size and newest-first order, for one source and for Latest News.
 * The second covers the storage rules, the notification query and the status lookup.
 */
package com.zalleren;

import static com.zalleren.Fixtures.context;
import static com.zalleren.Fixtures.store;
import static org.junit.Assert.assertEquals;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {
    private final DatabaseHandler db = new DatabaseHandler(context());

    private static String first(List<RssFeedStructure> items) {
        return items.get(0).getTitle();
    }

    @Test
    public void pagesOfOneSourceOrOfAllAreNewestFirst() throws Exception {
        store("BBC", 30);
        store("CNN", 15);

        // With 45 rows stored, page 1 of Latest News holds all 15 of the later source plus the
        // five newest of the first, stories 30 to 26. Page 2 therefore starts at story 25, and
        // page 3 keeps the last 5. With first argument 1, pages 1 and 2 come back together as 40
        // rows; for one source of 30, page 2 starts at story 10.
        assertEquals(20, db.getListNews(0, 1, "Latest News").size());
        assertEquals("CNN story 15", first(db.getListNews(0, 1, "Latest News")));
        assertEquals("BBC story 25", first(db.getListNews(0, 2, "Latest News")));
        assertEquals(5, db.getListNews(0, 3, "Latest News").size());
        assertEquals(40, db.getListNews(1, 2, "Latest News").size());
        assertEquals("BBC story 10", first(db.getListNews(0, 2, "BBC")));
        assertEquals(10, db.getListNews(0, 2, "BBC").size());
        assertEquals(30, db.getListNews(1, 2, "BBC").size());

        // getRefreshListNews is expected to give 40 for two pages of Latest News and all 15 rows
        // of a source. getAllRss takes "Latest" to mean every row.
        assertEquals(40, db.getRefreshListNews(0, 2, "Latest News").size());
        assertEquals(15, db.getRefreshListNews(1, 1, "CNN").size());
        assertEquals(45, db.getAllRss("Latest").size());
        assertEquals(15, db.getAllRss("CNN").size());
    }

    @Test
    public void storingRulesAndTheNotificationQuery() throws Exception {
        store("BBC", 2);
        List<RssFeedStructure> scores = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            RssFeedStructure item = new RssFeedStructure();
            item.setTitle("Live");
            item.setDescription("Arsenal 2 - 1 Chelsea");
            item.setUrl(new URL("http://scores.example/1"));
            item.setSource("Live Scores");
            scores.add(item);
        }
        db.addRssfeed(scores, "A");
        // Live Scores keep the score as their title; a title stored again moves to the top.
        assertEquals("Arsenal 2 - 1 Chelsea", first(db.getListNews(0, 1, "Live Scores")));
        store("BBC", 1);
        // Storing story 1 again brings it back to the top, and the total of three shows that no
        // new row was added for it.
        assertEquals("BBC story 1", first(db.getListNews(0, 1, "Latest News")));
        assertEquals(3, db.getAllRss("Latest").size());

        List<RssFeedStructure> news = db.getNotNews();
        // getNotNews is polled up to 100 times until it returns something. It must then give
        // exactly one item, the newest row of that item's source.
        for (int i = 0; i < 100 && news.isEmpty(); i++) {
            news = db.getNotNews();
        }
        assertEquals(1, news.size());
        String source = news.get(0).getSource();
        assertEquals(first(db.getListNews(0, 1, source)), news.get(0).getTitle());

        // Writes a three-column NEWSSOURCE row by raw SQL. getstatus must read its third value
        // back by source name.
        db.getWritableDatabase().execSQL("INSERT INTO NEWSSOURCE VALUES (?, ?, ?)", new Object[]{1, "BBC", "Mon 14 Dec"});
        assertEquals("Mon 14 Dec", db.getstatus("BBC"));
    }
}
