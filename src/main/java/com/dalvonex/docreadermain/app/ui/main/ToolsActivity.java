/*
 * Shows the tools screen by setting activity_tools as screenLayout for MainActivity before the
 * inherited onCreate runs.
 */
package com.dalvonex.docreadermain.app.ui.main;

import android.os.Bundle;

import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.MainActivity;

public class ToolsActivity extends MainActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        screenLayout = R.layout.activity_tools;
        super.onCreate(savedInstanceState);

    }
}
