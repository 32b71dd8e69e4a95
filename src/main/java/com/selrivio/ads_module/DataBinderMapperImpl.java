/*
 * Maps Android layout resource ids and root-view tag strings to the matching data-binding classes
 * for fourteen layouts of this module. A layout id is first turned into a local id from 1 to 14
 * through INTERNAL_LAYOUT_ID_LOOKUP, and that local id drives a switch. The root view's tag must
 * then equal the expected layout/<name>_0 string before a binding is built. The reverse direction,
 * tag to resource id, goes through the lazily loaded InnerLayoutIdLookup map, and binding-variable
 * ids go through InnerBrLookup. Layouts not listed here yield null or 0, and collectDependencies
 * returns the mappers of other modules.
 */
package com.selrivio.ads_module;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selrivio.ads_module.databinding.ActivityProPlanBindingImpl;
import com.selrivio.ads_module.databinding.ActivitySelectLanguageBindingImpl;
import com.selrivio.ads_module.databinding.ActivitySubscriptionPlanBindingImpl;
import com.selrivio.ads_module.databinding.AdapterSelectLanguageBindingImpl;
import com.selrivio.ads_module.databinding.LayoutBuildYearlyBindingImpl;
import com.selrivio.ads_module.databinding.LayoutDebugReportBindingImpl;
import com.selrivio.ads_module.databinding.LayoutFragmentFullScreenDialogBindingImpl;
import com.selrivio.ads_module.databinding.LayoutPurchaselyFullScreenDialogBindingImpl;
import com.selrivio.ads_module.databinding.LayoutSkuDetailsAdapterBindingImpl;
import com.selrivio.ads_module.databinding.ProFeaturesRecyclerViewBindingImpl;
import com.selrivio.ads_module.databinding.QuickSupportLayoutBindingImpl;
import com.selrivio.ads_module.databinding.SubscriptionPlanBottomCardLayoutBindingImpl;
import com.selrivio.ads_module.databinding.SubscriptionPlanBottomCardViewBindingImpl;
import com.selrivio.ads_module.databinding.V2ToolbarCmnBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All lookup tables are static and filled in static initializers, so every instance shares them
 * and no method here changes them after class loading.
 */
