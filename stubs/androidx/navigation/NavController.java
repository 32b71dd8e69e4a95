/* Stand-in for androidx.navigation (NavController): swaps fragments in one container, by
   destination or action id, following a graph read from a res/xml file. */
package androidx.navigation;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.xmlpull.v1.XmlPullParser;

import java.util.LinkedHashMap;
import java.util.Map;

public class NavController {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Context context;
    private final FragmentManager fragmentManager;
    private final int containerId;
    private final Map<Integer, NavDestination> destinations = new LinkedHashMap<>();
    private int startDestination;
    private NavDestination currentDestination;

    public NavController(Context context, FragmentManager fragmentManager, int containerId) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public NavDestination getCurrentDestination() {
        return currentDestination;
    }

    public int getStartDestination() {
        return startDestination;
    }

    /**
     * Reads the graph: a root element with a startDestination attribute, one element per
     * destination (android:id, android:name = fragment class, android:label), each holding
     * action elements (android:id, destination). Without startDestination the first destination
     * starts.
     */
    public void setGraph(int graphResId) {
        Resources resources = context.getResources();
        destinations.clear();
        try (XmlResourceParser parser = resources.getXml(graphResId)) {
            NavDestination parent = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    int depth = parser.getDepth();
                    if (depth == 1) {
                        startDestination = readId(parser, null, "startDestination");
                    } else if ("action".equals(parser.getName())) {
                        if (parent != null) {
                            parent.putAction(readId(parser, ANDROID_NS, "id"), readId(parser, null, "destination"));
                        }
                    } else if (depth == 2) {
                        int id = readId(parser, ANDROID_NS, "id");
                        parent = new NavDestination(id, parser.getAttributeValue(ANDROID_NS, "label"),
                                parser.getAttributeValue(ANDROID_NS, "name"));
                        destinations.put(id, parent);
                        if (startDestination == 0) startDestination = id;
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read navigation graph " + graphResId, e);
        }
    }

    private int readId(XmlResourceParser parser, String namespace, String name) {
        int value = parser.getAttributeResourceValue(namespace, name, 0);
        if (value != 0) return value;
        String text = parser.getAttributeValue(namespace, name);
        if (text == null) return 0;
        int slash = text.indexOf('/');
        String idName = slash >= 0 ? text.substring(slash + 1) : text;
        return context.getResources().getIdentifier(idName, "id", context.getPackageName());
    }

    /**
     * resId is an action of the current destination or a destination id. An id that is neither
     * throws IllegalArgumentException, as the library does.
     */
    public void navigate(int resId) {
        int destinationId = 0;
        if (currentDestination != null) {
            destinationId = currentDestination.getActionDestination(resId);
        }
        if (destinationId == 0 && destinations.containsKey(resId)) {
            destinationId = resId;
        }
        NavDestination destination = destinations.get(destinationId);
        if (destination == null) {
            throw new IllegalArgumentException("Navigation action/destination "
                    + context.getResources().getResourceName(resId) + " cannot be found from the current destination "
                    + currentDestination);
        }
        show(destination);
    }

    /** Shows the start destination; used by the host when it is first created. */
    public void navigateToStart() {
        NavDestination destination = destinations.get(startDestination);
        if (destination != null) show(destination);
    }

    /** Marks destinationId as shown without a transaction (its fragment was restored). */
    public void restoreCurrentDestination(int destinationId) {
        NavDestination destination = destinations.get(destinationId);
        currentDestination = destination != null ? destination : destinations.get(startDestination);
    }

    private void show(NavDestination destination) {
        Fragment fragment = fragmentManager.getFragmentFactory()
                .instantiate(context.getClassLoader(), destination.getClassName());
        fragmentManager.beginTransaction()
                .replace(containerId, fragment)
                .setPrimaryNavigationFragment(fragment)
                .commitAllowingStateLoss();
        currentDestination = destination;
    }
}
