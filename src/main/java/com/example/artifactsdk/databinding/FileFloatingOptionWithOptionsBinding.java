/*
 * Wraps one inflated copy of the floating-menu layout so callers reach its views through typed
 * fields. Both inflate overloads build the view tree and pass it to bind, which casts the root and
 * looks up each child by id once, in the order the constructor takes them. The fields are final
 * and set only in the constructor, so a binding always refers to the views of the tree it was
 * built from.
 */
package com.example.artifactsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.artifactsdk.R;

/**
 * View binding for R.layout.file_floating_option_with_options: the editor's floating menu (save as,
 * save, share, print, files) over a full-screen container that closes it when tapped.
 */
public final class FileFloatingOptionWithOptionsBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Callers must null-check this field, because bind stores whatever findViewById returns for this
   * id, and that is null when the inflated layout has no such view.
   */
  @Nullable
  public final FrameLayout popupContainer;

  @NonNull
  public final LinearLayout llmenu;

  @NonNull
  public final LinearLayout llSaveAs;

  @NonNull
  public final LinearLayout llSave;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final LinearLayout llPrint;

  @NonNull
  public final LinearLayout llFiles;

  @NonNull
  public final ImageView imgsaveas;

  @NonNull
  public final ImageView imgsave;

  @NonNull
  public final ImageView imgshare;

  @NonNull
  public final ImageView imgprint;

  /**
   * Private, so instances come only from bind, which supplies every view.
   */
  private FileFloatingOptionWithOptionsBinding(@NonNull FrameLayout rootView,
      @Nullable FrameLayout popupContainer, @NonNull LinearLayout llmenu,
      @NonNull LinearLayout llSaveAs, @NonNull LinearLayout llSave, @NonNull LinearLayout llShare,
      @NonNull LinearLayout llPrint, @NonNull LinearLayout llFiles, @NonNull ImageView imgsaveas,
      @NonNull ImageView imgsave, @NonNull ImageView imgshare, @NonNull ImageView imgprint) {
    this.rootView = rootView;
    this.popupContainer = popupContainer;
    this.llmenu = llmenu;
    this.llSaveAs = llSaveAs;
    this.llSave = llSave;
    this.llShare = llShare;
    this.llPrint = llPrint;
    this.llFiles = llFiles;
    this.imgsaveas = imgsaveas;
    this.imgsave = imgsave;
    this.imgshare = imgshare;
    this.imgprint = imgprint;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileFloatingOptionWithOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with a null parent means the root's layout attributes are not resolved against any
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileFloatingOptionWithOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the layout itself rather than the parent, so the parent
    // only supplies layout parameters; attaching is done by the explicit addView below.
    View root = inflater.inflate(R.layout.file_floating_option_with_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileFloatingOptionWithOptionsBinding bind(@NonNull View rootView) {
    // The cast assumes the given view is this layout's root FrameLayout; any other view type
    // throws ClassCastException.
    FrameLayout root = (FrameLayout) rootView;
    return new FileFloatingOptionWithOptionsBinding(root,
        (FrameLayout) rootView.findViewById(R.id.popupContainer),
        (LinearLayout) rootView.findViewById(R.id.llmenu),
        (LinearLayout) rootView.findViewById(R.id.llSaveAs),
        (LinearLayout) rootView.findViewById(R.id.llSave),
        (LinearLayout) rootView.findViewById(R.id.llShare),
        (LinearLayout) rootView.findViewById(R.id.llPrint),
        (LinearLayout) rootView.findViewById(R.id.llFiles),
        (ImageView) rootView.findViewById(R.id.imgsaveas),
        (ImageView) rootView.findViewById(R.id.imgsave),
        (ImageView) rootView.findViewById(R.id.imgshare),
        (ImageView) rootView.findViewById(R.id.imgprint));
  }
}
