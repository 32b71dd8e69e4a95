package com.obbetra.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Parent of the tool screens. TAG names the screen in logs and in the interstitial reasons, e.g.
 * "PrintPdfActivity.PrintPDF".
 */
public class BaseToolActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
}
