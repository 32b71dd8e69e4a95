/*
 * Builds the home screen as one vertical stack of sections. onCreateView walks a fixed list of
 * section keys; for each key it inflates a layout, wires it up and appends it to the root
 * LinearLayout, so the list order is the on-screen order. Headings and cards get their click
 * handling from handleCardClick, which maps a heading string to an analytics reason and an Intent
 * and starts it through AdHelpMain's interstitial call. The icons grid calls showSpotlight from a
 * layout listener, and showSpotlight picks walkthrough targets by app launch count, using the
 * cardViewSearchBar field and three shared flags. mActivity, set in onAttach, backs pxFromDp, the
 * adapters and every Intent, so none of these may run before attachment.
 */
package com.dalvonex.docreadermain.app.ui.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.ads.control.AdHelpMain;
import com.analytics.AnalyticsHelp;
import com.apprating.AppRatingHelper;
import com.billing.BillingHelp;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.obbetra.activities.ImagesToPdfActivity;
import com.dalvonex.a1officecloudmodule.firebasetest.CloudLoginActivity;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.DocReaderApplication;
import com.dalvonex.docreadermain.app.MainActivity;
import com.dalvonex.docreadermain.app.SearchActivity;
import com.dalvonex.docreadermain.app.adapters.IconsAdapter;
import com.dalvonex.docreadermain.app.adapters.IconsInstance;
import com.dalvonex.docreadermain.app.adapters.SettingsAdapter;
import com.dalvonex.docreadermain.app.adapters.SettingsInstance;
import com.dalvonex.docreadermain.app.adapters.ToolInstance;
import com.dalvonex.docreadermain.app.adapters.ToolsAdapter;
import com.dalvonex.docreadermain.app.tools.utils.StorageUtils;
import com.dalvonex.docreadermain.app.ui.main.DocsActivity;
import com.dalvonex.docreadermain.app.ui.main.SettingsActivity;
import com.dalvonex.docreadermain.app.ui.main.ToolsActivity;
import com.takusemba.spotlight.OnSpotlightListener;
import com.takusemba.spotlight.OnTargetListener;
import com.takusemba.spotlight.Spotlight;
import com.takusemba.spotlight.Target;
import com.takusemba.spotlight.shape.RoundedRectangle;
import com.utils.CustomGridView;
import com.utils.UtilsApp;
import com.xpromo.XpromoHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that owns the home screen's views and the state of its first-launch walkthrough; all
 * its state lives in instance fields, so a new instance starts the walkthrough flags over.
 */
