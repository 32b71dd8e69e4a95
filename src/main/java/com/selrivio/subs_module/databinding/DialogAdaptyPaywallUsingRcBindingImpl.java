package com.selrivio.subs_module.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.selrivio.subs_module.R;

/**
 * Concrete binding for R.layout.dialog_adapty_paywall_using_rc. The layout has no variables and no
 * expressions, so there is nothing to execute; the views are looked up once from the root, and the
 * two included plan cards get their own bindings.
 */
public class DialogAdaptyPaywallUsingRcBindingImpl extends DialogAdaptyPaywallUsingRcBinding {
  private long mDirtyFlags = 0xffffffffffffffffL;

  public DialogAdaptyPaywallUsingRcBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0,
        (Button) root.findViewById(R.id.btnContinue),
        (ImageView) root.findViewById(R.id.ivClose),
        new IncludePlanItemBindingImpl(bindingComponent, root.findViewById(R.id.planOne)),
        new IncludePlanItemBindingImpl(bindingComponent, root.findViewById(R.id.planTwo)),
        (FrameLayout) root.findViewById(R.id.progress),
        (TextView) root.findViewById(R.id.tvRestore),
        (TextView) root.findViewById(R.id.tvTerms));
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
