/*
 * inflate always goes through bind, which fetches each view by id in a fixed order, so an instance
 * exists only when every field was found. The layout's root is the drawer itself, so rootView and
 * controlDrawerLayout hold the same object. The bottom bar is found as a plain View and handed to
 * V2BottomNavViewBinding.bind. That method checks its own twelve ids and can throw for them
 * instead.
 */
package com.dalvonex.docreadermain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;

import com.dalvonex.docreadermain.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

/**
 * View binding for R.layout.v2_activity_format_dashboard: drawer, toolbar, tab host, bottom bar
 * (an included layout, bound as V2BottomNavViewBinding) and the plus button.
 */
public final class V2ActivityFormatDashboardBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout controlDrawerLayout;

  @NonNull
  public final Toolbar controlToolbar;

  @NonNull
  public final ImageView removeAdsToolbar;

  @NonNull
  public final ImageView proUserImg;

  @NonNull
  public final FrameLayout billingMessageContainer;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final LinearLayout bottomAdView;

  @NonNull
  public final V2BottomNavViewBinding bottomNavView;

  @NonNull
  public final FloatingActionButton fabPlusButton;

  @NonNull
  public final NavigationView controlNavView;

  /**
   * The constructor is private, so only bind creates instances, and only after every lookup has
   * passed.
   */
  private V2ActivityFormatDashboardBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout controlDrawerLayout, @NonNull Toolbar controlToolbar,
      @NonNull ImageView removeAdsToolbar, @NonNull ImageView proUserImg,
      @NonNull FrameLayout billingMessageContainer, @NonNull FragmentContainerView navHostFragment,
      @NonNull LinearLayout bottomAdView, @NonNull V2BottomNavViewBinding bottomNavView,
      @NonNull FloatingActionButton fabPlusButton, @NonNull NavigationView controlNavView) {
    this.rootView = rootView;
    this.controlDrawerLayout = controlDrawerLayout;
    this.controlToolbar = controlToolbar;
    this.removeAdsToolbar = removeAdsToolbar;
    this.proUserImg = proUserImg;
    this.billingMessageContainer = billingMessageContainer;
    this.navHostFragment = navHostFragment;
    this.bottomAdView = bottomAdView;
    this.bottomNavView = bottomNavView;
    this.fabPlusButton = fabPlusButton;
    this.controlNavView = controlNavView;
  }

  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static V2ActivityFormatDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater ignores the root's layout_ attributes, so the returned
    // root has no layout params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static V2ActivityFormatDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout's own root. With true,
    // LayoutInflater would return the parent, and bind would search and cast the wrong view.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.v2_activity_format_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id the view does not contain.
   */
  @NonNull
  public static V2ActivityFormatDashboardBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break it names the missing view.
    int id;
    missingId: {
      // A root that is not a DrawerLayout fails here with ClassCastException before any id is
      // checked.
      DrawerLayout controlDrawerLayout = (DrawerLayout) rootView;
      id = R.id.controlToolbar;
      Toolbar controlToolbar = rootView.findViewById(id);
      if (controlToolbar == null) break missingId;
      id = R.id.removeAdsToolbar;
      ImageView removeAdsToolbar = rootView.findViewById(id);
      if (removeAdsToolbar == null) break missingId;
      id = R.id.proUserImg;
      ImageView proUserImg = rootView.findViewById(id);
      if (proUserImg == null) break missingId;
      id = R.id.billingMessageContainer;
      FrameLayout billingMessageContainer = rootView.findViewById(id);
      if (billingMessageContainer == null) break missingId;
      id = R.id.navHostFragment;
      FragmentContainerView navHostFragment = rootView.findViewById(id);
      if (navHostFragment == null) break missingId;
      id = R.id.bottomAdView;
      LinearLayout bottomAdView = rootView.findViewById(id);
      if (bottomAdView == null) break missingId;
      id = R.id.bottomNavView;
      View bottomNavView = rootView.findViewById(id);
      if (bottomNavView == null) break missingId;
      // The inner bind also casts the included root to LinearLayout.
      V2BottomNavViewBinding binding_bottomNavView = V2BottomNavViewBinding.bind(bottomNavView);
      id = R.id.fabPlusButton;
      FloatingActionButton fabPlusButton = rootView.findViewById(id);
      if (fabPlusButton == null) break missingId;
      id = R.id.controlNavView;
      NavigationView controlNavView = rootView.findViewById(id);
      if (controlNavView == null) break missingId;
      // rootView is passed twice, once as the root and once as the drawer field.
      return new V2ActivityFormatDashboardBinding((DrawerLayout) rootView, controlDrawerLayout,
          controlToolbar, removeAdsToolbar, proUserImg, billingMessageContainer, navHostFragment,
          bottomAdView, binding_bottomNavView, fabPlusButton, controlNavView);
    }
    // getResourceName gives the full form, such as com.dalvonex.docreadermain:id/fabPlusButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
