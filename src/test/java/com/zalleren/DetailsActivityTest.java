/*
 * Checks that DetailsActivity, started with an EXTRA_URL extra and fully set up, loads exactly
 * that URL into its WebView.
 */
package com.zalleren;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    @Test
    public void loadsTheExtraUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("EXTRA_URL", "http://news.example/story");
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.webView);
        // Robolectric's WebView shadow records the last URL passed to loadUrl instead of fetching
        // it.
        assertEquals("http://news.example/story", shadowOf(web).getLastLoadedUrl());
    }
}
