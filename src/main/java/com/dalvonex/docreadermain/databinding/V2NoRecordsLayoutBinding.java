package com.dalvonex.docreadermain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvonex.docreadermain.R;

/**
 * View binding for R.layout.v2_no_records_layout, the "nothing found" block of the file lists.
 */
public final class V2NoRecordsLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llNoRecords;

  @NonNull
  public final TextView txtNoRecords;

  private V2NoRecordsLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llNoRecords,
      @NonNull TextView txtNoRecords) {
    this.rootView = rootView;
    this.llNoRecords = llNoRecords;
    this.txtNoRecords = txtNoRecords;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static V2NoRecordsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static V2NoRecordsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.v2_no_records_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root of the included layout is llNoRecords itself.
   */
  @NonNull
  public static V2NoRecordsLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      LinearLayout llNoRecords = (LinearLayout) rootView;
      id = R.id.txtNoRecords;
      TextView txtNoRecords = rootView.findViewById(id);
      if (txtNoRecords == null) break missingId;
      return new V2NoRecordsLayoutBinding((LinearLayout) rootView, llNoRecords, txtNoRecords);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
