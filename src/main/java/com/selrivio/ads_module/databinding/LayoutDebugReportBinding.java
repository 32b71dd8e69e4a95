/*
 * Gives typed access to the debug report dialog's views through data binding. The inflate and bind
 * factories let the library create the concrete binding for this layout.
 * LayoutDebugReportBindingImpl looks the views up from the root and passes them to the protected
 * constructor, so every field is set once at construction.
 */
package com.selrivio.ads_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selrivio.ads_module.R;

/**
 * Binding for R.layout.layout_debug_report: the six labelled lines of one ad debug report and the
 * button that closes the dialog.
 */
public abstract class LayoutDebugReportBinding extends ViewDataBinding {
  @NonNull
  public final Button btClose;

  @NonNull
  public final TextView tvAdType;

  @NonNull
  public final TextView tvDetailedMsg;

  @NonNull
  public final TextView tvErrorCode;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvNetworkName;

  @NonNull
  public final TextView tvReason;

  /**
   * _localFieldCount is the number of observable fields the binding tracks; the concrete binding
   * passes 0.
   */
  protected LayoutDebugReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btClose, TextView tvAdType, TextView tvDetailedMsg, TextView tvErrorCode,
      TextView tvMessage, TextView tvNetworkName, TextView tvReason) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btClose = btClose;
    this.tvAdType = tvAdType;
    this.tvDetailedMsg = tvDetailedMsg;
    this.tvErrorCode = tvErrorCode;
    this.tvMessage = tvMessage;
    this.tvNetworkName = tvNetworkName;
    this.tvReason = tvReason;
  }

  /**
   * The overloads that are not deprecated fetch DataBindingUtil's default component and delegate
   * to the overloads that take a component.
   */
  @NonNull
  public static LayoutDebugReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutDebugReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation goes through the library with this layout's id, so the binding class registered
    // for that id is the one created.
    return ViewDataBinding.<LayoutDebugReportBinding>inflateInternal(inflater, R.layout.layout_debug_report, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutDebugReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutDebugReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false inflates the layout detached, and the caller adds the root to a
    // parent itself.
    return ViewDataBinding.<LayoutDebugReportBinding>inflateInternal(inflater, R.layout.layout_debug_report, null, false, component);
  }

  public static LayoutDebugReportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutDebugReportBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view of this layout; the library picks the concrete class from the
    // layout id, and the result is cast to this abstract type.
    return (LayoutDebugReportBinding)bind(component, view, R.layout.layout_debug_report);
  }
}
