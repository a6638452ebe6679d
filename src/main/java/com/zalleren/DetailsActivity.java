/*
 * Shows one page in a WebView: onCreate reads the EXTRA_URL string from the starting intent and
 * loads it with JavaScript enabled.
 */
package com.zalleren;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Loads the URL passed in the intent into a WebView
 */
public class DetailsActivity extends Activity {

    WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bolly_details);

        // Null when the starting intent carries no EXTRA_URL extra.
        String URL=getIntent().getStringExtra("EXTRA_URL");

        webView = (WebView) findViewById(R.id.webView);
        System.out.println("URL Details Activity:"+URL);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(URL);

    }

}
