/*
 * Activity behaviour built around a single file path. onCreate picks the theme from an app-wide
 * dark flag, setShareFilePath stores the path and sets the toolbar title from it, and the options
 * menu offers share and back. shareFile wraps the stored path in a FileProvider URI and sends it
 * as an ACTION_SEND intent. Leaving by back or by the home button also asks AdHelpMain to show an
 * interstitial.
 */
package com.dalvonex.docreadermain.formats;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.ads.control.AdHelpMain;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.DocReaderApplication;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.concurrent.Callable;

public class FileViewActivity extends AppCompatActivity {

    String TAG = "FileViewActivity";
    BottomNavigationView bottomNavigationView;
    /**
     * Null until setShareFilePath is called; sharing before then shows an error toast instead.
     */
    String filePath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        if (DocReaderApplication.isDark) {
            setTheme(R.style.DarkTheme);
        }else {
            setTheme(R.style.LightTheme);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // action_settings falls through with no action. Home goes through onBackPressed, so it
        // also triggers the interstitial.
        if (id == R.id.action_share) {
            shareFile(filePath);
        } else if (id == R.id.action_settings) {
        } else if (id == android.R.id.home) {
            onBackPressed();
        }
        // Every item, handled or not, is also passed to the superclass, and the superclass result
        // is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.common_menu, menu);
        return true;
    }

    /**
     * The layout holding R.id.toolbar must already be set, or setToolbarTitle finds no toolbar and
     * leaves the title unchanged.
     */
    public void setShareFilePath(String filePath) {
        this.filePath = filePath;
        setToolbarTitle();
    }

    public void setToolbarTitle() {
        Log.d(TAG, "setToolbarTitle");
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            // The title is the last path segment: "/storage/emulated/0/Download/a.pdf" gives
            // "a.pdf". split drops a trailing empty segment, so "docs/" gives "docs".
            String segments[] = filePath.split("/");
            String fileName = segments[segments.length - 1];
            Log.d(TAG, "fileName = " + fileName);
            // setSupportActionBar must come first so that getSupportActionBar below returns this
            // toolbar's action bar.
            setSupportActionBar(toolbar);
            // Show back button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Set title
            getSupportActionBar().setTitle(fileName);
        }
    }

    private void shareFile(String filePath) {
        if (filePath == null) {
            Toasty.error(FileViewActivity.this, R.string.file_path_is_not_set).show();
            return;
        }
        File file = new File(filePath);
        Log.d(TAG, "shareFile: "+file.getPath());
        Log.d(TAG, "share file " + file.getName());

        MimeTypeMap myMime = MimeTypeMap.getSingleton();
        // The extension is the text after the last dot, so "a.b.pdf" looks up "pdf". A name with
        // no dot looks up the whole name, and an unknown extension leaves the type null.
        String mimeType = myMime.getMimeTypeFromExtension(file.getName().substring(file.getName().lastIndexOf(".") + 1));
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // The URI is served by the provider whose authority is the package name plus
            // ".provider", so the file must lie under a path that this provider is configured to
            // share.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                    getApplicationContext(), getApplicationContext().getPackageName() + ".provider", file));
            intent.setType(mimeType);
            intent.putExtra(Intent.EXTRA_SUBJECT,
                    getString(R.string.check_out_file) + file.getName());
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.i_have_viewed_this_file));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), R.string.no_activity_found_to_open_this_attachment, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The interstitial is requested after the superclass handles back. The lambda supplies the
        // Callable result as null.
        AdHelpMain.getInstance().showInterstitial(() -> null, true, "fileviewactivity");
    }
}
