/*
 * Looks up each of the eleven views of share_file_layout under the root, casts each one to the
 * base class's field type and passes them in. It then keeps ViewDataBinding's pending-binding
 * state in mDirtyFlags under the instance lock.
 */
package com.dalvonex.a1officecloudmodule.databinding;

import android.view.View;
import android.widget.*;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.a1officecloudmodule.R;

/**
 * Concrete binding for R.layout.share_file_layout. The layout has no variables, so there is nothing to execute.
 */
public class ShareFileLayoutBindingImpl extends ShareFileLayoutBinding {
  /**
   * Starts with all bits set, so the section reports pending bindings until executeBindings first
   * runs.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ShareFileLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Each lookup searches the whole tree under root. A cast fails with ClassCastException if a
    // view's type in the layout differs from the field's type.
    super(bindingComponent, root, 0,
        (RadioGroup) root.findViewById(R.id.rdgFileType),
        (RadioButton) root.findViewById(R.id.rdbLink),
        (RadioButton) root.findViewById(R.id.rdbFile),
        (LinearLayout) root.findViewById(R.id.llFileLinkDetails),
        (TextView) root.findViewById(R.id.txtLink),
        (TextView) root.findViewById(R.id.txtCopyLink),
        (TextView) root.findViewById(R.id.llWhatsApp),
        (TextView) root.findViewById(R.id.llEmail),
        (TextView) root.findViewById(R.id.llTelegram),
        (TextView) root.findViewById(R.id.llMore),
        (RecyclerView) root.findViewById(R.id.moreOptionsRecycler));
    // The root tag marks the layout for the mapper; it is cleared once bound, like generated code.
    root.setTag(null);
  }

  public void invalidateAll() {
    synchronized(this) {
      // Setting one bit is enough, because hasPendingBindings only tests for nonzero.
      mDirtyFlags = 0x1L;
    }
  }

  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variable id is accepted, so each call reports false.
    return false;
  }

  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  public void executeBindings() {
    synchronized(this) {
      // Zero means nothing is pending, so hasPendingBindings stays false until invalidateAll.
      mDirtyFlags = 0;
    }
  }
}