@SuppressWarnings("unchecked")
public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {

    /**
     * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
     * layout has no entry here and the > 0 checks rely on that. Each value must stay unique and
     * match one case label in getDataBinder.
     */
    private static final int LAYOUT_ACTIVITYPROPLAN = 1;

    private static final int LAYOUT_ACTIVITYSELECTLANGUAGE = 2;

    private static final int LAYOUT_ACTIVITYSUBSCRIPTIONPLAN = 3;

    private static final int LAYOUT_ADAPTERSELECTLANGUAGE = 4;

    private static final int LAYOUT_LAYOUTBUILDYEARLY = 5;

    private static final int LAYOUT_LAYOUTDEBUGREPORT = 6;

    private static final int LAYOUT_LAYOUTFRAGMENTFULLSCREENDIALOG = 7;

    private static final int LAYOUT_LAYOUTPURCHASELYFULLSCREENDIALOG = 8;

    private static final int LAYOUT_LAYOUTSKUDETAILSADAPTER = 9;

    private static final int LAYOUT_PROFEATURESRECYCLERVIEW = 10;

    private static final int LAYOUT_QUICKSUPPORTLAYOUT = 11;

    private static final int LAYOUT_SUBSCRIPTIONPLANBOTTOMCARDLAYOUT = 12;

    private static final int LAYOUT_SUBSCRIPTIONPLANBOTTOMCARDVIEW = 13;

    private static final int LAYOUT_V2TOOLBARCMN = 14;

    /**
     * Keyed by R.layout id and valued by the local id constants; 14 is an initial capacity, not a
     * limit. The field is public, so any code that reads it sees the same shared content.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(14);

    static {
        // Each put pairs one layout resource with its constant. Adding a layout needs an entry
        // here, a case in getDataBinder and a tag in InnerLayoutIdLookup, or lookups for it fall
        // back to null or 0.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pro_plan, LAYOUT_ACTIVITYPROPLAN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_language, LAYOUT_ACTIVITYSELECTLANGUAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_subscription_plan, LAYOUT_ACTIVITYSUBSCRIPTIONPLAN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_select_language, LAYOUT_ADAPTERSELECTLANGUAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_build_yearly, LAYOUT_LAYOUTBUILDYEARLY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_debug_report, LAYOUT_LAYOUTDEBUGREPORT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_fragment_full_screen_dialog, LAYOUT_LAYOUTFRAGMENTFULLSCREENDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_purchasely_full_screen_dialog, LAYOUT_LAYOUTPURCHASELYFULLSCREENDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_sku_details_adapter, LAYOUT_LAYOUTSKUDETAILSADAPTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pro_features_recycler_view, LAYOUT_PROFEATURESRECYCLERVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.quick_support_layout, LAYOUT_QUICKSUPPORTLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.subscription_plan_bottom_card_layout, LAYOUT_SUBSCRIPTIONPLANBOTTOMCARDLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.subscription_plan_bottom_card_view, LAYOUT_SUBSCRIPTIONPLANBOTTOMCARDVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_toolbar_cmn, LAYOUT_V2TOOLBARCMN);
    }

    /**
     * Returns a binding for a single-root layout, or null when layoutId is not one of this
     * module's layouts. Example: R.layout.v2_toolbar_cmn maps to 14, the root tag must be
     * layout/v2_toolbar_cmn_0, and a V2ToolbarCmnBindingImpl wrapping view is returned.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Unknown layout ids give 0 and go straight to the null return without touching the view,
        // so the tag is read only for known layouts.
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A known layout whose root carries no tag cannot be matched, so this throws a
            // RuntimeException rather than returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYPROPLAN: {
                    // The tag is compared with equals against the one accepted string. Any other
                    // tag, including another layout's tag, raises IllegalArgumentException naming
                    // the layout and the tag received.
                    if ("layout/activity_pro_plan_0".equals(tag)) {
                        return new ActivityProPlanBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_pro_plan is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSELECTLANGUAGE: {
                    if ("layout/activity_select_language_0".equals(tag)) {
                        return new ActivitySelectLanguageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_select_language is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSUBSCRIPTIONPLAN: {
                    if ("layout/activity_subscription_plan_0".equals(tag)) {
                        return new ActivitySubscriptionPlanBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_subscription_plan is invalid. Received: " + tag);
                }
                case  LAYOUT_ADAPTERSELECTLANGUAGE: {
                    if ("layout/adapter_select_language_0".equals(tag)) {
                        return new AdapterSelectLanguageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for adapter_select_language is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTBUILDYEARLY: {
                    if ("layout/layout_build_yearly_0".equals(tag)) {
                        return new LayoutBuildYearlyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_build_yearly is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTDEBUGREPORT: {
                    if ("layout/layout_debug_report_0".equals(tag)) {
                        return new LayoutDebugReportBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_debug_report is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTFRAGMENTFULLSCREENDIALOG: {
                    if ("layout/layout_fragment_full_screen_dialog_0".equals(tag)) {
                        return new LayoutFragmentFullScreenDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_fragment_full_screen_dialog is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTPURCHASELYFULLSCREENDIALOG: {
                    if ("layout/layout_purchasely_full_screen_dialog_0".equals(tag)) {
                        return new LayoutPurchaselyFullScreenDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_purchasely_full_screen_dialog is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTSKUDETAILSADAPTER: {
                    if ("layout/layout_sku_details_adapter_0".equals(tag)) {
                        return new LayoutSkuDetailsAdapterBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_sku_details_adapter is invalid. Received: " + tag);
                }
                case  LAYOUT_PROFEATURESRECYCLERVIEW: {
                    if ("layout/pro_features_recycler_view_0".equals(tag)) {
                        return new ProFeaturesRecyclerViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pro_features_recycler_view is invalid. Received: " + tag);
                }
                case  LAYOUT_QUICKSUPPORTLAYOUT: {
                    if ("layout/quick_support_layout_0".equals(tag)) {
                        return new QuickSupportLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for quick_support_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_SUBSCRIPTIONPLANBOTTOMCARDLAYOUT: {
                    if ("layout/subscription_plan_bottom_card_layout_0".equals(tag)) {
                        return new SubscriptionPlanBottomCardLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for subscription_plan_bottom_card_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_SUBSCRIPTIONPLANBOTTOMCARDVIEW: {
                    if ("layout/subscription_plan_bottom_card_view_0".equals(tag)) {
                        return new SubscriptionPlanBottomCardViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for subscription_plan_bottom_card_view is invalid. Received: " + tag);
                }
                case  LAYOUT_V2TOOLBARCMN: {
                    if ("layout/v2_toolbar_cmn_0".equals(tag)) {
                        return new V2ToolbarCmnBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for v2_toolbar_cmn is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the local id is 0, since every case returns or throws and each of the
        // fourteen known ids has a case.
        return null;
    }

    /**
     * Multi-root variant: an empty array gives null, and a known layout whose first view has no
     * tag throws. Every other path returns null, because no case here builds a binding from
     * several views.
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

    /**
     * Reverse of the tag check: a null or unlisted tag returns 0, otherwise the R.layout id is
     * returned, e.g. layout/activity_pro_plan_0 gives R.layout.activity_pro_plan. The null test
     * before unboxing keeps a missing key from throwing.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Only id 0 is known and maps to _all; SparseArray.get returns null for any other id, and that
     * null is passed straight back.
     */
    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Builds a new list on each call with four mappers: the base adapters and three other modules.
     * The data binding library can consult these for layouts this mapper does not know. The
     * capacity of 4 matches the entries added.
     */
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.analytics_lite.analytics.DataBinderMapperImpl());
        result.add(new com.selrivio.subs_module.DataBinderMapperImpl());
        result.add(new com.selrivio.utilities.DataBinderMapperImpl());
        return result;
    }

    /**
     * Holder class whose table is built only when convertBrIdToString first touches sKeys,
     * following Java class initialization rules.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(1);

        static {
            sKeys.put(0, "_all");
        }
    }

    /**
     * Built lazily on the first getLayoutId call with a non-null tag. Its keys are exactly the
     * strings getDataBinder accepts, so the two tables must change together. The capacity of 14 is
     * only a starting size, and the map grows as needed.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

        static {
            sKeys.put("layout/activity_pro_plan_0", R.layout.activity_pro_plan);
            sKeys.put("layout/activity_select_language_0", R.layout.activity_select_language);
            sKeys.put("layout/activity_subscription_plan_0", R.layout.activity_subscription_plan);
            sKeys.put("layout/adapter_select_language_0", R.layout.adapter_select_language);
            sKeys.put("layout/layout_build_yearly_0", R.layout.layout_build_yearly);
            sKeys.put("layout/layout_debug_report_0", R.layout.layout_debug_report);
            sKeys.put("layout/layout_fragment_full_screen_dialog_0", R.layout.layout_fragment_full_screen_dialog);
            sKeys.put("layout/layout_purchasely_full_screen_dialog_0", R.layout.layout_purchasely_full_screen_dialog);
            sKeys.put("layout/layout_sku_details_adapter_0", R.layout.layout_sku_details_adapter);
            sKeys.put("layout/pro_features_recycler_view_0", R.layout.pro_features_recycler_view);
            sKeys.put("layout/quick_support_layout_0", R.layout.quick_support_layout);
            sKeys.put("layout/subscription_plan_bottom_card_layout_0", R.layout.subscription_plan_bottom_card_layout);
            sKeys.put("layout/subscription_plan_bottom_card_view_0", R.layout.subscription_plan_bottom_card_view);
            sKeys.put("layout/v2_toolbar_cmn_0", R.layout.v2_toolbar_cmn);
        }
    }
}
