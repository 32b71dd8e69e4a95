/*
 * Gives the share-choice section typed references to its radio choices, link row, share targets
 * and option list. inflate and bind follow the same path as the other bindings here.
 * ActivityShareFileBindingImpl also reaches this type by calling bind on the included section's
 * root, so the section can come from its own inflation or from inside the share screen.
 */
package com.dalvonex.a1officecloudmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.a1officecloudmodule.R;

/**
 * Binding for R.layout.share_file_layout: file or link choice, the link, the share targets and the more options.
 */
public abstract class ShareFileLayoutBinding extends ViewDataBinding {
  /**
   * The two radio buttons are kept as fields of their own too, so a caller can check or read
   * either one without walking the group.
   */
  @NonNull
  public final RadioGroup rdgFileType;
  @NonNull
  public final RadioButton rdbLink;
  @NonNull
  public final RadioButton rdbFile;
  @NonNull
  public final LinearLayout llFileLinkDetails;
  @NonNull
  public final TextView txtLink;
  @NonNull
  public final TextView txtCopyLink;
  /**
   * These four share targets are plain TextViews, so they take text and click listeners but hold
   * no child views.
   */
  @NonNull
  public final TextView llWhatsApp;
  @NonNull
  public final TextView llEmail;
  @NonNull
  public final TextView llTelegram;
  @NonNull
  public final TextView llMore;
  @NonNull
  public final RecyclerView moreOptionsRecycler;

  protected ShareFileLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, RadioGroup rdgFileType, RadioButton rdbLink, RadioButton rdbFile, LinearLayout llFileLinkDetails, TextView txtLink, TextView txtCopyLink, TextView llWhatsApp, TextView llEmail, TextView llTelegram, TextView llMore, RecyclerView moreOptionsRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rdgFileType = rdgFileType;
    this.rdbLink = rdbLink;
    this.rdbFile = rdbFile;
    this.llFileLinkDetails = llFileLinkDetails;
    this.txtLink = txtLink;
    this.txtCopyLink = txtCopyLink;
    this.llWhatsApp = llWhatsApp;
    this.llEmail = llEmail;
    this.llTelegram = llTelegram;
    this.llMore = llMore;
    this.moreOptionsRecycler = moreOptionsRecycler;
  }

  @NonNull
  public static ShareFileLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareFileLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The section is inflated unattached and added only on request, so bind always receives this
    // section's root.
    View root = inflater.inflate(R.layout.share_file_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** The module mapper builds the same binding from the layout's root tag. */
  @NonNull
  public static ShareFileLayoutBinding bind(@NonNull View view) {
    return new ShareFileLayoutBindingImpl(null, view);
  }
}
