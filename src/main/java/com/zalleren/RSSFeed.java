package com.zalleren;

/**
 * Type of the PlaceholderFragments' myRssFeed field, which nothing reads.
 */
public class RSSFeed {
}
