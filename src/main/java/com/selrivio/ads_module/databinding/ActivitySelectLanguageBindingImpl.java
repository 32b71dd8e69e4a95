package com.selrivio.ads_module.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivio.ads_module.R;

/**
 * Data binding of R.layout.activity_select_language for the module mapper: the language list, the
 * bottom ad area and the included title bar. The screen itself uses the view binding
 * ActivitySelectLanguageBinding; the layout has no variables, so there is nothing to execute.
 */
public class ActivitySelectLanguageBindingImpl extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomAdLayout;

  @NonNull
  public final SelectLanguageToolbarBinding ltTabLayout;

  @NonNull
  public final RecyclerView rvLanguage;

  private long mDirtyFlags = 0xffffffffffffffffL;

  public ActivitySelectLanguageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.bottomAdLayout = (LinearLayout) root.findViewById(R.id.bottomAdLayout);
    this.ltTabLayout = SelectLanguageToolbarBinding.bind(root.findViewById(R.id.ltTabLayout));
    this.rvLanguage = (RecyclerView) root.findViewById(R.id.rvLanguage);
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