public class HomeFragment extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private static final String TAG = "HomeFragment";

    private String mParam1;
    private String mParam2;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Factory that stores both strings in the arguments Bundle rather than in fields, because the
     * framework keeps the arguments when it recreates the fragment with the empty constructor.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the plain constructor instead of
        // newInstance; the two fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Host activity captured in onAttach; it stays null if the attach context is not an Activity,
     * and every later use (intents, adapters, pxFromDp, rating and share helpers) expects it set.
     */
    Activity mActivity = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            mActivity=(Activity) context;
        }
    }

    /**
     * Kept as a field so showSpotlight can point a walkthrough target at the search bar; it stays
     * null until the searchBar section has been inflated.
     */
    ConstraintLayout cardViewSearchBar = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the framework attaches the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.control_fragment_home, container, false);

        LinearLayout linearLayout = view.findViewById(R.id.control_screen_root_linear_layout);

        // Section keys in display order; reordering, adding or removing an entry changes the
        // screen, and a key with no matching case in the switch below is silently skipped.
        List<String> sections = new ArrayList<>();
        sections.add("searchBar");
        sections.add("iconsGrid");
        sections.add("ads");
        sections.add("cards");
        sections.add("rating");
        sections.add("referral");
        sections.add("toolsHeading");
        sections.add("toolsGrid");
        sections.add("moreAppsFromDev");
        sections.add("settingsHeading");
        sections.add("settingsGrid");

        for (int i = 0; i < sections.size(); i++) {

            String section = sections.get(i);

            switch (section) {
                case "searchBar":
                    // Sections are inflated with a null parent, so their XML layout params are
                    // dropped; the cases below that need margins set LayoutParams in code.
                    cardViewSearchBar = (ConstraintLayout) getLayoutInflater()
                            .inflate(R.layout.section_control_search_bar, null);

                    linearLayout.addView(cardViewSearchBar);

                    // The static dark-theme flag picks the app-bar colour for the search bar
                    // background.
                    if (DocReaderApplication.isDark) {
                        cardViewSearchBar.setBackgroundColor(getResources().getColor(R.color.control_appbar_color_dark));
                    } else {
                        cardViewSearchBar.setBackgroundColor(getResources().getColor(R.color.control_appbar_color));
                    }

                    View searchInput = cardViewSearchBar.findViewById(R.id.search_bar_control_activity);
                    searchInput.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens search from the host activity; overridePendingTransition must
                            // follow startActivity to replace the default transition with the
                            // slide-up pair.
                            startActivity(new Intent(mActivity, SearchActivity.class));
                            mActivity.overridePendingTransition(R.anim.slide_in_up,
                                    R.anim.slide_out_up);
                        }
                    });
                    break;

                case "iconsGrid":
                    CardView iconsGridContainer = (CardView) getLayoutInflater()
                            .inflate(R.layout.section_control_adapter, null);

                    CustomGridView iconGridView = iconsGridContainer.findViewById(R.id.custom_grid);
                    // Filling the grid also installs the layout listener that starts the
                    // walkthrough, so this section must exist for the spotlight to appear.
                    setIconsGrid(iconGridView);

                    linearLayout.addView(iconsGridContainer);
                    break;

                case "ads":
                    LinearLayout adContainer = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_sponsored_ads, null);
                    // Slot 0 of the preloaded banners is rendered into the ad layout's root view
                    // before the container joins the screen.
                    AdHelpMain.getInstance().renderPreloadedBanner(0, mActivity,
                            adContainer.findViewById(R.id.rootAdView));
                    linearLayout.addView(adContainer);
                    break;

                case "cards":
                    LinearLayout cardContainer = (LinearLayout) getLayoutInflater()
                            .inflate(R.layout.section_control_cards, null);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Margins are converted from dp; at density 2.0, 10 dp gives 20 px top and
                    // bottom and 4 dp gives 8 px at the sides.
                    int topAndBottomMargin = pxFromDp(10);
                    int startAndEndMargin = pxFromDp(4);
                    layoutParams.setMargins(startAndEndMargin, topAndBottomMargin, startAndEndMargin, topAndBottomMargin);
                    cardContainer.setLayoutParams(layoutParams);

                    Log.d(TAG, "showCloud = " + getResources().getBoolean(R.bool.showCloud));
                    // The showCloud boolean resource only toggles the cloud card's visibility; the
                    // click handlers below are bound to it and to its connect button either way.
                    if (getResources().getBoolean(R.bool.showCloud)) {
                        View a1CloudCard = cardContainer.findViewById(R.id.control_cloud_card);
                        a1CloudCard.setVisibility(View.VISIBLE);
                    } else {
                        View a1CloudCard = cardContainer.findViewById(R.id.control_cloud_card);
                        a1CloudCard.setVisibility(View.GONE);

                    }

                    // Both the whole cloud card and its connect button map to the same heading, so
                    // either one opens the cloud login screen.
                    handleCardClick("A1 Cloud", cardContainer.findViewById(R.id.control_cloud_card));
                    handleCardClick("A1 Cloud", cardContainer.findViewById(R.id.control_cloud_connect_btn));

                    cardContainer.findViewById(R.id.control_device).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The device card hands the host activity to a static MainActivity
                            // method, which performs the file choice from there.
                            MainActivity.chooseFromDir(getActivity());
                        }
                    });

                    // Used space is total minus available internal storage, formatted for display
                    // next to the formatted total.
                    String storageUsedStr=StorageUtils.formatSize(StorageUtils.getTotalInternalMemorySize()-StorageUtils.getAvailableInternalMemorySize());
                    String storageTotalStr=StorageUtils.getTotalInternalMemorySizeFormatted();

                    ((TextView) cardContainer.findViewById(R.id.control_storage_used_tv)).setText(storageUsedStr);
                    ((TextView) cardContainer.findViewById(R.id.control_storage_total_tv)).setText(storageTotalStr);

                    long totalStorage=StorageUtils.getTotalInternalMemorySize();
                    long freeStorage=StorageUtils.getAvailableInternalMemorySize();
                    long usedStorage=totalStorage-freeStorage;

                    // Integer percentage from long arithmetic; multiplying by 100 before dividing
                    // keeps precision. Example: total 64,000,000,000 and free 16,000,000,000 give
                    // used 48,000,000,000, so 4,800,000,000,000 / 64,000,000,000 = 75. Math.floor
                    // receives an already truncated long.
                    int progress= (int) Math.floor((usedStorage*100)/totalStorage);

                    ProgressBar progressBar=cardContainer.findViewById(R.id.control_storage_progress);
                    progressBar.setProgress(progress);

                    linearLayout.addView(cardContainer);
                    break;

                case "rating":
                    CardView cardViewRating = (CardView) getLayoutInflater().inflate(R.layout.section_control_rating, null);
                    // In dark theme the inner rating card gets the light grey background; in light
                    // theme it keeps its layout colour.
                    if (DocReaderApplication.isDark) {
                        CardView cv = cardViewRating.findViewById(R.id.cv_rating);
                        cv.setBackgroundColor(getResources().getColor(R.color.light_grey));
                    }

                    // FrameLayout params are used here, with 10 dp converted to px on every side.
                    FrameLayout.LayoutParams ratingLayoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    int marginRating = pxFromDp(10);
                    ratingLayoutParams.setMargins(marginRating, marginRating, marginRating, marginRating);
                    cardViewRating.setLayoutParams(ratingLayoutParams);
                    // The rating card goes to AppRatingHelper together with the app name, the
                    // package name and the "rating" tag; that helper decides what happens with the
                    // card.
                    AppRatingHelper.app_launched(mActivity, cardViewRating.findViewById(R.id.cv_rating),
                            getResources().getString(R.string.app_name),
                            getActivity().getPackageName(), "rating");

                    linearLayout.addView(cardViewRating);
                    break;

                case "referral":
                    RelativeLayout referralContainer = (RelativeLayout) getLayoutInflater()
                            .inflate(R.layout.section_control_referral, null);

                    ImageView referralImg = referralContainer.findViewById(R.id.referral_img);
                    // A tap logs an analytics event, then shares the app; a failure in logging is
                    // caught, so sharing still runs.
                    referralImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                AnalyticsHelp.getInstance().logEvent("referral_card_clicked", null);
                            } catch (Exception e) {
                                Log.e(TAG, "exception = " + e.getMessage());
                            }
                            UtilsApp.shareApp(mActivity);
                        }
                    });
                    // The image is applied first from the config values already active, so the
                    // card has an image before any network fetch finishes.
                    FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                    setReferralImage(referralImg, mFirebaseRemoteConfig);
                    // Fetches are throttled to at most one per 3600 seconds; inside that window
                    // fetchAndActivate keeps the cached values.
                    FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                            .setMinimumFetchIntervalInSeconds(3600)
                            .build();
                    mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
                    mFirebaseRemoteConfig.fetchAndActivate()
                            .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                                @Override
                                public void onComplete(@NonNull Task<Boolean> task) {
                                    // The image is applied again only when the fetch succeeded and
                                    // activation actually changed the values; a failed or
                                    // unchanged fetch keeps the image set above.
                                    if (task.isSuccessful()) {
                                        boolean updated = task.getResult();
                                        if (updated) {
                                            setReferralImage(referralImg, mFirebaseRemoteConfig);
                                        }
                                    }
                                }
                            });

                    // The referral card starts hidden and is passed to AppRatingHelper with the
                    // "referral" tag; nothing else in this class makes it visible again.
                    referralContainer.setVisibility(View.GONE);
                    AppRatingHelper.app_launched(mActivity, referralContainer,
                            getResources().getString(R.string.app_name),
                            getActivity().getPackageName(), "referral");

                    linearLayout.addView(referralContainer);
                    break;
                case "toolsHeading":
                    RelativeLayout toolsHeadingContainer = (RelativeLayout) getLayoutInflater()
                            .inflate(R.layout.section_control_tools, null);

                    RelativeLayout.LayoutParams toolsHeadingLayoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Tools heading gets 20 dp above and below and no side margin.
                    int topAndBottomMarginHeading = pxFromDp(20);
                    toolsHeadingLayoutParams.setMargins(0, topAndBottomMarginHeading, 0, topAndBottomMarginHeading);
                    toolsHeadingContainer.setLayoutParams(toolsHeadingLayoutParams);

                    TextView toolsHeader = toolsHeadingContainer.findViewById(R.id.heading_text);
                    toolsHeader.setText(R.string.tools);

                    // Only the "view all" text inside the heading is clickable; it opens the tools
                    // screen through handleCardClick.
                    handleCardClick("Tools", toolsHeadingContainer.findViewById(R.id.control_tools_view_all_tv));

                    linearLayout.addView(toolsHeadingContainer);
                    break;

                case "toolsGrid":
                    CardView toolsGridContainer = (CardView) getLayoutInflater()
                            .inflate(R.layout.section_control_adapter, null);

                    CustomGridView toolsGridView = toolsGridContainer.findViewById(R.id.custom_grid);
                    setToolsGrid(toolsGridView);

                    linearLayout.addView(toolsGridContainer);
                    break;

                case "moreAppsFromDev":
                    // Premium users get no cross-promo section at all; for everyone else the
                    // container is added to the screen before XpromoHelper fills it from remote
                    // JSON.
                    if(!BillingHelp.getInstance().isPremium()) {
                        LinearLayout xpromoContainer = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_more_apps_from_dev, null);
                        linearLayout.addView(xpromoContainer);
                        XpromoHelper.getInstance().getRemoteXpromoJson(getActivity(), xpromoContainer, 1);
                    }else {
                        Log.d(TAG, "not rendering xpromo since user is premium");
                    }
                    break;

                case "settingsHeading":
                    // Reuses the tools heading layout, with different text and a different target
                    // for its "view all" link.
                    RelativeLayout settingsHeadingContainer = (RelativeLayout) getLayoutInflater()
                            .inflate(R.layout.section_control_tools, null);

                    RelativeLayout.LayoutParams settingsHeadingLayoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    int topAndBottomMarginSettingsHeading = pxFromDp(20);
                    settingsHeadingLayoutParams.setMargins(0, topAndBottomMarginSettingsHeading, 0, topAndBottomMarginSettingsHeading);
                    settingsHeadingContainer.setLayoutParams(settingsHeadingLayoutParams);

                    TextView settingsHeader = settingsHeadingContainer.findViewById(R.id.heading_text);
                    settingsHeader.setText(R.string.settings);

                    handleCardClick("Settings", settingsHeadingContainer.findViewById(R.id.control_tools_view_all_tv));
                    // The settings heading is built and wired but added as GONE, so it takes no
                    // space on screen.
                    settingsHeadingContainer.setVisibility(View.GONE);

                    linearLayout.addView(settingsHeadingContainer);

                    break;

                case "settingsGrid":
                    CardView settingsGridContainer = (CardView) getLayoutInflater()
                            .inflate(R.layout.section_control_adapter, null);

                    CustomGridView settingsGridView = settingsGridContainer.findViewById(R.id.custom_grid);

                    LinearLayout.LayoutParams settingsGridLayoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Only a 20 dp bottom margin is set on the grid.
                    settingsGridLayoutParams.setMargins(0, 0, 0, pxFromDp(20));
                    settingsGridView.setLayoutParams(settingsGridLayoutParams);

                    setSettingsGrid(settingsGridView);

                    // GONE is set on the inner grid, not on its container, so the settings
                    // container is still added to the screen.
                    settingsGridView.setVisibility(View.GONE);

                    linearLayout.addView(settingsGridContainer);
                    break;
            }
        }
        return view;
    }

    private void setSettingsGrid(CustomGridView settingsGridView) {
        // The four settings are given by key strings that SettingsAdapter interprets; their order
        // is the grid order.
        ArrayList<SettingsInstance> items = new ArrayList<>();
        items.add(new SettingsInstance("dark_mode"));
        items.add(new SettingsInstance("notification"));
        items.add(new SettingsInstance("share"));
        items.add(new SettingsInstance("themes"));

        SettingsAdapter adapter = new SettingsAdapter(mActivity);
        // The adapter is attached before setData, so notifyDataSetChanged is what makes the grid
        // draw the new items.
        settingsGridView.setAdapter(adapter);
        adapter.setData(items);
        adapter.notifyDataSetChanged();
    }

    private void setToolsGrid(CustomGridView toolsGridView) {
        ArrayList<ToolInstance> items = new ArrayList<>();

        // Each tool is created by key and marked with setControl before it is added; the four keys
        // fix the grid order.
        ToolInstance image2pdf = new ToolInstance("image_to_pdf");
        image2pdf.setControl();
        items.add(image2pdf);

        ToolInstance excel2pdf = new ToolInstance("excel_to_pdf");
        excel2pdf.setControl();
        items.add(excel2pdf);

        ToolInstance compressPdf = new ToolInstance("compress_pdf");
        compressPdf.setControl();
        items.add(compressPdf);

        ToolInstance invertPdf = new ToolInstance("invert_pdf");
        invertPdf.setControl();
        items.add(invertPdf);

        // Tools use their own cell layout for this screen, passed to the adapter's constructor.
        ToolsAdapter adapter = new ToolsAdapter(mActivity, R.layout.control_item_tool_layout);
        toolsGridView.setAdapter(adapter);
        adapter.setData(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * spotlightOpen is true between the spotlight's start and end callbacks and blocks a second
     * overlay. The two Shown flags make each launch-count stage run at most once per fragment
     * instance.
     */
    private boolean spotlightOpen = false;
    private boolean firstSpotlightShown = false;
    private boolean secondSpotlightShown = false;

    private void setIconsGrid(CustomGridView iconsGrid) {
        ArrayList<IconsInstance> items = new ArrayList<>();
        // The first four icons are always present and fill the adapter's view fields that the
        // walkthrough waits for; Cloud is appended only when showCloud is true.
        items.add(new IconsInstance("Documents"));
        items.add(new IconsInstance("Tags"));
        items.add(new IconsInstance("Folders"));
        items.add(new IconsInstance("Tools"));

        if (getResources().getBoolean(R.bool.showCloud)) {
            items.add(new IconsInstance("Cloud"));
        }

        IconsAdapter adapter = new IconsAdapter(mActivity);
        iconsGrid.setAdapter(adapter);
        adapter.setData(items);
        adapter.notifyDataSetChanged();

        // Show the spotlight once the adapter has laid out all icon views
        iconsGrid.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The listener is never removed, so it runs on every layout pass. The Shown flags
                // inside showSpotlight stop the same stage from being shown twice, and
                // !spotlightOpen stops a new overlay while one is running.
                if (adapter.docsView != null && adapter.tagsView != null &&
                        adapter.folderView != null && adapter.toolsView != null &&
                        !spotlightOpen) {
                    showSpotlight(adapter.docsView, adapter.tagsView, adapter.folderView, adapter.toolsView);
                }
            }
        });
    }

    /**
     * Collects walkthrough targets for the current launch count and runs them as one Spotlight
     * sequence. Launch 1 covers search, documents and tags; launch 2 covers folders and tools; any
     * other count adds no targets and shows nothing.
     */
    private void showSpotlight(View docsView, View tagsView, View folderView, View toolsView) {
        ArrayList<Target> targets = new ArrayList<>();

        // inflate with a parent attaches the layout and returns that parent, so spotTargetView is
        // the FrameLayout, and one overlay view is shared by every target.
        FrameLayout frameLayout = new FrameLayout(requireContext());
        View spotTargetView = getLayoutInflater().inflate(R.layout.layout_target, frameLayout);

        long launchCount = AppRatingHelper.getLaunchCount(mActivity);

        // First launch: search bar (only if its section was inflated), then documents, then tags.
        // The flag is set before the targets are built, so later layout passes skip this block.
        if (!firstSpotlightShown && launchCount == 1) {
            firstSpotlightShown = true;

            if (cardViewSearchBar != null) {
                TextView textViewSearch = cardViewSearchBar.findViewById(R.id.search_bar_control_activity);
                targets.add(getTarget(cardViewSearchBar, spotTargetView, textViewSearch, getString(R.string.spotlight_search)));
            }


            TextView textViewDocs = docsView.findViewById(R.id.tool_name);
            targets.add(getTarget(docsView, spotTargetView, textViewDocs, getString(R.string.spotlight_docs)));

            targets.add(getTarget(tagsView, spotTargetView, tagsView.findViewById(R.id.tool_name), getString(R.string.spotlight_tags)));
        }

        if (!secondSpotlightShown && launchCount == 2) {
            secondSpotlightShown = true;

            // Second launch: the folders and tools icons, each with its label TextView as the
            // caption anchor.
            targets.add(getTarget(folderView, spotTargetView, folderView.findViewById(R.id.tool_name), getString(R.string.spotlight_folders)));
            targets.add(getTarget(toolsView, spotTargetView, toolsView.findViewById(R.id.tool_name), getString(R.string.spotlight_tools)));
        }

        // With no targets nothing is built, so spotlightOpen stays false and later layout passes
        // can try again.
        if (targets.size() > 0) {
            Spotlight spotlight = new Spotlight.Builder(requireActivity())
                    .setTargets(targets)
                    .setBackgroundColorRes(R.color.spotlightBackground)
                    .setDuration(500L)
                    .setOnSpotlightListener(new OnSpotlightListener() {
                        @Override
                        public void onStarted() {
                            spotlightOpen = true;
                        }

                        @Override
                        public void onEnded() {
                            spotlightOpen = false;
                        }
                    })
                    .build();

            spotlight.start();

            // A tap anywhere on the shared overlay advances to the next target; the library's next
            // call ends the sequence after the last target.
            spotTargetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    spotlight.next();
                }
            });
        }
    }

    @NonNull
    private Target getTarget(View iconView, View spotTargetView, TextView nameTextView, String text) {
        return new Target
                .Builder()
                .setAnchor(iconView)
                .setShape(new RoundedRectangle(iconView.getHeight(), iconView.getWidth() - 30, 20f))
                .setOverlay(spotTargetView)
                .setOnTargetListener(new OnTargetListener() {
                    @Override
                    public void onStarted() {
                        // The caption is positioned when its target starts, because the shared
                        // overlay must show the text for whichever target is active.
                        TextView spotTextView = spotTargetView.findViewById(R.id.custom_text);

                        int[] location = new int[2];
                        // The label's on-screen y drives the caption's top margin: label top +
                        // label height + 100 px. Example: y 400 and height 50 give a top margin of
                        // 550 px.
                        nameTextView.getLocationOnScreen(location);
                        int y = location[1];

                        // This cast holds only while custom_text sits directly inside a
                        // ConstraintLayout in layout_target.
                        ConstraintLayout.LayoutParams spotTextViewParams = (ConstraintLayout.LayoutParams) spotTextView.getLayoutParams();
                        spotTextViewParams.setMargins(0, y + nameTextView.getHeight() + 100, 0, 0);
                        spotTextView.setLayoutParams(spotTextViewParams);

                        spotTextView.setText(text);
                    }

                    @Override
                    public void onEnded() {
                    }
                })
                .build();
    }

    /**
     * Maps a heading to an analytics reason and a target Intent, then binds a click listener to
     * cardView. A heading with no case leaves the Intent null, so no listener is set. The Intent
     * is built once here and reused on every click.
     */
    private void handleCardClick(String heading, View cardView) {
        String reason = null;
        Intent intent = null;

        switch (heading) {
            case "Create Pdf":
                reason = "control_create_pdf";
                intent = new Intent(mActivity, ImagesToPdfActivity.class);
                break;
            case "Documents":
                reason = "control_home";
                intent = new Intent(mActivity, DocsActivity.class);
                break;
            case "Recents":
                reason = "control_recents";
                intent = new Intent(mActivity, MainActivity.class);
                // Recents and View All both open MainActivity and are told apart only by the
                // Intent action string.
                intent.setAction("show_recents");
                break;
            case "View All":
                reason = "control_show_all";
                intent = new Intent(mActivity, MainActivity.class);
                intent.setAction("show_format_files");
                break;
            case "Tools":
                reason = "control_tools";
                intent = new Intent(mActivity, ToolsActivity.class);
                break;
            case "Settings":
                reason = "control_settings";
                intent = new Intent(mActivity, SettingsActivity.class);
                break;
            case "A1 Cloud":
                reason = "a1_cloud";
                intent = new Intent(mActivity, CloudLoginActivity.class);
                // The cloud login screen is opened with the "show_tools" action.
                intent.setAction("show_tools");
                break;
        }

        if (intent != null) {
            // Effectively final copies so the anonymous listener can capture the values chosen in
            // the switch.
            Intent finalIntent = intent;
            String finalReason = reason;
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the Tools heading logs an event, with location "view all". Logging
                    // errors are caught and logged, so navigation still happens.
                    if (heading.equals("Tools")) {
                        try {
                            Map<String, String> params = new HashMap<>();
                            params.put("location", "view all");
                            AnalyticsHelp.getInstance().logEvent("event_pressed_tools", params);
                        } catch (Exception e) {
                            Log.e("ControlsActivity", "exception = " + e.getMessage());
                        }
                    }
                    // The Intent is not started directly: a Callable that starts it is passed to
                    // showInterstitial together with true and the reason string, so when the
                    // screen opens is left to AdHelpMain.
                    AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            startActivity(finalIntent);
                            return null;
                        }
                    }, true, finalReason);
                }
            });
        }
    }

    /**
     * Converts dp to px with the display density and truncates toward zero. Example: 10 dp at
     * density 2.75 gives 27.5, returned as 27. It needs mActivity, so it must not run before
     * onAttach.
     */
    public int pxFromDp(float dp) {
        return (int) (dp * mActivity.getResources().getDisplayMetrics().density);
    }

    private void setReferralImage(ImageView referralImage, FirebaseRemoteConfig mFirebaseRemoteConfig) {
        // The "share_conf" value must be a JSON object with an "img" key; an empty string, invalid
        // JSON or a missing key throws JSONException, which the catch logs, leaving the image
        // unchanged.
        String jsonConfig = mFirebaseRemoteConfig.getString("share_conf");
        String imgUrl = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonConfig);
            // String.valueOf accepts any JSON type for "img", so a non-string value is turned into
            // its text form before it is compared.
            imgUrl = String.valueOf(jsonObject.get("img"));
            Log.d(TAG, "glide load activity = " + getActivity());
            // The bundled placeholder already shows the default image
            if (!imgUrl.equals("https://cdn.example/media/images/inapp/app-share.png")) {
                // Both calls can arrive from the async fetch callback; without an attached
                // activity there is no Glide context, so the load is skipped.
                if (getActivity() != null) {
                    // Glide shows the bundled share drawable until the remote image loads.
                    Glide.with(getActivity()).load(imgUrl).placeholder(R.drawable.a1office_docx_ui_share).into(referralImage);
                }
            }
        } catch (JSONException e) {
            // A config parse failure is logged at debug level and printed; the fragment carries on
            // with whatever image it had.
            Log.d(TAG, String.valueOf(e));
            e.printStackTrace();
        }
    }
}
