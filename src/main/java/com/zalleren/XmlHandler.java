/*
 * Downloads one RSS document and turns each item element into an RssFeedStructure.
 * getLatestArticles streams the response into a pull parser and walks its events once. An item
 * start tag opens a new object, child start tags fill its fields, and the item end tag settles the
 * image link and appends the item. The connection is disconnected even when reading or parsing
 * throws.
 */
package com.zalleren;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches an RSS feed and parses its items. A fetch or parse that fails throws, and the callers
 * catch it.
 */
public class XmlHandler {

    /**
     * Returns the feed's items in document order, each tagged with the given source name. The image
     * link is the media:thumbnail or media:content url, else the url of an image enclosure.
     */
    public List<RssFeedStructure> getLatestArticles(String feedUrl, String source) throws Exception {
        List<RssFeedStructure> items = new ArrayList<RssFeedStructure>();
        HttpURLConnection connection = (HttpURLConnection) new URL(feedUrl).openConnection();
        try {
            InputStream in = connection.getInputStream();
            XmlPullParser parser = Xml.newPullParser();
            // Element names keep their prefix, such as media:thumbnail.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, null);
            // Null outside an item, so channel-level title or link tags are ignored. enclosure
            // holds an image enclosure's url until the item closes, so a media tag later in the
            // item can still take precedence.
            RssFeedStructure item = null;
            String enclosure = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String name = parser.getName();
                if (event == XmlPullParser.START_TAG && "item".equals(name)) {
                    item = new RssFeedStructure();
                    item.setSource(source);
                    enclosure = null;
                } else if (event == XmlPullParser.START_TAG && item != null) {
                    if ("title".equals(name)) {
                        // nextText reads the element's text and stops on its end tag, so the
                        // loop's next call continues after the element.
                        item.setTitle(parser.nextText().trim());
                    } else if ("description".equals(name)) {
                        item.setDescription(parser.nextText().trim());
                    } else if ("link".equals(name)) {
                        // A malformed link makes new URL throw, which ends the whole fetch with an
                        // exception instead of skipping only that item.
                        item.setUrl(new URL(parser.nextText().trim()));
                    } else if ("pubDate".equals(name)) {
                        item.setPubDate(parser.nextText().trim());
                    } else if (("media:thumbnail".equals(name) || "media:content".equals(name)) && item.getImgLink() == null) {
                        item.setImgLink(parser.getAttributeValue(null, "url"));
                    } else if ("enclosure".equals(name) && String.valueOf(parser.getAttributeValue(null, "type")).startsWith("image")) {
                        enclosure = parser.getAttributeValue(null, "url");
                    }
                } else if (event == XmlPullParser.END_TAG && "item".equals(name)) {
                    // The enclosure is used only when no media tag supplied an image. With
                    // neither, the image link stays null.
                    if (item.getImgLink() == null) {
                        item.setImgLink(enclosure);
                    }
                    items.add(item);
                    item = null;
                }
            }
        } finally {
            connection.disconnect();
        }
        return items;
    }
}
