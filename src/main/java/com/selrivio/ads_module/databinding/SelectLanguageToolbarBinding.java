/*
 * Wraps the included title bar's root and its two required views so the language picker can reach
 * them as typed fields.
 */
package com.selrivio.ads_module.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selrivio.ads_module.R;

/**
 * View binding of select_language_toolbar, the title bar included by the language picker.
 */
public final class SelectLanguageToolbarBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imvFullScreen;

  @NonNull
  public final TextView txtActivityTitle;

  private SelectLanguageToolbarBinding(@NonNull LinearLayout rootView, @NonNull ImageView imvFullScreen,
      @NonNull TextView txtActivityTitle) {
    this.rootView = rootView;
    this.imvFullScreen = imvFullScreen;
    this.txtActivityTitle = txtActivityTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectLanguageToolbarBinding bind(@NonNull View rootView) {
    // The search runs only inside the bar's root; a missing view ends binding with a
    // NullPointerException naming its id, and the views are checked in this order.
    ImageView imvFullScreen = rootView.findViewById(R.id.imvFullScreen);
    if (imvFullScreen == null) {
      throw new NullPointerException("Missing required view with ID: imvFullScreen");
    }
    TextView txtActivityTitle = rootView.findViewById(R.id.txtActivityTitle);
    if (txtActivityTitle == null) {
      throw new NullPointerException("Missing required view with ID: txtActivityTitle");
    }
    // The root is cast without a check, so the included bar must be a LinearLayout or a
    // ClassCastException follows.
    return new SelectLanguageToolbarBinding((LinearLayout) rootView, imvFullScreen, txtActivityTitle);
  }
}
