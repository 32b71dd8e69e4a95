package com.dalvonex.docreadermain.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.docreadermain.R;

/**
 * Concrete binding for R.layout.v2_search_frag. The layout has no variables and no expressions, so
 * there is nothing to execute; the views are looked up once from the root.
 */
public class V2SearchFragBindingImpl extends V2SearchFragBinding {
  private long mDirtyFlags = 0xffffffffffffffffL;

  public V2SearchFragBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0,
        (EditText) root.findViewById(R.id.eTextSearch),
        (ImageView) root.findViewById(R.id.ivCrossButton),
        (LinearLayout) root.findViewById(R.id.llSearchInput),
        V2NoRecordsLayoutBinding.bind(root.findViewById(R.id.noRecordsLayout)),
        (RecyclerView) root.findViewById(R.id.rvSearchFiles));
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
