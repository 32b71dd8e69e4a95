/*
 * bind is the only way to build an instance. inflate hands it a freshly inflated root, and
 * V2ActivityFormatDashboardBinding.bind hands it the included bar. It fetches a container, an icon
 * and a label for each of home, files, tools and search, in that order. The root is cast to
 * LinearLayout only after all twelve lookups pass.
 */
package com.dalvonex.docreadermain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvonex.docreadermain.R;

/**
 * View binding for R.layout.v2_bottom_nav_view: the four tab buttons of the dashboard, each an
 * icon and a label.
 */
public final class V2BottomNavViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llHomeButton;

  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final TextView tvHome;

  @NonNull
  public final LinearLayout llFilesButton;

  @NonNull
  public final ImageView ivFiles;

  @NonNull
  public final TextView tvFiles;

  @NonNull
  public final LinearLayout llToolsButton;

  @NonNull
  public final ImageView ivTools;

  @NonNull
  public final TextView tvTools;

  @NonNull
  public final LinearLayout llSearchButton;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final TextView tvSearch;

  /**
   * The constructor is private, so each instance has passed every lookup in bind and no field is
   * null.
   */
  private V2BottomNavViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llHomeButton,
      @NonNull ImageView ivHome, @NonNull TextView tvHome, @NonNull LinearLayout llFilesButton,
      @NonNull ImageView ivFiles, @NonNull TextView tvFiles, @NonNull LinearLayout llToolsButton,
      @NonNull ImageView ivTools, @NonNull TextView tvTools, @NonNull LinearLayout llSearchButton,
      @NonNull ImageView ivSearch, @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.llHomeButton = llHomeButton;
    this.ivHome = ivHome;
    this.tvHome = tvHome;
    this.llFilesButton = llFilesButton;
    this.ivFiles = ivFiles;
    this.tvFiles = tvFiles;
    this.llToolsButton = llToolsButton;
    this.ivTools = ivTools;
    this.tvTools = tvTools;
    this.llSearchButton = llSearchButton;
    this.ivSearch = ivSearch;
    this.tvSearch = tvSearch;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static V2BottomNavViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static V2BottomNavViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the bar's own LinearLayout rather than the
    // parent. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.v2_bottom_nav_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id the view does not contain.
   */
  @NonNull
  public static V2BottomNavViewBinding bind(@NonNull View rootView) {
    // id is written before each lookup, so when the block breaks out it still holds the missing
    // view's id.
    int id;
    missingId: {
      id = R.id.llHomeButton;
      // findViewById checks the root itself and then its descendants, returning the first match,
      // so an id used twice resolves to whichever view the search reaches first.
      LinearLayout llHomeButton = rootView.findViewById(id);
      if (llHomeButton == null) break missingId;
      id = R.id.ivHome;
      ImageView ivHome = rootView.findViewById(id);
      if (ivHome == null) break missingId;
      id = R.id.tvHome;
      TextView tvHome = rootView.findViewById(id);
      if (tvHome == null) break missingId;
      id = R.id.llFilesButton;
      LinearLayout llFilesButton = rootView.findViewById(id);
      if (llFilesButton == null) break missingId;
      id = R.id.ivFiles;
      ImageView ivFiles = rootView.findViewById(id);
      if (ivFiles == null) break missingId;
      id = R.id.tvFiles;
      TextView tvFiles = rootView.findViewById(id);
      if (tvFiles == null) break missingId;
      id = R.id.llToolsButton;
      LinearLayout llToolsButton = rootView.findViewById(id);
      if (llToolsButton == null) break missingId;
      id = R.id.ivTools;
      ImageView ivTools = rootView.findViewById(id);
      if (ivTools == null) break missingId;
      id = R.id.tvTools;
      TextView tvTools = rootView.findViewById(id);
      if (tvTools == null) break missingId;
      // Only the first missing id is reported: with ivTools and tvSearch both absent, the message
      // names ivTools.
      id = R.id.llSearchButton;
      LinearLayout llSearchButton = rootView.findViewById(id);
      if (llSearchButton == null) break missingId;
      id = R.id.ivSearch;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) break missingId;
      id = R.id.tvSearch;
      TextView tvSearch = rootView.findViewById(id);
      if (tvSearch == null) break missingId;
      // A root of another type passes every lookup and only fails here, with ClassCastException
      // rather than the missing-view NullPointerException.
      return new V2BottomNavViewBinding((LinearLayout) rootView, llHomeButton, ivHome, tvHome,
          llFilesButton, ivFiles, tvFiles, llToolsButton, ivTools, tvTools, llSearchButton,
          ivSearch, tvSearch);
    }
    // After a break, getResourceName turns the missing id into a name such as
    // com.dalvonex.docreadermain:id/tvSearch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
