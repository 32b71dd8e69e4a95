/*
 * Inflates or wraps the language picker layout and checks that its three required views exist,
 * handing the included title bar to its own binding so callers get typed fields and the root.
 */
package com.selrivio.ads_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivio.ads_module.R;

/**
 * View binding of activity_select_language: the language list, the bottom ad area and the
 * included title bar.
 */
public final class ActivitySelectLanguageBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout bottomAdLayout;

  @NonNull
  public final SelectLanguageToolbarBinding ltTabLayout;

  @NonNull
  public final RecyclerView rvLanguage;

  private ActivitySelectLanguageBinding(@NonNull View rootView, @NonNull LinearLayout bottomAdLayout,
      @NonNull SelectLanguageToolbarBinding ltTabLayout, @NonNull RecyclerView rvLanguage) {
    this.rootView = rootView;
    this.bottomAdLayout = bottomAdLayout;
    this.ltTabLayout = ltTabLayout;
    this.rvLanguage = rvLanguage;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand, so the returned root is the layout
    // itself rather than the parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_select_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectLanguageBinding bind(@NonNull View rootView) {
    // Views are checked in this order, and the first one missing ends binding with a
    // NullPointerException naming its id, so no partly built binding is returned.
    LinearLayout bottomAdLayout = rootView.findViewById(R.id.bottomAdLayout);
    if (bottomAdLayout == null) {
      throw new NullPointerException("Missing required view with ID: bottomAdLayout");
    }
    // The included bar is found by its include id and bound by SelectLanguageToolbarBinding.bind,
    // which also needs that view to be a LinearLayout holding imvFullScreen and txtActivityTitle.
    View ltTabLayout = rootView.findViewById(R.id.ltTabLayout);
    if (ltTabLayout == null) {
      throw new NullPointerException("Missing required view with ID: ltTabLayout");
    }
    RecyclerView rvLanguage = rootView.findViewById(R.id.rvLanguage);
    if (rvLanguage == null) {
      throw new NullPointerException("Missing required view with ID: rvLanguage");
    }
    return new ActivitySelectLanguageBinding(rootView, bottomAdLayout,
        SelectLanguageToolbarBinding.bind(ltTabLayout), rvLanguage);
  }
}
