/* Stand-in for the document SDK's settings object (com.artifex.solib.ConfigOptions): whether the
   open document may be edited. */
package com.artifex.solib;

public class ConfigOptions {

    private boolean editingEnabled = true;

    public boolean isEditingEnabled() {
        return editingEnabled;
    }

    public void setEditingEnabled(boolean enabled) {
        editingEnabled = enabled;
    }
}
