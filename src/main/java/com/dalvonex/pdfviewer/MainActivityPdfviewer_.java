/*
 * Shows the PDF named by the intent's Uri as a vertical list of page images. onCreate themes the
 * screen, loads the whole document into the document field and builds pdfRenderer over it.
 * PagesAdapter then draws each page on bind through renderPage. The adapter, renderPage and
 * onDestroy all share that document, and onDestroy closes it. A missing Uri or a failed load hides
 * the list and shows the error text instead.
 */
package com.dalvonex.pdfviewer;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.utils.PathUtils;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.InputStream;

/**
 * The PDF viewer: the Uri in the intent data is opened with pdfbox-android and its pages are shown
 * one under the other, each rendered to the width of the list. Extra "isDark" picks the theme.
 */
public class MainActivityPdfviewer_ extends AppCompatActivity {

    public static String TAG = "MainActivityPdfviewer";

    private PDDocument document;
    private PDFRenderer pdfRenderer;
    private RecyclerView pagesView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean isDark = getIntent().getBooleanExtra("isDark", false);
        // setTheme has to run before setContentView below, or the inflated layout keeps the
        // manifest's theme.
        if (isDark) {
            setTheme(R.style.DarkTheme);
        } else {
            setTheme(R.style.LightTheme);
        }
        setContentView(R.layout.activity_pdf_viewer);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar has just installed
        // the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (isDark) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.window_background_dark));
            toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        } else {
            toolbar.setBackgroundColor(getResources().getColor(R.color.window_background));
            toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        }

        pagesView = findViewById(R.id.rv_pdf_pages);
        pagesView.setLayoutManager(new LinearLayoutManager(this));

        Uri uri = getIntent().getData();
        // showError uses pagesView, so this check has to stay after pagesView is assigned.
        if (uri == null) {
            showError();
            return;
        }
        getSupportActionBar().setTitle(PathUtils.getFileName(this, uri));

        try {
            // pdfbox reads its font files from the app's assets.
            PDFBoxResourceLoader.init(getApplicationContext());
            InputStream in = getContentResolver().openInputStream(uri);
            try {
                // The document is read from the stream, which is then closed at once; the document
                // itself stays open until onDestroy.
                document = PDDocument.load(in);
            } finally {
                in.close();
            }
            // The renderer and adapter are created only after a successful load, so getItemCount
            // and renderPage never see a null document.
            pdfRenderer = new PDFRenderer(document);
            pagesView.setAdapter(new PagesAdapter());
        } catch (Exception e) {
            // A missing, damaged or password-protected file cannot be rendered.
            Log.e(TAG, "cannot open " + uri + ": " + e.getMessage());
            showError();
        }
    }

    private void showError() {
        pagesView.setVisibility(View.GONE);
        TextView error = findViewById(R.id.tv_pdf_error);
        error.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        try {
            // document stays null when there was no Uri or the load failed.
            if (document != null) {
                document.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "close failed: " + e.getMessage());
        }
        super.onDestroy();
    }

    /**
     * Renders the page at the width the list gives it, keeping the page's aspect ratio.
     */
    private Bitmap renderPage(int index, int width) throws Exception {
        PDPage page = document.getPage(index);
        // A page's width in points at scale 1 is its width in pixels; a rotated page shows its
        // height across.
        boolean turned = page.getRotation() % 180 != 0;
        // For example, a 595 by 842 point page in a list 1190 px wide gives scale 2.0 and a bitmap
        // 1190 px wide; turned by 90 degrees it uses 842 instead, giving a scale of about 1.41.
        float pageWidth = turned ? page.getCropBox().getHeight() : page.getCropBox().getWidth();
        // The renderer paints a white background, so pages never show through.
        return pdfRenderer.renderImage(index, width / pageWidth);
    }

    class PagesAdapter extends RecyclerView.Adapter<PagesAdapter.PageHolder> {

        class PageHolder extends RecyclerView.ViewHolder {
            final ImageView pageImage;

            PageHolder(@NonNull View itemView) {
                super(itemView);
                pageImage = itemView.findViewById(R.id.iv_pdf_page);
            }
        }

        @NonNull
        @Override
        public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pdf_page, parent, false);
            return new PageHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PageHolder holder, int position) {
            // Before the first layout the list's width is 0, which would give a zero scale, so the
            // screen width stands in.
            int width = pagesView.getWidth() > 0 ? pagesView.getWidth() : getResources().getDisplayMetrics().widthPixels;
            try {
                // Each bind renders a new bitmap on the main thread, even for a page shown before.
                holder.pageImage.setImageBitmap(renderPage(position, width));
            } catch (Exception e) {
                Log.e(TAG, "page " + position + ": " + e.getMessage());
                // Clearing the image stops a recycled holder from still showing another page.
                holder.pageImage.setImageDrawable(null);
            }
        }

        @Override
        public int getItemCount() {
            // The adapter exists only after the document loaded, so document is set here.
            return document.getNumberOfPages();
        }
    }
}
