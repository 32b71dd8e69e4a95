package com.dalvonex.docreadermain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.docreadermain.R;

/**
 * Binding for R.layout.v2_search_frag: the search box with its clear button, the result list and
 * the included "no records" block.
 */
public abstract class V2SearchFragBinding extends ViewDataBinding {
  @NonNull
  public final EditText eTextSearch;

  @NonNull
  public final ImageView ivCrossButton;

  @NonNull
  public final LinearLayout llSearchInput;

  @NonNull
  public final V2NoRecordsLayoutBinding noRecordsLayout;

  @NonNull
  public final RecyclerView rvSearchFiles;

  protected V2SearchFragBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText eTextSearch, ImageView ivCrossButton, LinearLayout llSearchInput,
      V2NoRecordsLayoutBinding noRecordsLayout, RecyclerView rvSearchFiles) {
    super(_bindingComponent, _root, _localFieldCount);
    this.eTextSearch = eTextSearch;
    this.ivCrossButton = ivCrossButton;
    this.llSearchInput = llSearchInput;
    this.noRecordsLayout = noRecordsLayout;
    this.rvSearchFiles = rvSearchFiles;
  }

  @NonNull
  public static V2SearchFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2SearchFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<V2SearchFragBinding>inflateInternal(inflater, R.layout.v2_search_frag, root, attachToRoot, component);
  }

  @NonNull
  public static V2SearchFragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2SearchFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<V2SearchFragBinding>inflateInternal(inflater, R.layout.v2_search_frag, null, false, component);
  }

  public static V2SearchFragBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V2SearchFragBinding bind(@NonNull View view, @Nullable Object component) {
    return (V2SearchFragBinding)bind(component, view, R.layout.v2_search_frag);
  }
}
