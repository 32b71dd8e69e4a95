/*
 * Backs a RecyclerView of document files, optionally mixed with banner-ad rows, and handles taps
 * on those rows. The files are held three ways. mValuesOriginal and mValues hold the files, and
 * mValuesWithAds is the list actually shown. getArrayWithAds builds mValuesWithAds from the files,
 * and it is what adapter positions index in binding, clicks and menu actions. Tapping a row either
 * opens the file behind an interstitial or toggles its selection, depending on the purpose given
 * at construction. A per-row popup menu deletes, opens, tags or shows info for a file, and the tag
 * work runs in background jobs against FileDatabase. refreshData rescans storage and reloads the
 * file list for the type the hosting ActivityFileList shows.
 */
package com.dalvonex.docreadermain.app.ui.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ads.control.AdHelpMain;
import com.analytics.AnalyticsHelp;
import com.arasthel.asyncjob.AsyncJob;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.ActivityFileList;
import com.dalvonex.docreadermain.app.Consts;
import com.dalvonex.docreadermain.app.DocReaderApplication;
import com.dalvonex.docreadermain.app.FileInstanceContent;
import com.dalvonex.docreadermain.app.MainActivity;
import com.dalvonex.docreadermain.app.SelectFileActivity;
import com.dalvonex.docreadermain.app.adapters.TagsDialogAdapter;
import com.dalvonex.docreadermain.app.data.DaoManager;
import com.dalvonex.docreadermain.app.data.FileDatabase;
import com.dalvonex.docreadermain.app.data.TagsFileInstanceDB;
import com.dalvonex.docreadermain.app.data.TagsInstanceDB;
import com.dalvonex.docreadermain.app.storagedata.DataFetchListener;
import com.dalvonex.docreadermain.app.storagedata.StorageDataHelper;
import com.dalvonex.docreadermain.app.tools.utils.StorageUtils;
import com.dalvonex.docreadermain.app.ui.FileInfoDialog;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.Callable;

