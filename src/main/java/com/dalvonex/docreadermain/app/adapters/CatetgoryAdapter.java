/*
 * Backs a list or grid of document categories. setData supplies the CategoryItem rows, and getView
 * inflates a fresh item view for each row and fills in its icon, name and count in parentheses. A
 * tap hands AdHelpMain.showInterstitial a callable that opens ActivityFileList for that category's
 * type. The context given to the constructor is used both for inflating and for starting the
 * activity.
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

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class CatetgoryAdapter extends BaseAdapter {
    Context context;
    public ArrayList<CategoryItem> categoryItems = new ArrayList<>();
    LayoutInflater inflter;

    public CatetgoryAdapter(Context applicationContext) {
        this.context = applicationContext;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return categoryItems.size();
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
        view = inflter.inflate(R.layout.item_category_layout, null);
        ImageView icon = view.findViewById(R.id.cat_icon);
        TextView name = view.findViewById(R.id.cat_name);
        TextView count = view.findViewById(R.id.cat_count);
        CategoryItem categoryItem = categoryItems.get(position);
        name.setText(categoryItem.name);
        icon.setImageDrawable(categoryItem.icon);
        // The count is wrapped in parentheses, so a size of 12 renders as "(12)".
        count.setText("(" + categoryItem.size + ")");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        Intent intent = new Intent(context, ActivityFileList.class);
                        intent.setAction("show_files");
                        // ActivityFileList receives the category under the extra "type" with the
                        // action "show_files"; FoldersAdapter sends the same action with a
                        // "folder" extra instead.
                        intent.putExtra("type", categoryItem.type);
                        // NEW_TASK is set because the constructor accepts a possibly non-Activity
                        // context, and Android refuses startActivity from such a context without
                        // this flag.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return null;
                    }
                }, true, "categoryadapter");
            }
        });
        return view;
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so the caller must notify
     * after swapping data.
     */
    public void setData(ArrayList<CategoryItem> items) {
        this.categoryItems = items;
    }
}
