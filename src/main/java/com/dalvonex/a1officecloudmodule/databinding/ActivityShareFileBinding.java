/*
 * Gives the share screen typed, final references to its views. inflate builds the layout and
 * passes its root to bind, which constructs ActivityShareFileBindingImpl. That subclass looks each
 * view up under the root and hands them to the protected constructor, which stores them. The title
 * bar and the share choices arrive as bindings of their own, built the same way from their
 * included roots.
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
 * Binding for R.layout.activity_share_file: the file's card, the included title bar and share choices, and the banner area.
 */
public abstract class ActivityShareFileBinding extends ViewDataBinding {
  /**
   * This is a nested binding rather than a view, so the title and image are reached through its
   * own fields.
   */
  @NonNull
  public final ToolbarLayoutBinding toolBarLayout;
  @NonNull
  public final ImageView fileThumbnail;
  @NonNull
  public final TextView fileName;
  @NonNull
  public final TextView docSize;
  @NonNull
  public final TextView docPageCount;
  @NonNull
  public final ShareFileLayoutBinding shareFileLayout;
  @NonNull
  public final FrameLayout bannerLayout;

  protected ActivityShareFileBinding(Object _bindingComponent, View _root, int _localFieldCount, ToolbarLayoutBinding toolBarLayout, ImageView fileThumbnail, TextView fileName, TextView docSize, TextView docPageCount, ShareFileLayoutBinding shareFileLayout, FrameLayout bannerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolBarLayout = toolBarLayout;
    this.fileThumbnail = fileThumbnail;
    this.fileName = fileName;
    this.docSize = docSize;
    this.docPageCount = docPageCount;
    this.shareFileLayout = shareFileLayout;
    this.bannerLayout = bannerLayout;
  }

  @NonNull
  public static ActivityShareFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is always inflated unattached and added by hand only when asked, so bind receives
    // the layout's own root rather than the parent. With attachToParent true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.activity_share_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** The module mapper builds the same binding from the layout's root tag. */
  @NonNull
  public static ActivityShareFileBinding bind(@NonNull View view) {
    return new ActivityShareFileBindingImpl(null, view);
  }
}
