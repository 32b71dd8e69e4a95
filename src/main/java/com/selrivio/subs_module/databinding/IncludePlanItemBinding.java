/*
 * Holds the three views of one plan card as final fields set once in the constructor. The static
 * inflate and bind methods resolve to ViewDataBinding with the include_plan_item layout id. The
 * overloads without a component fill in DataBindingUtil's default. The paywall dialog keeps two
 * instances, one per included card, and togglePlan checks at most one card's rbPlan at a time.
 */
package com.selrivio.subs_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selrivio.subs_module.R;

/**
 * Binding for R.layout.include_plan_item: one plan card of the paywall, with its mark, name and
 * price.
 */
public abstract class IncludePlanItemBinding extends ViewDataBinding {
  /**
   * Set by togglePlan: plan 1 checks planOne's button and clears planTwo's, and plan 2 does the
   * reverse.
   */
  @NonNull
  public final RadioButton rbPlan;

  /**
   * Set by adaptyUIManage to the localized title of the product at this card's index: planOne
   * shows product 0, planTwo product 1.
   */
  @NonNull
  public final TextView tvPlanName;

  /**
   * Set from the same product's localized price string. It stays unset when the card is hidden for
   * lack of a product.
   */
  @NonNull
  public final TextView tvPlanPrice;

  protected IncludePlanItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton rbPlan, TextView tvPlanName, TextView tvPlanPrice) {
    // The base is constructed before the views are stored, so the fields are set only once
    // ViewDataBinding holds the root.
    super(_bindingComponent, _root, _localFieldCount);
    this.rbPlan = rbPlan;
    this.tvPlanName = tvPlanName;
    this.tvPlanPrice = tvPlanPrice;
  }

  @NonNull
  public static IncludePlanItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludePlanItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IncludePlanItemBinding>inflateInternal(inflater, R.layout.include_plan_item, root, attachToRoot, component);
  }

  @NonNull
  public static IncludePlanItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludePlanItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<IncludePlanItemBinding>inflateInternal(inflater, R.layout.include_plan_item, null, false, component);
  }

  public static IncludePlanItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludePlanItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (IncludePlanItemBinding)bind(component, view, R.layout.include_plan_item);
  }
}
