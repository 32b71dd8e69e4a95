package com.dalvonex.docreadermain.formats.html;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.Consts;
import com.dalvonex.docreadermain.formats.FileViewActivity;

import java.io.File;

/**
 * Shows an HTML file in a WebView. Extras: Consts.KEY_VIEW_FILE_PATH (the file shown),
 * Consts.KEY_ORIGINAL_FILE_PATH (the file shared from the menu) and "isDark" (toolbar colours).
 */
public class HTMLViewActivity extends FileViewActivity {

    String TAG = "HTMLViewActivity";
    WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The base sets the theme before the content view is inflated here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_view);

        String viewPath = getIntent().getStringExtra(Consts.KEY_VIEW_FILE_PATH);
        String originalPath = getIntent().getStringExtra(Consts.KEY_ORIGINAL_FILE_PATH);
        if (originalPath == null) {
            originalPath = viewPath;
        }
        boolean isDark = getIntent().getBooleanExtra("isDark", false);
        Log.d(TAG, "viewPath = " + viewPath);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (isDark) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.window_background_dark));
            toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        } else {
            toolbar.setBackgroundColor(getResources().getColor(R.color.window_background));
            toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        }

        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        // Local pages may link their own images and styles beside them.
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient());
        if (isDark) {
            webView.setBackgroundColor(Color.BLACK);
        }

        if (originalPath != null) {
            // Sets the toolbar as the action bar with the file name as its title.
            setShareFilePath(originalPath);
        }
        if (viewPath != null) {
            webView.loadUrl(Uri.fromFile(new File(viewPath)).toString());
        }
    }
}
