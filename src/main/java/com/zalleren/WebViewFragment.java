/*
 * Shows one web page: onCreateView reads the "url" string from the fragment's arguments and loads
 * it, with JavaScript enabled, into the layout's WebView.
 */
package com.zalleren;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the article at the "url" argument in a WebView.
 */
public class WebViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bolly_details, container, false);
        WebView webView = (WebView) rootView.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this view instead of a browser.
        webView.setWebViewClient(new WebViewClient());
        // getArguments returns null when the fragment was created without a Bundle, so whoever
        // creates it must supply one that holds "url".
        webView.loadUrl(getArguments().getString("url"));
        return rootView;
    }
}
