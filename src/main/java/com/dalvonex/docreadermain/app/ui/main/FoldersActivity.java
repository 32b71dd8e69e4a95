/*
 * Hosts the folders screen by setting the inherited screenLayout before the base onCreate runs.
 * After a permission grant, it resets the folders fragment so that fragment can rescan storage.
 */
package com.dalvonex.docreadermain.app.ui.main;

import android.os.Bundle;

import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.MainActivity;

public class FoldersActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        screenLayout = R.layout.activity_folders;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPermisisonGarnted(String action) {
        super.onPermisisonGarnted(action);
        FoldersFragment foldersFragment = (FoldersFragment) getSupportFragmentManager().findFragmentById(R.id.folder_frag_view);
        if (foldersFragment != null) {
            // Clearing the flag lets refreshFolderView start a new file scan if the folder map is
            // still empty.
            foldersFragment.noFileChecked = false;
            foldersFragment.refreshEvent();
        }
    }
}
