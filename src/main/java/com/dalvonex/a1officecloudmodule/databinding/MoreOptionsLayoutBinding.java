/*
 * Holds typed references to one option tile's container, icon and label. inflate builds
 * more_options_layout and adds its root to parent only when asked. It then passes the root to
 * bind, which builds MoreOptionsLayoutBindingImpl to look the three views up and store them
 * through the protected constructor.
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
 * Binding for R.layout.more_options_layout: one tile of the share screen's more options.
 */
public abstract class MoreOptionsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llMoreOption;
  @NonNull
  public final ImageView imvMoreOption;
  @NonNull
  public final TextView txtMoreOption;

  protected MoreOptionsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llMoreOption, ImageView imvMoreOption, TextView txtMoreOption) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llMoreOption = llMoreOption;
    this.imvMoreOption = imvMoreOption;
    this.txtMoreOption = txtMoreOption;
  }

  @NonNull
  public static MoreOptionsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreOptionsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The tile is inflated unattached so that bind gets the tile's own root. A RecyclerView caller
    // must pass attachToParent false, because the RecyclerView adds the view itself.
    View root = inflater.inflate(R.layout.more_options_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** The module mapper builds the same binding from the layout's root tag. */
  @NonNull
  public static MoreOptionsLayoutBinding bind(@NonNull View view) {
    return new MoreOptionsLayoutBindingImpl(null, view);
  }
}
