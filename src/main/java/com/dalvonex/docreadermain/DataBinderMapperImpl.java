/*
 * Maps data-binding layout resource ids and root-view tags to the generated binding classes for
 * two layouts. Other layouts are handed to the base-adapters mapper returned by
 * collectDependencies. getDataBinder turns the resource id into a local constant through a static
 * table, then checks the root view tag before building a binding. getLayoutId does the reverse
 * lookup, from tag string to resource id.
 */
package com.dalvonex.docreadermain;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalvonex.docreadermain.databinding.ItemsFileViewBindingImpl;
import com.dalvonex.docreadermain.databinding.V2SearchFragBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Resolves a layout id and its root view tag to a binding: items_file_view and v2_search_frag
 * (the search tab, which FormatSearchFrag inflates through DataBindingUtil).
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ITEMSFILEVIEW = 1;

  private static final int LAYOUT_V2SEARCHFRAG = 2;

  /**
   * SparseIntArray.get returns 0 for an absent key, so local ids start at 1 and 0 means the layout
   * is not one of these two.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvonex.docreadermain.R.layout.items_file_view, LAYOUT_ITEMSFILEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvonex.docreadermain.R.layout.v2_search_frag, LAYOUT_V2SEARCHFRAG);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout id not in the table skips the tag check and falls through to return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ITEMSFILEVIEW: {
          // Only the exact "_0" tag is accepted; any other non-null tag throws instead of
          // returning null.
          if ("layout/items_file_view_0".equals(tag)) {
            return new ItemsFileViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for items_file_view is invalid. Received: " + tag);
        }
        case  LAYOUT_V2SEARCHFRAG: {
          if ("layout/v2_search_frag_0".equals(tag)) {
            return new V2SearchFragBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v2_search_frag is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // The tag is checked on the first view only, and no case builds a binding here, so every call
    // that passes the checks returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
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
    if (tag == null) {
      return 0;
    }
    // A null tag or an unknown tag both give 0, the same value getDataBinder treats as "not mine".
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only BR id 0 ("_all") is registered; any other id returns null, because SparseArray.get
    // returns null for an absent key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a static nested holder, this table is built only on first access to sKeys, not when the
   * mapper class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/items_file_view_0", com.dalvonex.docreadermain.R.layout.items_file_view);
      sKeys.put("layout/v2_search_frag_0", com.dalvonex.docreadermain.R.layout.v2_search_frag);
    }
  }
}
