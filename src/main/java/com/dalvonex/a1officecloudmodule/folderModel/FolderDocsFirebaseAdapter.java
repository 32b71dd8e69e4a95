/*
 * Binds the live Firestore folder results to grid items. It shows each folder's name and its size
 * in megabytes, and tints each icon by position. It turns item taps and confirmed delete choices
 * into calls on listeners that the activity registers. The firstLaunch flag ties this together
 * with an empty-state image and a shimmer placeholder: the flag starts true, onDataChanged uses it
 * to replace the shimmer with the empty image, and the first created view holder clears it and
 * hides the image. With the one-argument constructor, firstLaunch stays false, so neither hook
 * touches the null image or shimmer.
 */
package com.dalvonex.a1officecloudmodule.folderModel;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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

public class FolderDocsFirebaseAdapter extends FirestoreRecyclerAdapter<FolderA1Doc, FolderA1DocViewHolder> {
    OnDeleteListener deleteListener;
    OnFileClickListener fileListener;
    private Context mContext;
    ImageView imageView;
    private boolean firstLaunch;
    private ShimmerFrameLayout shimmerFrameLayout;

    public FolderDocsFirebaseAdapter(@NonNull FirestoreRecyclerOptions<FolderA1Doc> options) {
        super(options);
    }

    public FolderDocsFirebaseAdapter(@NonNull FirestoreRecyclerOptions<FolderA1Doc> options, Context context, ImageView noImage, ShimmerFrameLayout shimmerFrameLayout) {
        super(options);
        this.imageView = noImage;
        this.mContext = context;
        this.shimmerFrameLayout = shimmerFrameLayout;
        firstLaunch = true;
    }

    @Override
    public FolderA1DocViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.folder_item_file, viewGroup, false);

        // This runs only for the first view holder ever created, which means at least one folder
        // exists, so the empty-state image is hidden once and the flag is cleared for good.
        if (firstLaunch) {
            imageView.setVisibility(View.GONE);
            firstLaunch = false;

        }

        return new FolderA1DocViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull FolderA1DocViewHolder a1DocViewHolder, int position, @NonNull FolderA1Doc a1Doc) {
        a1DocViewHolder.titleView.setText(a1Doc.folder_name);
        double size = a1Doc.total_size / (1024 * 1024);
        size = Math.round(size * 100.0) / 100.0;
        String total_size = size + "mb";

        a1DocViewHolder.sizeView.setText(total_size);


        // Tints repeat every three positions: position 0 takes the last (else) color, position 1
        // the first, position 2 the second, then 3 starts again like 0.
        if ((position + 1) % 3 == 2) {
            a1DocViewHolder.imageView.setColorFilter(Color.parseColor("#72D29C"));
        } else if ((position + 1) % 3 == 0) {
            a1DocViewHolder.imageView.setColorFilter(Color.parseColor("#81B9EE"));
        } else {
            a1DocViewHolder.imageView.setColorFilter(Color.parseColor("#c178f2"));
        }

        a1DocViewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fileListener is not null-checked, so setOnFileClickListener must be called
                // before any item can be clicked.
                fileListener.onFileItemClick(a1Doc);
            }
        });

        a1DocViewHolder.optionsMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(mContext, view);
                popupMenu.inflate(R.menu.poupup_menu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.delete) {
                            new AlertDialog.Builder(mContext)
                                    .setTitle("Delete File")
                                    .setMessage("Are you sure you want to delete this file from cloud storage?")

                                    // Specifying a listener allows you to take an action before dismissing the dialog.
                                    // The dialog is automatically dismissed when a dialog button is clicked.
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            // The position is read again when Yes is pressed, not
                                            // when the item was bound, because the list can change
                                            // while the dialog is open; NO_POSITION means the item
                                            // is gone, and then nothing is deleted.
                                            if (a1DocViewHolder.getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION && deleteListener != null) {
                                                deleteListener.onDelete(getSnapshots().getSnapshot(a1DocViewHolder.getAbsoluteAdapterPosition()));
                                            }
                                        }
                                    })

                                    // A null listener allows the button to dismiss the dialog and take no further action.
                                    .setNegativeButton("NO", null)
                                    .show();
                            // True marks the delete item as handled; false leaves any other menu
                            // item unhandled.
                            return true;
                        }
                        return false;

                    }
                });
                popupMenu.show();


            }
        });
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    public void setOnFileClickListener(OnFileClickListener onFileClickListener) {
        this.fileListener = onFileClickListener;
    }

    @Override
    public void onDataChanged() {
        super.onDataChanged();

        // Acts only while no view holder has been created yet and the shimmer is still showing:
        // the placeholder is hidden and stopped, and the empty-state image is shown. If items
        // follow, the first onCreateViewHolder hides the image again.
        if (firstLaunch && shimmerFrameLayout != null) {
            if (shimmerFrameLayout.isShimmerVisible()) {
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmer();
                imageView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Receives the snapshot at the confirmed item's current position; the activity turns it into a
     * soft delete.
     */
    public interface OnDeleteListener {
        void onDelete(DocumentSnapshot documentSnapshot);

    }

    /**
     * Receives the bound folder model when its grid item is tapped.
     */
    public interface OnFileClickListener {
        void onFileItemClick(FolderA1Doc a1Doc);
    }
}
