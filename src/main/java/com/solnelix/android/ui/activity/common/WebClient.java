/*
 * Shows the page in the "data" extra with JavaScript enabled, titled by the "name" extra. The
 * plain WebViewClient keeps followed links inside this WebView, and Back walks back through the
 * page history before it closes the screen.
 */
package com.solnelix.android.ui.activity.common;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zilunwangluo.education.student.R;

/**
 * A web page (extra "data") under the bar, titled by extra "name"; links open inside.
 */
public class WebClient extends Base {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_client_layout);
        setActionBarTitle(getIntent().getStringExtra("name"));
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("data"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while there is one; only on the first page does it fall
        // through to the normal close.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
