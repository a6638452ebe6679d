/*
 * Checks XmlHandler.getLatestArticles against RSS text that FeedServer serves from a temporary
 * folder. Items come back in document order, with title, description, link, date and the given
 * source name. Each carries an image link chosen from its media elements. A feed that cannot be
 * fetched, or whose body is not well-formed XML, makes the call throw.
 */
package com.zalleren;

import static com.zalleren.Fixtures.item;
import static com.zalleren.Fixtures.rss;
import static com.zalleren.Fixtures.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import feedserver.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class XmlHandlerTest {
    /**
     * The same string writes the served file and fetches it, path and query included.
     */
    private static final String FEED = "http://feeds.example/football/rss?edition=uk";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void itemsKeepDocumentOrderWithTheirImageLinks() throws Exception {
        File root = folder.newFolder();
        // The items test image link rules: a media:thumbnail wins over an image enclosure in the
        // same item, and media:content and an image/png enclosure each give the link. An
        // audio/mpeg enclosure gives none. A CDATA title keeps its markup as text.
        serve(root, FEED, rss(
                item("Thumbnail", "http://news.example/1", "<media:thumbnail url=\"http://img.example/1.jpg\"/>"
                        + "<enclosure type=\"image/jpeg\" url=\"http://img.example/other.jpg\"/>")
                + item("Content", "http://news.example/2", "<media:content url=\"http://img.example/2.jpg\"/>")
                + item("Enclosure", "http://news.example/3", "<enclosure type=\"image/png\" url=\"http://img.example/3.png\"/>")
                + item("Podcast", "http://news.example/4", "<enclosure type=\"audio/mpeg\" url=\"http://img.example/4.mp3\"/>")
                + "<item><title><![CDATA[Cup <b>draw</b>]]></title><link>http://news.example/5</link></item>"));
        List<RssFeedStructure> items;
        try (FeedServer server = new FeedServer(root)) {
            items = new XmlHandler().getLatestArticles(FEED, "BBC");
        }

        assertEquals(5, items.size());
        assertEquals("Thumbnail", items.get(0).getTitle());
        assertEquals("About Thumbnail", items.get(0).getDescription());
        assertEquals("http://news.example/1", items.get(0).getUrl().toString());
        assertEquals("Mon, 14 Dec 2026 10:00:00 GMT", items.get(0).getPubDate());
        assertEquals("BBC", items.get(0).getSource());
        assertEquals("http://img.example/1.jpg", items.get(0).getImgLink());
        assertEquals("http://img.example/2.jpg", items.get(1).getImgLink());
        assertEquals("http://img.example/3.png", items.get(2).getImgLink());
        assertNull(items.get(3).getImgLink());
        assertEquals("Cup <b>draw</b>", items.get(4).getTitle());
        assertNull(items.get(4).getImgLink());
    }

    @Test
    public void aFeedThatCannotBeFetchedOrParsedThrows() throws Exception {
        File root = folder.newFolder();
        serve(root, FEED, "<html><body>Moved</p></html>");
        try (FeedServer server = new FeedServer(root)) {
            // The first URL has no served file and the second serves HTML that is not well-formed;
            // each failure surfaces as an exception, not as an empty list.
            assertThrows(Exception.class, () -> new XmlHandler().getLatestArticles("http://feeds.example/missing", "BBC"));
            assertThrows(Exception.class, () -> new XmlHandler().getLatestArticles(FEED, "BBC"));
        }
    }
}
