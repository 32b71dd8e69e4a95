/*
 * Holds typed references to the title bar's title text and image. inflate builds toolbar_layout
 * and passes its root to bind, which constructs ToolbarLayoutBindingImpl. The share screen's
 * binding instead calls bind on its included toolBarLayout root, so both paths give the same
 * fields.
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
 * Binding for R.layout.toolbar_layout: the title bar with its back button.
 */
public abstract class ToolbarLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView headerTitle;
  @NonNull
  public final ImageView imvFullScreen;

  protected ToolbarLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView headerTitle, ImageView imvFullScreen) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerTitle = headerTitle;
    this.imvFullScreen = imvFullScreen;
  }

  @NonNull
  public static ToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is always inflated unattached, and the root is added by hand only when asked.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.toolbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** The module mapper builds the same binding from the layout's root tag. */
  @NonNull
  public static ToolbarLayoutBinding bind(@NonNull View view) {
    // No binding component is passed, so none is used.
    return new ToolbarLayoutBindingImpl(null, view);
  }
}
