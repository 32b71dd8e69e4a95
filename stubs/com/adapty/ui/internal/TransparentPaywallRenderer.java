/* Stand-in for an internal class of the Adapty UI library (com.adapty.ui.internal.TransparentPaywallRenderer), named by LineThicknessOrPaywallClickListener: its click handler hands the clicked view to the paywall's listener. */
package com.adapty.ui.internal;

import android.view.View;

public final class TransparentPaywallRenderer {
    private TransparentPaywallRenderer() {
    }

    public static void $r8$lambda$Hj_PEnuj5bQkLpYU2UisTIdT9lY(PaywallUiManager.InteractionListener listener, View view) {
        listener.onViewClicked(view);
    }
}