public class FileInstanceRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Marker element placed in mValuesWithAds where a banner row goes; it carries no data, and
     * getItemViewType recognises it by its class alone.
     */
    public class BannerAdObject{
        public BannerAdObject(){

        }
    }
    /**
     * View types returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder; anything else in the display list maps to -1.
     */
    public static int TYPE_FILE = 1, TYPE_BANNER_AD=4;
    public static String TAG = FileInstanceRecyclerViewAdapter.class.getName();
    /**
     * Hosting activity, used for resources, dialogs, toasts and UI-thread posting; its concrete
     * class also decides what refreshData, deletion and selection do.
     */
    private final Activity mContext;

    /**
     * After setValues this is a separate copy from mValues, but the constructors let both fields
     * name the caller's list itself.
     */
    private ArrayList<FileInstanceContent.FileInstance> mValuesOriginal;
    /**
     * Files in display order without banners; selection mode indexes it with adapter positions,
     * which match because no banners are added in that mode.
     */
    private ArrayList<FileInstanceContent.FileInstance> mValues;

    /**
     * What the RecyclerView shows: files plus BannerAdObject markers, rebuilt by getArrayWithAds
     * whenever the file list is replaced.
     */
    private ArrayList<Object> mValuesWithAds;
    /**
     * Column count of the layout; it picks the row layout, and only a value of exactly 1 allows
     * banner rows.
     */
    private int mColumns;


    //Tags
    public List<TagsInstanceDB> tagList = new ArrayList<TagsInstanceDB>();
    /**
     * Assigned by the tag-loading job in ShowTagsBottomMenu and reused by that dialog's Select
     * handler.
     */
    private FileDatabase database;
    /**
     * Tag links already stored for the file whose tag dialog is open.
     */
    private List<TagsFileInstanceDB> tempList = new ArrayList<TagsFileInstanceDB>();
    // number of items between each ad in the RecyclerView
    public static int ITEMS_PER_AD = 7;
    // index of the first ad in the RecyclerView
    public static int AD_ITEM_START_INDEX = 2;
    /**
     * mPurpose is switched on in getArrayWithAds and in row clicks; with ads on, a string matching
     * neither builds an empty display list, and its row taps do nothing.
     */
    public static final String PURPOSE_DEFAULT = "default", PURPOSE_SELECTION = "file selection";
    private String mPurpose = PURPOSE_DEFAULT;

    /**
     * When false, getArrayWithAds returns the files alone, whatever the purpose or column count.
     */
    private boolean showAds = true;

    //used to know if user want only one selection or multi selection
    //set mMultiSelect true for multiple selection and false for
    //single selection
    //also defualt must be false
    private boolean mMultiSelect = false;
    public List<FileInstanceContent.FileInstance> selectedFiles = null;
    /**
     * items may be null, in which case nothing is shown until setValues. Unlike setValues, this
     * constructor neither sorts nor copies the list, so mValues and mValuesOriginal are both the
     * caller's list.
     */
    public FileInstanceRecyclerViewAdapter(@Nullable ArrayList<FileInstanceContent.FileInstance> items, Activity context, int columns, @NonNull String Purpose) {
        Log.d(TAG, "intializer");
        mValues = items;
        mValuesOriginal = items;
        mContext = context;
        mColumns = columns;
        mPurpose = Purpose;
        // Built once the columns and purpose are known, so banners are placed as setValues places
        // them. A null list starts empty.
        mValuesWithAds = items != null ? getArrayWithAds(items) : new ArrayList<>();
        selectedFiles = new ArrayList<>();
    }

    /**
     * Same as the four-argument form, except that banners are left out when showAds is false.
     */
    public FileInstanceRecyclerViewAdapter(@Nullable ArrayList<FileInstanceContent.FileInstance> items, Activity context, int columns, @NonNull String Purpose, boolean showAds) {
        this(items, context, columns, Purpose);
        // The delegated constructor built mValuesWithAds with ads on, so it is built again with
        // the flag.
        this.showAds = showAds;
        if (items != null) mValuesWithAds = getArrayWithAds(items);
    }

    /**
     * Replaces the content: it sorts with the comparator from ActivityFileList, keeps two copies
     * and rebuilds the display list. It does not notify the RecyclerView, so a notify call has to
     * follow, as refreshData does on the UI thread.
     */
    public void setValues(ArrayList<FileInstanceContent.FileInstance> values){
        Log.d(TAG, "setValues");
        //sorting list
        sort(values, ActivityFileList.getFileComparator());

        // The sort above reorders the caller's list in place. Each field then gets its own copy,
        // so a rebuilt mValues does not change mValuesOriginal or the caller's list.
        this.mValues = new ArrayList<>(values);
        //also original
        this.mValuesOriginal = new ArrayList<>(values);
        // Built from the sorted mValues, so banner positions follow the sorted order rather than
        // the input order.
        mValuesWithAds = getArrayWithAds(mValues);

    }

    /**
     * Sorts in place through an array. The elements are copied out and sorted with Arrays.sort,
     * which keeps equal elements in their original order. They are then written back one by one
     * with the list iterator, so the same list object ends up reordered.
     */
    private static <T> void sort(ArrayList<T> list, Comparator<T> c)
    {
        // get array and sort it
        Object[] array = list.toArray();
        // The comparator is used raw because the array is Object[]; every element came from the
        // list, so the comparison casts hold.
        Arrays.sort(  array, (Comparator)c );

        // on the ArrayList set elements from the sorted array
        ListIterator<T>  iter = list.listIterator();
        for( Object x : array )
        {
            // next has to come before set, because set replaces the element that next last
            // returned.
            iter.next();
            iter.set( (T)x );
        }
    }

    /**
     * Maps a display position to a view type by the class of the object stored there; a position
     * past the end, or any other object, gives -1.
     */
    @Override
    public int getItemViewType(int position) {
        Log.d(TAG, "getItemViewType, position ="+position+"/"+mValuesWithAds.size());
        if (position < mValuesWithAds.size()) {
            Object obj = mValuesWithAds.get(position);
            Log.d(TAG, "obj class = "+obj.getClass());
            if(obj instanceof BannerAdObject){
                return TYPE_BANNER_AD;
            }else if(obj instanceof FileInstanceContent.FileInstance){
                return TYPE_FILE;
            }else{
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * The layout depends on the column count: 1 or fewer uses item_file, exactly 2 uses
     * item_file_grid and 3 or more uses item_file_small. Banner rows always use
     * layout_banner_control, and an unknown type returns null.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d(TAG, "onCreateViewHolder, viewType = "+viewType);
        if(viewType == TYPE_FILE) {
            View view;
                if(mColumns<=1) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file, parent, false);

                }else if(mColumns<=2)
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_grid, parent, false);
                else
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_small, parent, false);
            return new ViewHolderFiles(view);
        }else if (viewType == TYPE_BANNER_AD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_banner_control, parent, false);
            return new ViewHolderAd(view);
        }
        return null;
    }

    /**
     * Formats epoch milliseconds in the device time zone and default locale as day/month/year,
     * then the AM/PM marker, then a 12-hour clock time. Any exception is reported to analytics and
     * a fixed fallback string is returned.
     */
    public static String getDate(long milliSeconds) {
        try{
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy a hh:mm");

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(milliSeconds);
            return formatter.format(calendar.getTime());
        } catch (Exception e) {
            AnalyticsHelp.getInstance().logException("file_instance_rvgetDate", e);
            return "unkown";
        }
    }

    /**
     * Only file rows are bound here; banner rows get their content once, when ViewHolderAd is
     * created. Any exception is printed, leaving the row filled only up to the failing step.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if(holder.getItemViewType() == TYPE_FILE){
            try {
                ViewHolderFiles holderFile = (ViewHolderFiles)holder;
                // The cast matches the view type checked above, because both come from the same
                // display-list entry.
                FileInstanceContent.FileInstance instance = (FileInstanceContent.FileInstance) mValuesWithAds.get(position);
                holderFile.mItem = instance;
                String title = instance.title;
                holderFile.mTitle.setText(title);
                Drawable drawable = null;
                // Extension checks ignore case; a title matching none of them leaves the icon as
                // it already was.
                String mLower = title.toLowerCase();
                if (mLower.endsWith(".pdf")) {
                    drawable = mContext.getResources().getDrawable(R.drawable.pdf_96);
                } else if (mLower.endsWith(".docx") || mLower.endsWith(".doc") || mLower.endsWith(".dot") || mLower.endsWith(".dotx") || mLower.endsWith(".docm")) {
                    drawable = mContext.getResources().getDrawable(R.drawable.docx_96);
                } else if (mLower.endsWith(".xlsx") || mLower.endsWith(".xlsm") || mLower.endsWith(".xlsb") || mLower.endsWith(".xlam") || mLower.endsWith(".xltm") || mLower.endsWith(".xltx") || mLower.endsWith(".csv") || mLower.endsWith(".xls")) {
                    drawable = mContext.getResources().getDrawable(R.drawable.xls_96);
                } else if (mLower.endsWith(".txt")) {
                    drawable = mContext.getResources().getDrawable(R.drawable.txt_96);
                } else if (mLower.endsWith(".html")) {
                    drawable = mContext.getResources().getDrawable(R.drawable.html_96);
                } else if (mLower.endsWith(".pptx") || mLower.endsWith(".ppt")) {
                    drawable = mContext.getResources().getDrawable(R.drawable.ppt_96);
                }
                if (drawable != null)
                    holderFile.mIcon.setImageDrawable(drawable);

                holderFile.mDateModified.setText(getDate(instance.dateModified));
                // The check box is shown only for selected files, so unselected rows keep no space
                // for it.
                if (instance.isSelected) {
                    holderFile.mSelected.setChecked(true);
                    holderFile.mSelected.setVisibility(View.VISIBLE);
                } else {
                    holderFile.mSelected.setChecked(false);
                    holderFile.mSelected.setVisibility(View.GONE);
                }
                // Size is in bytes over decimal units. 512000 bytes gives 512.00 KB. 2500000 bytes
                // is 2500 KB, which is at least 700, so it shows Math.round(2.5) = 3 MB. 750000
                // bytes shows 1 MB.
                double size = instance.size / 1000.0;
                if (size < 700) {

                    // %.2f follows the default locale, so the decimal separator may be a comma.
                    holderFile.mSize.setText(String.format("%.2f", size) + " KB");
                } else {
                    holderFile.mSize.setText(Math.round(size / 1000.0) + " MB");
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }

    @Override
    public int getItemCount() {
        // Counts display rows, banners included.
        return mValuesWithAds != null ? mValuesWithAds.size() : 0;
    }

    /**
     * Registers a listener on the shared StorageDataHelper and starts a storage scan; the listener
     * reloads the data when the scan reports completion.
     */
    public void refreshData() {
        StorageDataHelper storageDataHelper = StorageDataHelper.getInstance(mContext);
        storageDataHelper.setDataFetchListeners(new DataFetchListener() {
            @Override
            public void onPermissionGranted(String src) {
                // Once permission arrives the whole refresh starts again, registering the listener
                // anew and rescanning.
                FileInstanceRecyclerViewAdapter.this.refreshData();
            }

            @Override
            public void onDataRefreshComplete() {
                Log.d(TAG, "onDataRefreshComplete");
                // Only an ActivityFileList host with a non-null SHOW_TYPE reloads; other hosts get
                // no update from this callback.
                if (mContext instanceof ActivityFileList) {
                    ArrayList<FileInstanceContent.FileInstance> items = null;
                    if (((ActivityFileList) mContext).SHOW_TYPE != null) {
                        // Each type maps to one list held by DocReaderApplication, and paired
                        // extensions such as .doc and .docx share a list. setValues sorts that
                        // shared list in place. An unknown type keeps the current data but still
                        // triggers a redraw.
                        switch (((ActivityFileList) mContext).SHOW_TYPE) {
                            case ".doc":
                            case ".docx":
                                items = DocReaderApplication.getInstance().docxFiles;
                                setValues(items);
                                break;
                            case "all":
                                items = DocReaderApplication.getInstance().getAllFiles();
                                setValues(items);
                                break;
                            case ".pdf":
                                items = DocReaderApplication.getInstance().pdfFiles;
                                setValues(items);
                                break;
                            case ".ppt":
                            case ".pptx":
                                items = DocReaderApplication.getInstance().pptFiles;
                                setValues(items);
                                break;
                            case ".txt":
                                items = DocReaderApplication.getInstance().txtFiles;
                                setValues(items);
                                break;
                            case ".xls":
                            case ".xlsx":
                                items = DocReaderApplication.getInstance().xlsFiles;
                                setValues(items);
                                break;
                            case ".html":
                                items = DocReaderApplication.getInstance().htmlFiles;
                                setValues(items);
                                break;
                            default:
                                break;
                        }

                        // setValues runs on whatever thread delivered the callback, while the
                        // RecyclerView notification is posted to the UI thread.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        });


                    }

                }
            }
        });
        // Starts the scan; completion comes back through the listener registered above.
        storageDataHelper.findFiles();

    }

    /**
     * The entry leaves the displayed list and mValues and mValuesOriginal, so positions in
     * selection mode keep indexing the files shown.
     */
    private void removeDeletedItem(int position){
        // The entry is taken out of the display list by index, then the same object is removed
        // from both file lists by equality.
        Object removed = mValuesWithAds.remove(position);
        mValues.remove(removed);
        mValuesOriginal.remove(removed);
        notifyItemRemoved(position);
        // Rows from the removed position onward moved up by one, so they are rebound.
        notifyItemRangeChanged(position,mValuesWithAds.size());
    }

    /**
     * Opens the file at a display position by passing the directory part and the title separately
     * to ActivityFileList.handleFile. The directory is the path with the title text removed, so
     * path /docs/a.pdf with title a.pdf gives /docs/.
     */
    void openFileAtPos(int pos){
        FileInstanceContent.FileInstance mItem = (FileInstanceContent.FileInstance) mValuesWithAds.get(pos);
        String path = mItem.path;
        String title = mItem.title;
        Log.d(Consts.TAG_INTENT_FILE_OPEN_NATIVE, "path = "+path);
        ActivityFileList.handleFile(mContext, path.replace(title, ""), title);

    }

    /**
     * Returns the live display list, banners included, not a copy.
     */
    public List<Object> getValues() {
        return mValuesWithAds;
    }

    /**
     * Holds one file row and handles taps on the row and on its options button in the same
     * onClick, telling them apart by view id.
     */
    public class ViewHolderFiles extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final View mView;
        public final TextView mTitle;
        public final TextView mDateModified;
        public final TextView mSize;
        public FileInstanceContent.FileInstance mItem;
        public ImageView mIcon;
        public CheckBox mSelected;
        public TextView buttonViewOptions;

        public ViewHolderFiles(View view) {
            super(view);
            mView = view;
            mTitle = view.findViewById(R.id.item_title);
            mDateModified = view.findViewById(R.id.date_modified);
            mSize = view.findViewById(R.id.item_size);
            mIcon = view.findViewById(R.id.icon);
            mSelected = view.findViewById(R.id.selected);
            // findViewById returns null when the inflated layout has no such view, so the options
            // listener is attached only when the button exists.
            buttonViewOptions = view.findViewById(R.id.textViewOptions);


            view.setOnClickListener(this);
            if(buttonViewOptions!=null)
                buttonViewOptions.setOnClickListener(this);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mTitle.getText() + "'";
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time rather than kept from binding, and clicks at or
            // past the end of the display list are ignored.
            final int pos = getLayoutPosition();
            if(mValuesWithAds.size() > 0 && pos < mValuesWithAds.size()){
              final  Object obj = mValuesWithAds.get(pos);
               Log.d(TAG, "onClick pos = "+pos);
                // The options button opens a popup menu for the row; any other view in the row
                // takes the purpose-driven path below.
                if(v.getId() == R.id.textViewOptions) {
                    Log.d(TAG, "textViewOptions Clicked");
                    //creating a popup menu
                    PopupMenu popup = new PopupMenu(mContext, buttonViewOptions);
                    //inflating menu from xml resource
                    popup.inflate(R.menu.menu_file_instance);
                    //adding click listener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            //handle menu item clicks here
                            if(obj instanceof FileInstanceContent.FileInstance) {
                                // The file is fetched again at pos when a menu item is chosen,
                                // after obj has been checked to be a file.
                                final FileInstanceContent.FileInstance mItem = (FileInstanceContent.FileInstance) mValuesWithAds.get(pos);
                                int itemId = item.getItemId();
                                // Delete and Open return true to mark the menu click handled; Tag
                                // and Info fall through to return false.
                                if (itemId == R.id.action_delete_files) {
                                        // delete the file after confirmation and remove its row
                                        new AlertDialog.Builder(mContext).setTitle(R.string.delete_file).setMessage(R.string.delete_file_confirmation).setPositiveButton(R.string.yes
                                                , new DialogInterface.OnClickListener() { //alert dialog called if button clicked
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // The callback is handed to StorageUtils, and when
                                                        // it is called it decides success by whether the
                                                        // file still exists on disk.
                                                        StorageUtils.findAndDeleteFile(mContext, mItem.path, new Callable() {
                                                            @Override
                                                            public Object call() throws Exception {
                                                                File file = new File(mItem.path);
                                                                if (file.exists()) {
                                                                    Log.e(TAG, "file exists still");
                                                                } else {
                                                                    Log.d(TAG, "file deleted successfully");
                                                                    // Both host types get the same success toast; any
                                                                    // other host gets none, but the row is still
                                                                    // removed.
                                                                    if(mContext instanceof ActivityFileList)
                                                                        Toasty.success(mContext, R.string.file_deleted).show();
                                                                    else if(mContext instanceof MainActivity)
                                                                        Toasty.success(mContext, R.string.file_deleted).show();
                                                                    // The row goes only once the file is gone.
                                                                    removeDeletedItem(pos);
                                                                }
                                                                return null;
                                                            }
                                                        });

                                                    }
                                                }).setNegativeButton("NO", null).show();
                                        return true;
                                }
                                if (itemId == R.id.action_open_file) {
                                        // The file opens from the interstitial's callback, so
                                        // opening waits until AdHelpMain calls back.
                                        AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                                            @Override
                                            public Void call() throws Exception {
                                                openFileAtPos(pos);
                                                return null;
                                            }
                                        }, true, "menuItemClick");

                                        return true;
                                }
                                if (itemId == R.id.action_select_tag) {
                                        ShowTagsBottomMenu(pos);
                                } else if (itemId == R.id.action_info_file) {
                                        // Info opens FileInfoDialog for the file on disk, with the
                                        // window background set to transparent.
                                        FileInfoDialog dialog = new FileInfoDialog(mContext, new File(mItem.path));
                                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                        dialog.show();
                                }
                            }

                            return false;
                        }
                    });
                    //displaying the popup
                    popup.show();
                }else {


                    // Row taps depend on the purpose: selection toggles the file, and default
                    // opens it.
                    switch (mPurpose){
                        case PURPOSE_SELECTION: {

                            // With single selection, mValues is rebuilt as a new list from
                            // mValuesOriginal before the toggle; with multiple selection the
                            // current list is kept.
                            if (!mMultiSelect) {
                                mValues = new ArrayList<>();
                                //rebuild the list from the original items
                                mValues.addAll(mValuesOriginal);

                            }
                            // pos is a display position used on mValues; the two agree because
                            // getArrayWithAds adds no banners in selection mode.
                            // notifyDataSetChanged then rebinds every row, so each check box
                            // follows isSelected.
                            mValues.get(pos).toggleSelected();
                            notifyDataSetChanged();
                            // The host selection activity is told after the redraw has been
                            // requested.
                            if (mContext instanceof SelectFileActivity) {
                                ((SelectFileActivity) mContext).onFileSelectEvent();
                            }
                            break;
                        }
                        case PURPOSE_DEFAULT:
                            // Banner rows share this click path, so the object is checked before
                            // opening; banner taps are only logged.
                            if(obj instanceof FileInstanceContent.FileInstance) {
                                AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                                    @Override
                                    public Void call() throws Exception {
                                        openFileAtPos(pos);
                                        return null;
                                    }
                                }, true, "fileinstancerecyclerview");

                            }else if(obj instanceof  BannerAdObject){
                                Log.d(TAG, "banner ad object clicked");
                            }
                            break;
                    }

                }
            }

        }
    }



    /**
     * Row holding a banner. AdHelpMain renders a preloaded banner into the inflated view once,
     * when the holder is created, and binding leaves it untouched.
     */
    public class ViewHolderAd extends RecyclerView.ViewHolder{
        public ViewHolderAd(@NonNull View itemView) {
            super(itemView);
            if(itemView!=null) {
                AdHelpMain.getInstance().renderPreloadedBanner(0, mContext, itemView);
            }
        }
    }

    /**
     * Builds the display list from the files. Banners are added only with ads on, default purpose
     * and exactly one column; otherwise the files come in order. With ads on, an unknown purpose
     * yields an empty list.
     */
    public ArrayList<Object> getArrayWithAds(ArrayList<FileInstanceContent.FileInstance> originalArr){

        if(!showAds){
            return new ArrayList<Object>(originalArr);
        }

        ArrayList<Object> list = new ArrayList<>();

        switch (mPurpose){
            case PURPOSE_SELECTION:
                list.addAll(originalArr);
                break;
            case PURPOSE_DEFAULT:
                if(mColumns == 1){
                    for(int i=0; i<originalArr.size(); i++ ){
                        list.add(originalArr.get(i));
                        // A banner follows file i when i > 0 and i - 2 is a multiple of 7. With
                        // the defaults that is after i = 2, 9 and 16, so banners sit at display
                        // positions 3, 11 and 19. For i = 1, -1 % 7 is -1 in Java, so no banner is
                        // added.
                        if(i > 0 && (i-AD_ITEM_START_INDEX)%ITEMS_PER_AD == 0)
                            list.add(new BannerAdObject());
                    }
                }else{
                    list.addAll(originalArr);
                }
                break;
        }

        return list;
    }

    ///================================================================
    //====================== Tags Dialog Work =======================
    ///================================================================
    private void ShowTagsBottomMenu(final int pos) {
        // Tag dialog for the file at display position pos: tags load in the background, the user
        // toggles them, and Select writes the changes in the background.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_tags, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        final AlertDialog tagDialog = builder.create();
        tagDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RecyclerView rvTags = view.findViewById(R.id.rv_dialog_tag_tags);
        Button btnSelect = view.findViewById(R.id.btn_dialog_tag_select);
        TextView tvCancel = view.findViewById(R.id.tv_dialog_tag_cncel);

        // Loads every tag and this file's existing links, matched by title and path, off the main
        // thread; the dialog's adapter is set only once both are back on the UI thread.
        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
            @Override
            public void doOnBackground() {
                tempList.clear();
                database = FileDatabase.getMainInstance(mContext);
                tagList = DaoManager.GetAllTags(database);
                final FileInstanceContent.FileInstance mItem = (FileInstanceContent.FileInstance) mValuesWithAds.get(pos);

                tempList = DaoManager.GetSpecificSelectedTag(database, mItem.title, mItem.path);
                AsyncJob.doOnMainThread(new AsyncJob.OnMainThreadJob() {
                    @Override
                    public void doInUIThread() {
                        // Every existing link for this file marks its tag as selected in the
                        // dialog.
                        for (int j = 0; j < tempList.size(); j++) {
                            for (int i = 0; i < tagList.size(); i++) {
                                // Each stored link marks every tag whose id equals its tagId as
                                // selected.
                                if (tagList.get(i).id.equals(tempList.get(j).tagId)) {
                                    tagList.get(i).setSelcted(true);
                                }
                            }

                        }
                        TagsDialogAdapter adapter = new TagsDialogAdapter(mContext, tagList);
                        rvTags.setAdapter(adapter);
                    }
                });

            }
        });


        // Saves the dialog's choices for every tag: a selected tag gets a link if none exists, and
        // an unselected tag loses its existing link. The dialog closes right after the job is
        // queued, without waiting, and the job uses the database and tagList that the loading job
        // assigned.
        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {

                    @Override
                    public void doOnBackground() {
                        final FileInstanceContent.FileInstance mItem = (FileInstanceContent.FileInstance) mValuesWithAds.get(pos);

                        for (int i = 0; i < tagList.size(); i++) {
                            // Final so the UI-thread job can read it; each branch sets it once.
                            final boolean isExist;
                            if (tagList.get(i).isSelcted()) {
                                if (!DaoManager.isFileEntryExist(database, mItem.title, mItem.path, tagList.get(i).id)) {
                                    DaoManager.InsertTagFileEntry(database, tagList.get(i).id, tagList.get(i).tagName, mItem.title, mItem.path, true);
                                    isExist = false;

                                } else {
                                    isExist = true;

                                }

                                // One toast is posted for each selected tag, saying whether it was
                                // newly linked or already linked.
                                AsyncJob.doOnMainThread(new AsyncJob.OnMainThreadJob() {
                                    @Override
                                    public void doInUIThread() {
                                        if (!isExist) {
                                            Toast.makeText(mContext, R.string.tag_added_successfully, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(mContext, R.string.doc_exists_in_selected_tag, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                            } else {
                                // Existence is checked by title, path and tag id, while the delete
                                // matches by path and tag id only.
                                if (DaoManager.isFileEntryExist(database, mItem.title, mItem.path, tagList.get(i).id)) {
                                    DaoManager.DeleteFileEntryWithTagId(database, mItem.path, tagList.get(i).id);
                                }
                            }

                        }
                    }
                });


                tagDialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagDialog.dismiss();
            }
        });

        // Shown at once; the tag list fills in when the background load finishes.
        tagDialog.show();
    }
}
