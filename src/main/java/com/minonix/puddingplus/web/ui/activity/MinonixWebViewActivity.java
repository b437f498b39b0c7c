/*
 * Loads the URL from the key_out_url extra into one WebView, whose chrome client drives the title
 * text and a progress bar. The launch methods build their intent through buildIntent, which the H5
 * subclass reuses with its own class. The back button and the system back key share onBackPressed,
 * which walks the page history before closing the screen. onDestroy releases the WebView.
 */
package com.minonix.puddingplus.web.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;

/**
 * Shows a web page (the splash campaign, the instructions) inside the app, with the page title
 * and a loading bar. Back goes back in the page history first.
 */
public class MinonixWebViewActivity extends PlusBaseActivity {

    /**
     * Extra keys; buildIntent always sets KEY_FROM to FROM_SHOW_OUTURL, and onCreate reads only
     * KEY_OUT_URL.
     */
    public static final String KEY_OUT_URL = "key_out_url";
    public static final String KEY_FROM = "key_from";
    public static final String FROM_SHOW_OUTURL = "key_from_show_outurl";

    private WebView webView;

    public static void launch(Context context, String url) {
        context.startActivity(buildIntent(context, MinonixWebViewActivity.class, url));
    }

    /**
     * Package-private so MinonixH5WebViewActivity can build the same extras for its own class.
     */
    static Intent buildIntent(Context context, Class<?> cls, String url) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(KEY_OUT_URL, url);
        intent.putExtra(KEY_FROM, FROM_SHOW_OUTURL);
        return intent;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_minonix_webview;
    }

    @Override
    protected void attachPresenter() {
    }

    @Override
    protected void detachPresenter() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView title = (TextView) findViewById(R.id.title);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress);
        findViewById(R.id.butn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        // Pages that need JavaScript or localStorage would not work without these two settings.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of opening an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Shown while loading and hidden at 100, so the bar disappears once the page is
                // done.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                title.setText(pageTitle);
            }
        });
        String url = getIntent().getStringExtra(KEY_OUT_URL);
        // Without a URL the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Nulling the field after destroy makes a later onBackPressed skip the WebView and
            // close the screen.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
