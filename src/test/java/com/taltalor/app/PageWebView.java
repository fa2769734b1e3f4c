package com.taltalor.app;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric's WebView shadow plus what a page engine would give: the load progress, every
 * script the app evaluates with its callback, and every URL it loads.
 */
@Implements(WebView.class)
public class PageWebView extends ShadowWebView {
    @RealObject
    private WebView webView;
    private int progress;
    final List<String> scripts = new ArrayList<>();
    final List<ValueCallback<String>> callbacks = new ArrayList<>();
    final List<String> loads = new ArrayList<>();

    @Implementation
    protected int getProgress() {
        return progress;
    }

    @Override
    @Implementation
    protected void loadUrl(String url) {
        super.loadUrl(url);
        loads.add(url);
    }

    @Override
    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        scripts.add(script);
        callbacks.add(callback);
    }

    /** The page at the current URL has loaded: progress reaches 100 and the clients hear of it. */
    void finishPage() {
        progress = 100;
        getWebChromeClient().onProgressChanged(webView, 100);
        getWebViewClient().onPageFinished(webView, webView.getUrl());
    }

    /** Answers the latest script that contains marker, as the page's JavaScript would. */
    void answer(String marker, String value) {
        for (int i = scripts.size() - 1; i >= 0; i--) {
            if (scripts.get(i).contains(marker)) {
                callbacks.get(i).onReceiveValue(value);
                return;
            }
        }
        throw new AssertionError("no script with " + marker);
    }

    long count(String marker) {
        return scripts.stream().filter(s -> s.contains(marker)).count();
    }
}
