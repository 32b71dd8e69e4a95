/* Stand-in for androidx.navigation (NavDestination): one screen of a navigation graph, with the
   actions that lead away from it. */
package androidx.navigation;

import java.util.HashMap;
import java.util.Map;

public class NavDestination {
    private final int id;
    private final CharSequence label;
    private final String className;
    private final Map<Integer, Integer> actions = new HashMap<>();

    public NavDestination(int id, CharSequence label, String className) {
        this.id = id;
        this.label = label;
        this.className = className;
    }

    public int getId() {
        return id;
    }

    public CharSequence getLabel() {
        return label;
    }

    public String getClassName() {
        return className;
    }

    void putAction(int actionId, int destinationId) {
        actions.put(actionId, destinationId);
    }

    /** Destination id of the action, or 0 when this destination has no such action. */
    int getActionDestination(int actionId) {
        Integer destination = actions.get(actionId);
        return destination == null ? 0 : destination;
    }
}
