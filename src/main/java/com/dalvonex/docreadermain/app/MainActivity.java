/*
 * Main screen of the document reader. onCreate applies the theme, picks the layout and builds the
 * tab pager only for the default layout. It also sets up the toolbar, starts billing, shows or
 * hides the upgrade card and asks for storage permission. The options menu sends each action to
 * rating, sharing, help, search, the premium explainer or the file picker. A picked file comes
 * back through onActivityResult to ActivityFileList.handleFile. onResume compares billing's
 * premium state with the isPremium field and hides ads once premium is seen, and onDestroy tears
 * the billing helper down.
 */
package com.dalvonex.docreadermain.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.ads.control.AdHelpMain;
import com.analytics.AnalyticsHelp;
import com.billing.BillingEnabledActivity;
import com.billing.BillingHelp;
import com.google.android.material.tabs.TabLayout;
import com.cyrilix.RateHelp;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.ui.main.SectionsPagerAdapter;
import com.dalvonex.docreadermain.utils.FileUtils;
import com.dalvonex.docreadermain.utils.PermissionUtils;
import com.utils.MsgHandler;
import com.utils.UtilsApp;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import ru.bartwell.exfilepicker.ExFilePicker;
import ru.bartwell.exfilepicker.data.ExFilePickerResult;

public class MainActivity extends BillingEnabledActivity {

    public static String TAG = "MainActivity";
    public int layout = R.layout.activity_main;
    /**
     * A subclass screen's own layout, set before super.onCreate; when set it replaces layout.
     */
    protected int screenLayout = 0;
    /**
     * Request code given to the file picker in chooseFromDir and matched in onActivityResult; both
     * sides read this one field, so they stay in step if it changes.
     */
    public static int EX_FILE_PICKER_RESULT = 100;

    public ViewPager viewPager;
    public SectionsPagerAdapter sectionsPagerAdapter;
    TabLayout tabs;
    /**
     * Last premium state seen by onResume; it starts false, so the first resume that finds a
     * premium user hides the ads.
     */
    boolean isPremium = false;
    /**
     * Icons for tabs 0 to 2 in order, as set by setupTabIcons.
     */
    private int[] tabIcons = {
            R.drawable.home24,
            R.drawable.recent24,
            R.drawable.setting24
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is chosen before setContentView so the views inflated there pick it up.
        if (DocReaderApplication.isDark) {
            setTheme(R.style.DarkTheme);
        } else {
            setTheme(R.style.LightTheme);
        }

        AdHelpMain.getInstance().context = getApplicationContext();

        // A nonzero screenLayout wins. Only the default activity_main layout gets the pager and
        // tabs below, so under any other layout viewPager, sectionsPagerAdapter and tabs stay
        // null.
        if (screenLayout != 0) layout = screenLayout;
        setContentView(layout);

        if (layout == R.layout.activity_main) {
            sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager(), false);
            viewPager = findViewById(R.id.view_pager);
            viewPager.setAdapter(sectionsPagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    // The title is looked up by page position in tabs_list and compared
                    // case-insensitively with the tab strings, so the array order must match the
                    // adapter's pages. Selecting recents reloads recents, the all-files tab
                    // reloads extension files, and any other tab does nothing.
                    String title = getResources().getStringArray(R.array.tabs_list)[position];
                    if (title.equalsIgnoreCase(getResources().getString(R.string.tab_recents))) {
                        sectionsPagerAdapter.refreshRecents();
                    } else if (title.equalsIgnoreCase(getResources().getString(R.string.tab_all_pdf_files))) {
                        sectionsPagerAdapter.refreshExtensionFiles();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            tabs = findViewById(R.id.tabs);
            // Tab labels come from the pager adapter through setupWithViewPager.
            tabs.setupWithViewPager(viewPager);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Zero elevation removes the action bar's shadow.
        getSupportActionBar().setElevation(0);

        if (DocReaderApplication.isDark) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.window_background_dark));
            toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        } else {
            toolbar.setBackgroundColor(getResources().getColor(R.color.window_background));
            toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        }

        if (BillingHelp.isBillingEnabledForApp(getApplicationContext())) {
            // The benefits list is handed to the billing helper before init, and the isInitialized
            // check keeps init from running again on a helper that is already set up.
            ArrayList<String> benefits = new ArrayList<>();
            benefits.add(getString(R.string.no_ads));
            benefits.add(getString(R.string.unlimited_docs));
            benefits.add(getString(R.string.all_pro_tools));
            BillingHelp.getInstance().setBenefits(benefits);
            if (!BillingHelp.getInstance().isInitialized()) {
                BillingHelp.getInstance().init(MainActivity.this);
            }
        }


