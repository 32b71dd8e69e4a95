package com.selrivio.subs_module.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.selrivio.subs_module.R;

/**
 * Concrete binding for R.layout.include_plan_item. The layout has no variables and no
 * expressions, so there is nothing to execute; the views are looked up once from the root.
 */
public class IncludePlanItemBindingImpl extends IncludePlanItemBinding {
  private long mDirtyFlags = 0xffffffffffffffffL;

  public IncludePlanItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0,
        (RadioButton) root.findViewById(R.id.rbPlan),
        (TextView) root.findViewById(R.id.tvPlanName),
        (TextView) root.findViewById(R.id.tvPlanPrice));
    // The root tag marks the layout for the mapper; it is cleared once bound, like generated code.
    root.setTag(null);
  }

  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
  }

  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
