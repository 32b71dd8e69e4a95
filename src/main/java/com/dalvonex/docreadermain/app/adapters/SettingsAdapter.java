/*
 * Renders settings tiles from SettingsInstance items using the same tile layout as IconsAdapter.
 * The name picks a label and icon, the pro flag reveals the tool_is_pro badge, and dark mode turns
 * the label white. getView sets no click listener on the tiles.
 */
package com.dalvonex.docreadermain.app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.DocReaderApplication;
import com.dalvonex.docreadermain.app.ui.ProDialog;

import java.util.ArrayList;

public class SettingsAdapter extends BaseAdapter {
    Activity context;
    public ArrayList<SettingsInstance> settingsInstances = new ArrayList<>();
    LayoutInflater inflter;

    public SettingsAdapter(Activity activity) {
        this.context = activity;
        inflter = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return settingsInstances.size();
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
        SettingsInstance settingsInstance = settingsInstances.get(position);
        // Keys are the lower-case SettingsInstance constants, matched exactly; an unknown name
        // such as "Dark_Mode" gets folder_96 and keeps the layout's label text.
        switch (settingsInstance.name){
            case SettingsInstance.DARK_MODE:
                textView.setText(R.string.dark_mode_settings_icon_text);
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.control_dark_mode));
                break;
            case SettingsInstance.THEMES:
                textView.setText(R.string.themes_settings_icon_text);
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.control_themes));
                break;
            case SettingsInstance.NOTIF:
                textView.setText(R.string.notifications_settings_icon_text);
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.control_notifications));
                break;
            case SettingsInstance.SHARE:
                // Share is the one label set from a literal string instead of a string resource,
                // so it does not follow resource-based localisation.
                textView.setText("Share");
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.control_share));
                break;
            default:
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.folder_96));
                break;

        }
        // The flag is set through SettingsInstance.setPro, and the badge is never hidden here
        // because each call starts from a freshly inflated view.
        if (settingsInstance.pro){
            view.findViewById(R.id.tool_is_pro).setVisibility(View.VISIBLE);
        }

        // isDark is read at each inflation, so a theme change shows only on rows rebuilt
        // afterwards.
        if (DocReaderApplication.isDark){
            textView.setTextColor(context.getResources().getColor(R.color.white));
        }


        return view;
    }

    private void showGetProSubscriptionPopup() {
        new ProDialog(context).show();
    }

    /**
     * Swaps the list without notifying observers, so follow it with notifyDataSetChanged.
     */
    public void setData(ArrayList<SettingsInstance> items) {
        this.settingsInstances = items;
    }
}
