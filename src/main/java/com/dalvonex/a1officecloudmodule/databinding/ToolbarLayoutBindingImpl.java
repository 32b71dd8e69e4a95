package com.dalvonex.a1officecloudmodule.databinding;

import android.view.View;
import android.widget.*;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.a1officecloudmodule.R;

/**
 * Concrete binding for R.layout.toolbar_layout. The layout has no variables, so there is nothing to execute.
 */
public class ToolbarLayoutBindingImpl extends ToolbarLayoutBinding {
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ToolbarLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0,
        (TextView) root.findViewById(R.id.headerTitle),
        (ImageView) root.findViewById(R.id.imvFullScreen));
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
