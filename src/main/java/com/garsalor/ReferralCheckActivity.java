/*
 * An activity that only runs the base onCreate and sets no content view.
 */
package com.garsalor;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ReferralCheckActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
