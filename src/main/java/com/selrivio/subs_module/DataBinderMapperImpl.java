/*
 * Resolves four layouts of this module to their data-binding classes, either by resource id or by
 * root-view tag. getDataBinder turns a layout id into a local id from 1 to 4 through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks that the root tag equals layout/<name>_0, and then constructs
 * the binding. getLayoutId does the reverse through InnerLayoutIdLookup. Anything not listed gives
 * null or 0, and collectDependencies lists three other mappers.
 */
package com.selrivio.subs_module;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selrivio.subs_module.databinding.AdaptyViewBindingImpl;
import com.selrivio.subs_module.databinding.DialogAdaptyPaywallUsingRcBindingImpl;
import com.selrivio.subs_module.databinding.ImageSliderItemBindingImpl;
import com.selrivio.subs_module.databinding.IncludePlanItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unchecked")
public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {

    /**
     * Numbering starts at 1 so that the 0 SparseIntArray.get returns for an absent key can stand
     * for a layout outside this module.
     */
    private static final int LAYOUT_ADAPTYVIEW = 1;

    private static final int LAYOUT_DIALOGADAPTYPAYWALLUSINGRC = 2;

    private static final int LAYOUT_IMAGESLIDERITEM = 3;

    private static final int LAYOUT_INCLUDEPLANITEM = 4;

    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapty_view, LAYOUT_ADAPTYVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_adapty_paywall_using_rc, LAYOUT_DIALOGADAPTYPAYWALLUSINGRC);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.image_slider_item, LAYOUT_IMAGESLIDERITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_plan_item, LAYOUT_INCLUDEPLANITEM);
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: R.layout.image_slider_item yields 3. A root tagged layout/image_slider_item_0
        // then produces ImageSliderItemBindingImpl, while any other non-null tag throws
        // IllegalArgumentException.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // Only known layouts reach this check, and for them a missing tag is an error rather
            // than a null result.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ADAPTYVIEW: {
                    if ("layout/adapty_view_0".equals(tag)) {
                        return new AdaptyViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for adapty_view is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGADAPTYPAYWALLUSINGRC: {
                    if ("layout/dialog_adapty_paywall_using_rc_0".equals(tag)) {
                        return new DialogAdaptyPaywallUsingRcBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_adapty_paywall_using_rc is invalid. Received: " + tag);
                }
                case  LAYOUT_IMAGESLIDERITEM: {
                    if ("layout/image_slider_item_0".equals(tag)) {
                        return new ImageSliderItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for image_slider_item is invalid. Received: " + tag);
                }
                case  LAYOUT_INCLUDEPLANITEM: {
                    if ("layout/include_plan_item_0".equals(tag)) {
                        return new IncludePlanItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for include_plan_item is invalid. Received: " + tag);
                }
            }
        }
        // Returned only for layout ids absent from the lookup, since each of the four cases
        // returns or throws.
        return null;
    }

    /**
     * Empty arrays return null. For a listed layout only the first view's tag is checked, and null
     * is returned whenever no exception is raised.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if(views.length == 0) {
            return null;
        }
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
        // Null and unknown tags both map to 0, the same value SparseIntArray uses for a miss.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Id 0 gives _all; any other id gives null.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Returns a new list on each call with the base adapter mapper and two other module mappers,
     * which the data binding library can consult for layouts not found here.
     */
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.analytics_lite.analytics.DataBinderMapperImpl());
        result.add(new com.selrivio.utilities.DataBinderMapperImpl());
        return result;
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(1);

        static {
            sKeys.put(0, "_all");
        }
    }

    /**
     * Loaded on first use. Its keys must match the tag strings in getDataBinder exactly, or the
     * tag and id lookups disagree.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

        static {
            sKeys.put("layout/adapty_view_0", R.layout.adapty_view);
            sKeys.put("layout/dialog_adapty_paywall_using_rc_0", R.layout.dialog_adapty_paywall_using_rc);
            sKeys.put("layout/image_slider_item_0", R.layout.image_slider_item);
            sKeys.put("layout/include_plan_item_0", R.layout.include_plan_item);
        }
    }
}
