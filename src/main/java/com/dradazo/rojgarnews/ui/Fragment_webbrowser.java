/*
 * Shows a WebView built in code that loads the "url" argument. JavaScript is enabled, and the
 * plain WebViewClient makes followed links load in this same view instead of being handed to
 * another app.
 */
package com.dradazo.rojgarnews.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens the page given under "url" inside the app; links on it open here too.
 */
public class Fragment_webbrowser extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The arguments must hold "url", or there is nothing to load.
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
