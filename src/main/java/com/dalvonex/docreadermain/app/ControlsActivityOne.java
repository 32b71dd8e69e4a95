package com.dalvonex.docreadermain.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationBarView;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.ui.control.HomeFragment;
import com.dalvonex.docreadermain.app.ui.control.ProfileFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import ru.bartwell.exfilepicker.data.ExFilePickerResult;

/**
 * The controls home screen of the old UI: HomeFragment, with a bottom bar that switches to the
 * profile (ProfileFragment). Intent action "show_profile" opens on the profile; any other action
 * (a file to open, a tab to show) is forwarded to MainActivity.
 */
public class ControlsActivityOne extends ControlsBaseActivity {

    public static final String ACTION_SHOW_PROFILE = "show_profile";
    private static final String TAG_HOME = "controls_home";
    private static final String TAG_PROFILE = "controls_profile";

    public String TAG = getClass().getSimpleName();

    BottomNavigationView bottomNavigationView;

    /**
     * The screen's layout; the new-UI screen differs only in this.
     */
    protected int getLayoutId() {
        return R.layout.activity_controls_one;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme must be set before setContentView so the inflated views pick it up.
        if (DocReaderApplication.isDark) {
            setTheme(R.style.DarkTheme);
        } else {
            setTheme(R.style.LightTheme);
        }
        setContentView(getLayoutId());

        findViewById(R.id.fabOpenEditor).setOnClickListener(this);

        bottomNavigationView = findViewById(R.id.bottom_nav_controls);
        bottomNavigationView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                showTab(item.getItemId());
                return true;
            }
        });

        firebaseMsg(this, TAG);
        tagsDB();

        // After a recreation the fragment manager restores the tab that was showing.
        if (savedInstanceState == null) {
            handleIntent();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent();
    }

    /**
     * "show_profile" selects the profile tab. Any other action except the launcher's is meant for
     * MainActivity (open_file, show_files, show_tools, ...) and is forwarded there.
     */
    private void handleIntent() {
        String action = getIntent().getAction();
        if (ACTION_SHOW_PROFILE.equals(action)) {
            // Selecting the item runs the listener, which shows the profile.
            bottomNavigationView.setSelectedItemId(R.id.nav_controls_profile);
        } else {
            if (getSupportFragmentManager().findFragmentById(R.id.controls_fragment_container) == null) {
                showTab(R.id.nav_controls_home);
            }
            if (action != null && !action.equals(Intent.ACTION_MAIN)) {
                checkBaseIntent(this, TAG);
            }
        }
    }

    private void showTab(int itemId) {
        String tag = itemId == R.id.nav_controls_profile ? TAG_PROFILE : TAG_HOME;
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.controls_fragment_container);
        if (current != null && tag.equals(current.getTag())) {
            return;
        }
        Fragment fragment = tag.equals(TAG_PROFILE) ? new ProfileFragment() : new HomeFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.controls_fragment_container, fragment, tag)
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The rating card lives in the home tab; the profile tab has none to hide.
        if (findViewById(R.id.cv_rating) != null) {
            onBaseResume();
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the profile returns to the home tab first.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.controls_fragment_container);
        if (current != null && TAG_PROFILE.equals(current.getTag())) {
            bottomNavigationView.setSelectedItemId(R.id.nav_controls_home);
            return;
        }
        // Once "dontshowagain" is set the base shows the exit dialog, which finishes the screen;
        // until then it only counts the exit and the screen closes here.
        SharedPreferences pref = getSharedPreferences("apprating", MODE_PRIVATE);
        boolean dontshowagain = pref.getBoolean("dontshowagain", false);
        onBaseBackPress();
        if (!dontshowagain) {
            super.onBackPressed();
        }
    }

    /**
     * HomeFragment's "device" card opens the file picker through MainActivity.chooseFromDir; its
     * result arrives here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == MainActivity.EX_FILE_PICKER_RESULT) {
            ExFilePickerResult result = ExFilePickerResult.getFromIntent(data);
            if (result != null && result.getCount() > 0) {
                String path = result.getPath();
                String name = result.getNames().get(0);
                Log.d(TAG, "path = " + path + ", name = " + name);
                ActivityFileList.handleFile(this, path, name);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
