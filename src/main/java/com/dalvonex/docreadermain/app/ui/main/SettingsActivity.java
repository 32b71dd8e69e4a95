package com.dalvonex.docreadermain.app.ui.main;

import android.os.Bundle;

import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.MainActivity;

public class SettingsActivity extends MainActivity {

    public static String TAG = "SettingsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // screenLayout is assigned before super.onCreate, so the value is in place when the base
        // onCreate runs.
        screenLayout = R.layout.activity_settings;
        super.onCreate(savedInstanceState);

    }


}
