/*
 * Binds a live Firestore query of A1Doc rows to a RecyclerView and toggles an outside shimmer and
 * image around the first results. onDataChanged runs after each snapshot is applied and, while no
 * row has yet been created, hides the shimmer and shows the image. The first onCreateViewHolder
 * hides the image again and clears firstLaunch, which ends both steps. Row taps go to the
 * file-click listener. The options menu leads through a confirm dialog to the delete listener,
 * which gets the row's snapshot.
 */
package com.dalvonex.a1officecloudmodule.model;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.firestore.DocumentSnapshot;
import com.dalvonex.a1officecloudmodule.R;

/**
 * Live Firestore list of A1Doc rows. Deletion is only requested here; the OnDeleteListener
 * receives the snapshot and decides what to do.
 */
public class DocsFirebaseAdapter extends FirestoreRecyclerAdapter<A1Doc, A1DocViewHolder> {

    ImageView imageView;
    OnDeleteListener deleteListener;
    OnFileClickListener fileListener;
    private ShimmerFrameLayout shimmerFrameLayout;
    /**
     * True from the four-argument constructor until the first row view is inflated; it gates both
     * the shimmer handling and the image hiding.
     */
    private boolean firstLaunch;
    private Context mContext;

    /**
     * Leaves the image and shimmer null and firstLaunch false, so the first-launch steps are
     * skipped and can't touch the null views.
     */
    public DocsFirebaseAdapter(@NonNull FirestoreRecyclerOptions<A1Doc> options) {
        super(options);
    }

    /**
     * The shimmer may be null and is checked before use, but the image is used without a check
     * whenever firstLaunch is true, so it must not be null.
     */
    public DocsFirebaseAdapter(@NonNull FirestoreRecyclerOptions<A1Doc> options, Context mContext, ImageView view, ShimmerFrameLayout shimmerFrameLayout) {
        super(options);
        this.mContext = mContext;
        imageView = view;
        this.shimmerFrameLayout = shimmerFrameLayout;
        firstLaunch = true;
    }

    @NonNull
    @Override
    public A1DocViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cloud_item_file, parent, false);
        //firstLaunch
        if (firstLaunch){
            // The first inflated row means results exist, so the image shown by onDataChanged is
            // hidden again; clearing the flag stops later snapshots from showing it again.
            imageView.setVisibility(View.GONE);
            firstLaunch = false;
        }
        return new A1DocViewHolder(v);
    }

    @Override
    protected void onBindViewHolder(@NonNull A1DocViewHolder a1DocViewHolder, int position, @NonNull A1Doc a1Doc) {
        a1DocViewHolder.titleView.setText(a1Doc.title);

        // size in megabytes, rounded to two decimals
        double fileSize = Math.round(a1Doc.size / (1024 * 1024) * 100) / 100.0;
        // Concatenation uses Double.toString, so 1572864 bytes gives 1.5 and the text "1.5mb", and
        // 0 bytes gives "0.0mb".
        String fileSizeStr = fileSize+"mb";
        a1DocViewHolder.sizeView.setText(fileSizeStr);
        if (a1Doc.title != null) {
            // lastIndexOf returns -1 when there is no dot, so substring(0) yields the whole title:
            // "README" is looked up as "README" and gets the generic icon, while "a.docx" gives
            // "docx".
            int index = a1Doc.title.lastIndexOf(".");
            String appExt = a1Doc.title.substring(index + 1);

            Consts consts = new Consts();
            a1DocViewHolder.imageView.setImageResource(consts.imageType(appExt));
        }

        a1DocViewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the delete path there is no null check here, so a file-click listener
                // must be set before any row is tapped.
                fileListener.onFileItemClick(a1Doc);
            }
        });

        a1DocViewHolder.optionsMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's own context, which every constructor has (mContext may be null).
                PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
                popupMenu.inflate(R.menu.poupup_menu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.delete) {
                            new AlertDialog.Builder(view.getContext())
                                    .setTitle("Delete File")
                                    .setMessage("Are you sure you want to delete this file from cloud storage?")
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // The position is read again when Yes is pressed
                                            // because the live list may have changed while the
                                            // dialog was open; a row removed meanwhile reports
                                            // NO_POSITION and nothing is sent.
                                            int pos = a1DocViewHolder.getAbsoluteAdapterPosition();
                                            if(pos != RecyclerView.NO_POSITION && deleteListener != null){
                                                deleteListener.onDelete(getSnapshots().getSnapshot(a1DocViewHolder.getAbsoluteAdapterPosition()));
                                            }
                                        }
                                    })
                                    .setNegativeButton("NO", null)
                                    .show();
                            // Returning true marks the delete item as handled; any other item
                            // returns false and is left unhandled.
                            return true;
                        }
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
    }

    public interface OnDeleteListener {
        void onDelete(DocumentSnapshot documentSnapshot);
    }

    /**
     * Listeners are read at click time, not at bind time, so setting one later also applies to
     * rows already on screen.
     */
    public void setOnDeleteListener(OnDeleteListener listener){
        this.deleteListener = listener;
    }

    public interface OnFileClickListener {
        void onFileItemClick(A1Doc a1Doc);
    }

    public void setOnFileClickListener(OnFileClickListener listener){
        this.fileListener = listener;
    }

    /**
     * Firestore UI calls this after each snapshot has been applied to the list.
     */
    @Override
    public void onDataChanged() {
        super.onDataChanged();
        if (firstLaunch){
            // If the first snapshot is empty, no row is ever inflated, so the image stays visible.
            // If it has rows, the image is shown briefly until onCreateViewHolder hides it.
            if (shimmerFrameLayout != null && shimmerFrameLayout.isShimmerVisible()){
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmer();
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }
}
