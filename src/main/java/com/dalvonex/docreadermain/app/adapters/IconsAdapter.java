/*
 * Builds a grid of tool tiles. In getView each IconsInstance name maps to a label, an icon and an
 * optional ad badge, and a tap maps the same name to a destination activity and an event name.
 * When a tap produces an intent, AdHelpMain.showInterstitial receives a callable that starts it,
 * tagged with that event name. The scanner tile instead calls UtilsApp.openPlayStoreListing
 * directly and skips the interstitial step. The documents, tags, folders and tools tiles are kept
 * in public fields so other code can reach them after inflation.
 */
package com.dalvonex.docreadermain.app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ads.control.AdHelpMain;
import com.analytics.AnalyticsHelp;
import com.dalvonex.a1officecloudmodule.firebasetest.CloudLoginActivity;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.DocReaderApplication;
import com.dalvonex.docreadermain.app.MainActivity;
import com.dalvonex.docreadermain.app.ViewAllTagsActivity;
import com.dalvonex.docreadermain.app.ui.ProDialog;
import com.dalvonex.docreadermain.app.ui.main.DocsActivity;
import com.dalvonex.docreadermain.app.ui.main.FoldersActivity;
import com.dalvonex.docreadermain.app.ui.main.SettingsActivity;
import com.dalvonex.docreadermain.app.ui.main.ToolsActivity;
import com.utils.UtilsApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class IconsAdapter extends BaseAdapter {
    /**
     * Each field holds the most recently inflated view for its tile and stays null until getView
     * has run for that name. A later getView for the same name overwrites it.
     */
    public  View docsView = null;
    public  View tagsView = null;
    public  View folderView = null;
    public  View toolsView = null;

    /**
     * Held as an Activity, so startActivity works without the NEW_TASK flag that the category and
     * folder adapters set.
     */
    Activity context;
    public ArrayList<IconsInstance> iconsInstances = new ArrayList<>();
    LayoutInflater inflter;

    public IconsAdapter(Activity activity) {
        this.context = activity;
        inflter = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return iconsInstances.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        view = inflter.inflate(R.layout.control_item_tool_layout, null);
        ImageView imageView = view.findViewById(R.id.tool_icon);
        TextView textView = view.findViewById(R.id.tool_name);
        IconsInstance iconsInstance = iconsInstances.get(position);
        // Names are matched case-sensitively against the IconsInstance constants; any other name,
        // such as "documents" or "View All", gets folder_96 and keeps the layout's own label text.
        switch (iconsInstance.name){
            case IconsInstance.DOCUMENTS:
                textView.setText(R.string.control_screen_docs_name);
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.control_document));
                docsView = view;
                break;
            case IconsInstance.HOME:
                textView.setText(R.string.home);
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.control_home));
                break;
            case IconsInstance.CLOUD:
                textView.setText(R.string.cloud);
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.control_cloud));
                break;
            case IconsInstance.TAGS:
                textView.setText(R.string.tags);
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.control_tags));
                tagsView = view;
                break;
            case IconsInstance.FOLDERS:
                textView.setText(R.string.folders);
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.control_folder));
                folderView = view;
                break;
            case IconsInstance.SETTINGS:
                textView.setText(R.string.settings);
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.control_setting));
                break;
            case IconsInstance.TOOLS:
                textView.setText(R.string.tools);
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.control_tools));
                toolsView = view;
                break;
            case IconsInstance.SCANNER:
                textView.setText(R.string.scanner);
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.control_pdf_scan));
                break;
            default:
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.folder_96));
                break;
        }
        // The ad badge becomes visible only when setAd was called on this instance.
        if (iconsInstance.ad){
            view.findViewById(R.id.tool_is_ad).setVisibility(View.VISIBLE);
        }
        // Dark mode is read when the view is inflated, so tiles already on screen keep their text
        // colour until getView runs again.
        if (DocReaderApplication.isDark){
            textView.setTextColor(context.getResources().getColor(R.color.white));
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                String eventName = null;
                // DOCUMENTS and HOME share one destination, and a name with no case here leaves
                // intent null, so tapping it does nothing.
                switch (iconsInstance.name) {
                    case IconsInstance.DOCUMENTS:
                    case IconsInstance.HOME:
                        intent = new Intent(context, DocsActivity.class);
                        eventName = "control_home";
                        break;
                    case IconsInstance.CLOUD:
                        intent = new Intent(context, CloudLoginActivity.class);
                        intent.setAction("show_tools");
                        eventName = "a1_cloud";
                        break;
                    case IconsInstance.TAGS:
                        intent = new Intent(context, ViewAllTagsActivity.class);
                        eventName = "control_tags";
                        break;
                    case IconsInstance.FOLDERS:
                        intent = new Intent(context, FoldersActivity.class);
                        eventName = "control_folders";
                        break;
                    // This case uses a literal rather than a constant: a tile named exactly "View
                    // All" opens MainActivity with the action "show_format_files", even though
                    // getView gives it the default icon.
                    case "View All":
                        intent = new Intent(context, MainActivity.class);
                        intent.setAction("show_format_files");
                        eventName = "control_show_all";
                        break;
                    case IconsInstance.SETTINGS:
                        intent = new Intent(context, SettingsActivity.class);
                        eventName = "control_settings";
                        break;
                    case IconsInstance.TOOLS:
                        // Logging failures are caught and written to Log.e, so an analytics error
                        // cannot stop ToolsActivity from opening.
                        try {
                            Map<String, String> map = new HashMap<>();
                            map.put("location", "Tools icon");
                            AnalyticsHelp.getInstance().logEvent("event_pressed_tools", map);
                        } catch (Exception e) {
                            Log.e("ControlsActivity", "exception = " + e.getMessage());
                        }
                        eventName = "control_tools";
                        intent = new Intent(context, ToolsActivity.class);
                        break;
                    case IconsInstance.SCANNER:
                        // Calls UtilsApp.openPlayStoreListing with a fixed package name and leaves
                        // intent null, so no interstitial step follows.
                        UtilsApp.openPlayStoreListing(context, "com.cam.scanner.camerascanner.document.scanner");
                        break;

                }
                if (intent !=null) {
                    // Anonymous classes may capture only effectively final locals, and intent is
                    // reassigned in the switch, hence this copy.
                    final Intent finalIntent = intent;
                    AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            context.startActivity(finalIntent);
                            return null;
                        }
                    }, true, eventName);
                }
            }
        });

        return view;
    }

    private void showGetProSubscriptionPopup() {
        new ProDialog(context).show();
    }

    /**
     * Replaces the list reference without notifying; the public tile-view fields keep pointing at
     * views built from the old list until getView runs again.
     */
    public void setData(ArrayList<IconsInstance> items) {
        this.iconsInstances = items;
    }
}
