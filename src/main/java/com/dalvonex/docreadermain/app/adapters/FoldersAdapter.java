/*
 * Renders folder rows from FolderInstance items in one of two layouts, chosen once at
 * construction. It picks a special icon for a few well-known folder names, and on tap it opens
 * ActivityFileList for that folder's path. The layout type and context are fixed for each adapter,
 * while setData replaces folderItems wholesale. Each tap passes AdHelpMain.showInterstitial a
 * callable that starts the list screen, tagged with this adapter's TAG.
 */
package com.dalvonex.docreadermain.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ads.control.AdHelpMain;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.ActivityFileList;
import java.util.Arrays;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class FoldersAdapter extends BaseAdapter {

    /**
     * Layout keys for the constructor's type argument; any other non-null value also gets the grid
     * layout.
     */
    public static final String TYPE_FULL = "full";
    public static final String TYPE_GRID = "grid";

    public ArrayList<FolderInstance> folderItems = new ArrayList<>();
    Context context;
    LayoutInflater inflter;
    private static String TAG = "FoldersAdapter";

    /**
     * Lower-case folder names that getView compares with FolderInstance.title after toLowerCase to
     * pick an icon.
     */
    public static final String FOLDER_WHATSAPP = "whatsapp";
    public static final String FOLDER_WHATSAPP_DOCS = "whatsapp documents";

    public static final String FOLDER_DOWNLOADS = "downloads";
    public static final String FOLDER_DOWNLOAD  = "download";

    public static final String FOLDER_DOCUMENTS = "documents";
    public static final String FOLDER_DOCUMENT  = "document";


    /**
     * A public list of the special folder names for other classes; getView matches with its own
     * switch rather than this list.
     */
    public static List<String> mainFolders = Arrays.asList(new String[]{FOLDER_DOWNLOAD, FOLDER_DOWNLOADS,FOLDER_WHATSAPP, FOLDER_WHATSAPP,FOLDER_WHATSAPP_DOCS, FOLDER_DOCUMENTS, FOLDER_DOCUMENT});

    String type;

    public FoldersAdapter(Context applicationContext, String type) {
        this.context = applicationContext;
        this.type = type;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return folderItems.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Switching on a String throws on null, so type must be non-null; an unknown value such as
        // "list" falls to default and inflates the grid layout.
        switch (type) {
            case TYPE_FULL:
                view = inflter.inflate(R.layout.item_folder_layout, null);
                break;
            case TYPE_GRID:
                view = inflter.inflate(R.layout.item_folder_layout_grid, null);
                break;
            default:
                view = inflter.inflate(R.layout.item_folder_layout_grid, null);
                break;
        }
        ImageView folderIcon = view.findViewById(R.id.folder_icon);
        TextView folderName = view.findViewById(R.id.folder_name);
        TextView fileCount = view.findViewById(R.id.file_count);

        FolderInstance folderInstance = folderItems.get(position);
        folderName.setText(folderInstance.title);
        // Matching ignores case through toLowerCase: "Downloads" and "DOWNLOAD" both get
        // downloads48, "WhatsApp Documents" gets whatsapp48, and "Music" falls to folder_96. The
        // title must be non-null here.
        switch (folderInstance.title.toLowerCase()){
            case FOLDER_DOWNLOAD:
            case FOLDER_DOWNLOADS:
                folderIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.downloads48));
                break;
            case FOLDER_DOCUMENT:
            case FOLDER_DOCUMENTS:
                folderIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.documents48));
                break;
            case FOLDER_WHATSAPP:
            case FOLDER_WHATSAPP_DOCS:
                folderIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.whatsapp48));
                break;
            default:
                folderIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.folder_96));
                break;
        }
        fileCount.setText("("+folderInstance.count + ")");

        // Only content_outer_container receives the tap, not the whole row view.
        view.findViewById(R.id.content_outer_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        Intent intent = new Intent(context, ActivityFileList.class);
                        intent.setAction("show_files");
                        // The folder's path travels as the extra "folder", and NEW_TASK below lets
                        // startActivity work from a non-Activity context.
                        intent.putExtra("folder", folderInstance.path);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return null;
                    }
                }, true, TAG);
            }
        });
        return view;
    }



    /**
     * Swaps the backing list without notifying observers, so call notifyDataSetChanged afterwards.
     */
    public void setData(ArrayList<FolderInstance> items) {
        this.folderItems = items;
    }
}
