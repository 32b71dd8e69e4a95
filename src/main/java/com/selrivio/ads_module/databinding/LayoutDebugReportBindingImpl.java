package com.selrivio.ads_module.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.selrivio.ads_module.R;

/**
 * Concrete binding for R.layout.layout_debug_report. The layout has no variables and no
 * expressions, so there is nothing to execute; the views are looked up once from the root.
 */
public class LayoutDebugReportBindingImpl extends LayoutDebugReportBinding {
  private long mDirtyFlags = 0xffffffffffffffffL;

  public LayoutDebugReportBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0,
        (Button) root.findViewById(R.id.btClose),
        (TextView) root.findViewById(R.id.tvAdType),
        (TextView) root.findViewById(R.id.tvDetailedMsg),
        (TextView) root.findViewById(R.id.tvErrorCode),
        (TextView) root.findViewById(R.id.tvMessage),
        (TextView) root.findViewById(R.id.tvNetworkName),
        (TextView) root.findViewById(R.id.tvReason));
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
