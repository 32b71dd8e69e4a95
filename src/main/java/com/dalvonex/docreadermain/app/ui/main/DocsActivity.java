/*
 * Opens the documents screen by setting the inherited screenLayout field to the docs layout before
 * calling the base onCreate, so the value is already in place when that runs.
 */
package com.dalvonex.docreadermain.app.ui.main;

import android.os.Bundle;

import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.MainActivity;

public class DocsActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        screenLayout = R.layout.activity_docs;
        super.onCreate(savedInstanceState);
    }
}
