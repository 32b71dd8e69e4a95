/* Stand-in for the maker's Java-line cross-promotion library (com.xpromo.XpromoHelper): the list of
 * the developer's other apps comes from the maker's server, which is not reachable here, so there
 * is nothing to promote and the section the app gives it is hidden. */
package com.xpromo;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

public class XpromoHelper {
    public static final String TAG = "XpromoHelper";

    private static XpromoHelper instance;

    public static synchronized XpromoHelper getInstance() {
        if (instance == null) {
            instance = new XpromoHelper();
        }
        return instance;
    }

    /** Would fill the container with up to `count` promoted apps; with no feed it is hidden. */
    public void getRemoteXpromoJson(Activity activity, LinearLayout container, int count) {
        Log.d(TAG, "no cross-promotion feed available, hiding the section");
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }
}
