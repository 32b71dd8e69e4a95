/*
 * Names one settings tile and whether it shows a pro badge; SettingsAdapter matches name exactly
 * against these lower-case keys, and setPro can only switch the badge on.
 */
package com.dalvonex.docreadermain.app.adapters;

public class SettingsInstance {

    public static final String DARK_MODE = "dark_mode";
    public static final String THEMES = "themes";
    public static final String NOTIF = "notification";
    public static final String SHARE = "share";

    public boolean pro = false;
    public String name = null;
    public long dateModified;
    public SettingsInstance(String name){
        this.name = name;
    }
    public void setPro(){
        this.pro = true;
    }
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
