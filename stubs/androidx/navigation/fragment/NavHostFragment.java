/* Stand-in for androidx.navigation.fragment.NavHostFragment: hosts the destinations of the graph
   named by the navGraph attribute of its FragmentContainerView (navGraph="@xml/..."). */
package androidx.navigation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

public class NavHostFragment extends Fragment {
    private static final String KEY_GRAPH = "nav_graph_id";
    private static final String KEY_CURRENT = "nav_current_destination";

    private int graphId;
    private NavController navController;
    private int restoredDestination;

    public NavController getNavController() {
        if (navController == null) {
            throw new IllegalStateException("NavController is not available before onCreate()");
        }
        return navController;
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        int value = attrs.getAttributeResourceValue(null, "navGraph", 0);
        if (value == 0) {
            // An attribute kept as text ("@xml/name") is looked up by name.
            String text = attrs.getAttributeValue(null, "navGraph");
            if (text != null && text.indexOf('/') >= 0) {
                value = context.getResources().getIdentifier(
                        text.substring(text.indexOf('/') + 1), "xml", context.getPackageName());
            }
        }
        if (value != 0) graphId = value;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            if (graphId == 0) graphId = savedInstanceState.getInt(KEY_GRAPH);
            restoredDestination = savedInstanceState.getInt(KEY_CURRENT);
        }
        navController = new NavController(requireContext(), getChildFragmentManager(), getId());
        if (graphId != 0) {
            // Unlike the library's setGraph, this does not show the start destination;
            // onViewCreated does.
            navController.setGraph(graphId);
            if (restoredDestination != 0) {
                navController.restoreCurrentDestination(restoredDestination);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The child container carries the host's own id, so child fragments are found again after
        // a restore.
        FrameLayout frameLayout = new FrameLayout(inflater.getContext());
        frameLayout.setId(getId());
        return frameLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Navigation.setViewNavController(view, navController);
        // The parent gets the controller whatever its id; the library sets it only when the parent
        // has the host's id.
        if (view.getParent() instanceof View) {
            Navigation.setViewNavController((View) view.getParent(), navController);
        }
        if (graphId != 0 && navController.getCurrentDestination() == null) {
            navController.navigateToStart();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the graph and current destination ids are kept, not the library's back stack.
        outState.putInt(KEY_GRAPH, graphId);
        if (navController != null && navController.getCurrentDestination() != null) {
            outState.putInt(KEY_CURRENT, navController.getCurrentDestination().getId());
        }
    }
}
