/*
 * Holds the paywall dialog's views as final fields, set once in the constructor from views a
 * subclass supplies. The static inflate and bind methods all end in ViewDataBinding with this
 * layout's id. The overloads without a component pass DataBindingUtil's default component.
 * AdaptyPaywallUsingRC builds DialogAdaptyPaywallUsingRcBindingImpl directly instead of using
 * these factories, then reads the fields to attach click listeners and fill the plan cards.
 */
package com.selrivio.subs_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selrivio.subs_module.R;

/**
 * Binding for R.layout.dialog_adapty_paywall_using_rc: the paywall's close button, its two plan
 * cards, the purchase and restore actions, the terms link and the progress overlay.
 */
public abstract class DialogAdaptyPaywallUsingRcBinding extends ViewDataBinding {
  @NonNull
  public final Button btnContinue;

  @NonNull
  public final ImageView ivClose;

  /**
   * A binding of the included plan card rather than a plain view. AdaptyPaywallUsingRC fills its
   * name and price through it and hides the card by its root when there is no product for that
   * index.
   */
  @NonNull
  public final IncludePlanItemBinding planOne;

  @NonNull
  public final IncludePlanItemBinding planTwo;

  /**
   * Made visible when the view is created and again before a purchase starts.
   */
  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final TextView tvRestore;

  @NonNull
  public final TextView tvTerms;

  /**
   * _localFieldCount is passed on to ViewDataBinding. The concrete binding passes 0 because this
   * layout observes nothing.
   */
  protected DialogAdaptyPaywallUsingRcBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnContinue, ImageView ivClose, IncludePlanItemBinding planOne,
      IncludePlanItemBinding planTwo, FrameLayout progress, TextView tvRestore, TextView tvTerms) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContinue = btnContinue;
    this.ivClose = ivClose;
    this.planOne = planOne;
    this.planTwo = planTwo;
    this.progress = progress;
    this.tvRestore = tvRestore;
    this.tvTerms = tvTerms;
  }

  @NonNull
  public static DialogAdaptyPaywallUsingRcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component, so this and the deprecated overload inflate the same layout
    // the same way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAdaptyPaywallUsingRcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogAdaptyPaywallUsingRcBinding>inflateInternal(inflater, R.layout.dialog_adapty_paywall_using_rc, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAdaptyPaywallUsingRcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAdaptyPaywallUsingRcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogAdaptyPaywallUsingRcBinding>inflateInternal(inflater, R.layout.dialog_adapty_paywall_using_rc, null, false, component);
  }

  public static DialogAdaptyPaywallUsingRcBinding bind(@NonNull View view) {
    // Same default-component path as inflate, for a view that already exists.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAdaptyPaywallUsingRcBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (DialogAdaptyPaywallUsingRcBinding)bind(component, view, R.layout.dialog_adapty_paywall_using_rc);
  }
}
