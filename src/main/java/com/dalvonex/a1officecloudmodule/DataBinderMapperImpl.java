/*
 * Maps a layout resource ID and its root view to a binding object for four layouts of this module,
 * and lists five other mappers through collectDependencies. INTERNAL_LAYOUT_ID_LOOKUP turns each
 * resource ID into a local number from 1 to 4. The single-view getDataBinder switches on that
 * number and checks the root view's tag before building the binding. Layouts outside the table
 * make both getDataBinder overloads return null.
 */
package com.dalvonex.a1officecloudmodule;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalvonex.a1officecloudmodule.databinding.ActivityShareFileBindingImpl;
import com.dalvonex.a1officecloudmodule.databinding.MoreOptionsLayoutBindingImpl;
import com.dalvonex.a1officecloudmodule.databinding.ShareFileLayoutBindingImpl;
import com.dalvonex.a1officecloudmodule.databinding.ToolbarLayoutBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Keys are layout resource IDs and values are the local case numbers; SparseIntArray.get returns
   * 0 for a missing key, which the lookups below read as an unknown layout.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_share_file, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.more_options_layout, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.share_file_layout, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_layout, 4);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Example: a layout ID not in the table gives 0, so the tag is never read and the method
    // returns null.
    if(localizedLayoutId > 0) {
      // A null tag throws RuntimeException; a tag that differs from the expected string throws
      // IllegalArgumentException that names the layout and the tag it received.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_share_file_0".equals(tag)) {
            return new ActivityShareFileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_share_file is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/more_options_layout_0".equals(tag)) {
            return new MoreOptionsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for more_options_layout is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/share_file_layout_0".equals(tag)) {
            return new ShareFileLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for share_file_layout is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/toolbar_layout_0".equals(tag)) {
            return new ToolbarLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // An empty array returns null here, before views[0] is read.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For the four known layouts, a null tag on the first view still throws; otherwise this
    // overload returns null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Returns 0 for every tag, including null.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 5 matches the five mappers added below, in this fixed order.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.analytics_lite.analytics.DataBinderMapperImpl());
    result.add(new com.selrivio.ads_module.DataBinderMapperImpl());
    result.add(new com.selrivio.subs_module.DataBinderMapperImpl());
    result.add(new com.selrivio.utilities.DataBinderMapperImpl());
    return result;
  }
}
