/* Stand-in for androidx.navigation (Navigation): finds the NavController that a host registered
   for a view or one of its ancestors. */
package androidx.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import java.util.Map;
import java.util.WeakHashMap;

public final class Navigation {
    /**
     * Controllers are kept in this weakly keyed map, where androidx.navigation stores them as a
     * tag on the view.
     */
    private static final Map<View, NavController> controllers = new WeakHashMap<>();

    private Navigation() {
    }

    public static void setViewNavController(View view, NavController controller) {
        controllers.put(view, controller);
    }

    public static NavController findNavController(Activity activity, int viewId) {
        View view = activity.findViewById(viewId);
        if (view == null) {
            throw new IllegalArgumentException("ID does not reference a View inside this Activity");
        }
        return findNavController(view);
    }

    public static NavController findNavController(View view) {
        View current = view;
        while (current != null) {
            NavController controller = controllers.get(current);
            if (controller != null) return controller;
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        // The container of a host whose view is not created yet.
        FragmentActivity activity = findActivity(view.getContext());
        // Unlike androidx.navigation, which throws once no ancestor holds a controller, this stub
        // also returns the controller of a NavHostFragment found by the view's id.
        if (activity != null && view.getId() != View.NO_ID) {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(view.getId());
            if (fragment instanceof NavHostFragment) {
                return ((NavHostFragment) fragment).getNavController();
            }
        }
        throw new IllegalStateException("View " + view + " does not have a NavController set");
    }

    private static FragmentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) return (FragmentActivity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
