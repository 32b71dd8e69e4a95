/* Stand-in for the maker's Java-line debug library (com.debug.DebugActivity): a debug screen that
 * lists the app's version, the ads helper's state, the billing state, the launch count and the
 * latest analytics lines logged in this run. */
package com.debug;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ads.control.AdHelpMain;
import com.analytics.AnalyticsHelp;
import com.apprating.AppRatingHelper;
import com.billing.BillingHelp;

public class DebugActivity extends Activity {

    private TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Debug");
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text = new TextView(this);
        text.setPadding(pad, pad, pad, pad);
        text.setTextIsSelectable(true);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }

    @Override
    protected void onResume() {
        super.onResume();
        text.setText(report());
    }

    private String report() {
        StringBuilder sb = new StringBuilder();
        sb.append("package = ").append(getPackageName());
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            sb.append("\nversion = ").append(info.versionName);
        } catch (Exception e) {
            sb.append("\nversion = ?");
        }
        sb.append("\n\n[ads]\n").append(AdHelpMain.getInstance().describe());
        sb.append("\n\n[billing]");
        sb.append("\nenabled = ").append(BillingHelp.isBillingEnabledForApp(this));
        sb.append("\nbeing removed = ").append(BillingHelp.isBillingBeingRemoved(this));
        sb.append("\ninitialized = ").append(BillingHelp.getInstance().isInitialized());
        sb.append("\npremium = ").append(BillingHelp.getInstance().isPremium());
        sb.append("\n\n[rating]\nlaunch count = ")
                .append(AppRatingHelper.getLaunchCount(this));
        sb.append("\n\n[analytics, newest first]");
        for (String line : AnalyticsHelp.getInstance().getRecentLogs()) {
            sb.append('\n').append(line);
        }
        return sb.toString();
    }
}
