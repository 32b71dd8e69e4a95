package com.dalvonex.docreadermain.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.dalvonex.docreadermain.R;

/**
 * Concrete binding for R.layout.items_file_view. The layout has no variables and no expressions, so
 * there is nothing to execute; the views are looked up once from the root.
 */
public class ItemsFileViewBindingImpl extends ItemsFileViewBinding {
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ItemsFileViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0,
        (ImageView) root.findViewById(R.id.iv_file_icon),
        (ImageView) root.findViewById(R.id.iv_item_delete),
        (TextView) root.findViewById(R.id.tv_fileName));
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
