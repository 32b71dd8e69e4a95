/* Stand-in for an internal class of the Adapty UI library (com.adapty.ui.internal.PaywallUiManager), named by LineThicknessOrPaywallClickListener: only its listener type is used. */
package com.adapty.ui.internal;

import android.view.View;

public final class PaywallUiManager {
    private PaywallUiManager() {
    }

    /** Hears the clicks of a rendered paywall. */
    public interface InteractionListener {
        void onViewClicked(View view);
    }
}
