/*
 * Plain holder for one feed item. The title, description, publication date and image link are
 * strings, the article link is a URL, and the source is the name the item is filed under. Every
 * field starts null and has a getter and setter. XmlHandler fills one per parsed item, and the
 * tests build them by hand before passing them to addRssfeed.
 */
package com.zalleren;

import java.net.URL;

/**
 * One news item of a feed, as parsed by XmlHandler and as stored by DatabaseHandler.
 */
public class RssFeedStructure {
    private String title;
    private String description;
    private String imgLink;
    private String pubDate;
    private URL url;
    private String source;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgLink() {
        return imgLink;
    }

    public void setImgLink(String imgLink) {
        this.imgLink = imgLink;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public URL getUrl() {
        return url;
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
