/*
 * Declares an empty class with no fields or methods.
 */
package com.zalleren;

public class FeedScheduler {
}