        // If the layout lacks pro_card_home, findViewById returns null and the resulting exception
        // is caught, so onCreate still reaches the permission check.
        try {
            if (getResources().getBoolean(R.bool.premium_available)) {
                findViewById(R.id.pro_card_home).setVisibility(View.VISIBLE);
                findViewById(R.id.pro_card_home).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "pro_card_home clicked");
                        try {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("location", "pro_card_banner");
                            AnalyticsHelp.getInstance().logEvent("tap_upgrade", params);
                        } catch (Exception e) {
                            Log.e("ToolsAdapter", "exception = " + e.getMessage());
                        }
                        // Before billing is ready, a tap starts init and asks the user to try
                        // again instead of opening the explainer.
                        if (BillingHelp.getInstance().isInitialized()) {
                            BillingHelp.getInstance().openFeatureExplainer(MainActivity.this);
                        } else {
                            BillingHelp.getInstance().init(MainActivity.this);
                            Toasty.info(MainActivity.this, R.string.initializng_try_again).show();
                        }
                    }
                });
            } else {
                findViewById(R.id.pro_card_home).setVisibility(View.GONE);
            }
        } catch (Exception ex) {

        }

        // Storage access is requested only when it is not already held; the callables from
        // getCallable decide what happens on grant or denial.
        if (!PermissionUtils.checkPermission(this)) {
            PermissionUtils.requestPermission("onCreate", this, getCallable("success"), getCallable("failure"));
        }
    }

    /**
     * Builds the permission callbacks by name. "success" shows the granted message. "failure" or
     * "failed" shows an error whose Allow button requests again with fresh callbacks, so a denial
     * can be retried any number of times. Any other name returns null.
     */
    Callable<Void> getCallable(String type) {
        Callable<Void> code = null;
        switch (type) {
            case "success":
                code = new Callable<Void>() {
                    public Void call() {
                        onPermisisonGarnted("PermissionUtils.requestPermission");
                        return null;
                    }
                };
                break;
            case "failure":
            case "failed":
                code = new Callable<Void>() {
                    public Void call() {
                        MsgHandler.showMessage(getString(R.string.storage_permission_list_all_files), "error", MainActivity.this, "Allow", new Callable<Object>() {
                            @Override
                            public Object call() throws Exception {
                                PermissionUtils.requestPermission("retryFailedAccessRequest", MainActivity.this, getCallable("success"), getCallable("failure"));
                                return null;
                            }
                        }, false);
                        return null;
                    }
                };
                break;
        }
        return code;
    }

    /**
     * Logs which request path reported the grant and shows a success message that the last
     * argument marks differently from the error message.
     */
    public void onPermisisonGarnted(String src) {
        Log.d(TAG, "onPermisisonGarnted, src = " + src);
        MsgHandler.showMessage(getString(R.string.storage_access_granted), "success", this, null, null, true);
    }


    private void setupTabIcons() {
        tabs.getTabAt(0).setIcon(tabIcons[0]);
        tabs.getTabAt(1).setIcon(tabIcons[1]);
        tabs.getTabAt(2).setIcon(tabIcons[2]);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.d(TAG, "onCreateOptionsMenu");
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // The premium item is shown when billing is enabled for the app. While billing is being
        // removed, it is hidden from users who are not premium, so a premium user keeps it in that
        // case.
        MenuItem item = menu.findItem(R.id.get_premium);

        if (BillingHelp.isBillingEnabledForApp(getApplicationContext())) {
            item.setVisible(true);
        } else {
            item.setVisible(false);
        }

        if (BillingHelp.isBillingBeingRemoved(getApplicationContext())) {
            if (!BillingHelp.getInstance().isPremium())
                item.setVisible(false);
        }

        return true;
    }


    /**
     * Static so any activity can open the picker: one file only, limited to the listed extensions,
     * starting at the shared storage root. The result returns to that activity's onActivityResult
     * under EX_FILE_PICKER_RESULT.
     */
    public static void chooseFromDir(Activity activity) {

        ExFilePicker exFilePicker = new ExFilePicker();
        exFilePicker.setShowOnlyExtensions("docx", "pdf", "xls", "txt", "html", "ppt", "pptx");
        exFilePicker.setCanChooseOnlyOneItem(true);
        exFilePicker.setNewFolderButtonDisabled(true);
        exFilePicker.setQuitButtonEnabled(true);
        exFilePicker.setSortingType(ExFilePicker.SortingType.NAME_DESC);
        exFilePicker.setStartDirectory("/storage/emulated/0/");
        exFilePicker.setChoiceType(ExFilePicker.ChoiceType.FILES);
        exFilePicker.start(activity, EX_FILE_PICKER_RESULT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        String path = null, name = null;
        // A picker result with at least one entry opens the first name under the returned path; a
        // null result or an empty selection does nothing. super runs afterwards for every request
        // code.
        if (requestCode == EX_FILE_PICKER_RESULT) {
            ExFilePickerResult result = ExFilePickerResult.getFromIntent(data);
            if (result != null && result.getCount() > 0) {
                path = result.getPath();
                name = result.getNames().get(0);
                Log.d(TAG, "path = " + result.getPath());
                Log.d(TAG, "name = " + result.getNames().get(0));
                ActivityFileList.handleFile(this, path, name);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every branch, and any unmatched id, returns true, so the menu event is consumed here.
        // Analytics calls are wrapped so a logging failure does not stop the action.
        int id = item.getItemId();

        if (id == R.id.action_rate_us) {
            try {
                AnalyticsHelp.getInstance().logEvent("event_pressed_rate_us", null);
            } catch (Exception ex) {
                Log.e(TAG, "exception = " + ex.getMessage() + "");
            }
            RateHelp.Show(this);
        } else if (id == R.id.action_contact_us) {
            UtilsApp.ContactUs(this, getResources().getString(R.string.email_feedback), getString(R.string.support_square_bracket) + getResources().getString(R.string.app_name) + " (" + getApplicationContext().getPackageName() + ")", getString(R.string.support_for) + getResources().getString(R.string.app_name));
        } else if (id == R.id.action_share_us) {
            try {
                AnalyticsHelp.getInstance().logEvent("event_pressed_share_app", null);
            } catch (Exception ex) {
                Log.e(TAG, "exception = " + ex.getMessage() + "");
            }
            UtilsApp.shareApp(this.getApplicationContext());
        } else if (id == R.id.action_privacy_policy) {
            UtilsApp.openPrivacyPolicy(getApplicationContext());
        } else if (id == R.id.action_refresh_files) {
            // sectionsPagerAdapter is null under a non-default layout; the catch turns that into a
            // log entry.
            try {
                sectionsPagerAdapter.refreshHome();
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }
        } else if (id == R.id.action_how_to) {
            FileUtils.OpenHelpFile(this, "howto.pdf");
        } else if (id == R.id.action_choose_from_dir) {
            chooseFromDir(this);
        } else if (id == R.id.get_premium) {
            Log.d(TAG, "premium pressed");
            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("location", "top_menu");
                AnalyticsHelp.getInstance().logEvent("tap_crown", params);
            } catch (Exception ex) {

            }
            BillingHelp.getInstance().openFeatureExplainer(this);
        } else if (id == R.id.search) {
            startActivity(new Intent(this, SearchActivity.class));
        }

        return true;
    }


    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Flips isPremium only when billing reports a different state. For example, if it starts
        // false and a resume reports premium true, it becomes true and the ads are hidden. A later
        // drop back to false flips it again but shows nothing.
        if (isPremium == BillingHelp.getInstance().isPremium()) {
            Log.d(TAG, "subscription status is same");
        } else {
            Log.d(TAG, "subscription status changed");
            isPremium = !isPremium;
            if (isPremium)
                hideAllAds();
        }

    }

    /**
     * Each view is null-checked because the layout in use may not contain it; any other exception
     * is swallowed.
     */
    private void hideAllAds() {

        try {
            if (findViewById(R.id.ad1) != null) {
                findViewById(R.id.ad1).setVisibility(View.GONE);
            }
            if (findViewById(R.id.ad2) != null) {
                findViewById(R.id.ad2).setVisibility(View.GONE);
            }
            if (findViewById(R.id.ad3) != null) {
                findViewById(R.id.ad3).setVisibility(View.GONE);
            }
            if (findViewById(R.id.pro_card_home) != null) {
                findViewById(R.id.pro_card_home).setVisibility(View.GONE);
            }
        } catch (Exception ex) {

        }


    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        // The billing helper is torn down before the activity itself is destroyed.
        if (BillingHelp.getInstance() != null) {
            BillingHelp.getInstance().destroy();
        }
        super.onDestroy();
    }

    /**
     * Called from outside this class; it does nothing when the pager adapter was never built, as
     * under a non-default layout.
     */
    public void refreshExtSpecificFiles() {
        if (sectionsPagerAdapter != null) {
            sectionsPagerAdapter.refreshExtensionFiles();
        }
    }
}
