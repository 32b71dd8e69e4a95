/*
 * Names one control tile and whether it carries an ad badge. IconsAdapter matches name exactly
 * against these constants, so "scanner" is lower-case while the rest are capitalised, and setAd
 * can only turn the badge on.
 */
package com.dalvonex.docreadermain.app.adapters;

public class IconsInstance {

    public static final String DOCUMENTS = "Documents";
    public static final String HOME = "Home";
    public static final String SCANNER = "scanner";
    public static final String FOLDERS  = "Folders";
    public static final String TAGS  = "Tags";
    public static final String CLOUD  = "Cloud";
    public static final String SETTINGS  = "Settings";
    public static final String TOOLS  = "Tools";

    public boolean ad = false;
    public String name = null;
    public long dateModified;
    public IconsInstance(String name){
        this.name = name;
    }
    public void setAd(){
        this.ad = true;
    }
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
