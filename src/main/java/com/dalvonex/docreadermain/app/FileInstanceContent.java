/*
 * FileInstance is the serializable record for one document: title, path, size, modification time
 * and a mutable selection flag. The outer class keeps a static list and a map keyed by title, and
 * addItem adds to both so they stay together. Both classes are Serializable, so instances can be
 * put into Intent extras or Bundles.
 */
package com.dalvonex.docreadermain.app;

import com.dalvonex.docreadermain.utils.FileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FileInstanceContent implements Serializable {

    public static final ArrayList<FileInstance> ITEMS = new ArrayList<>();

    public static final Map<String, FileInstance> ITEM_MAP = new HashMap<>();

    private static final int COUNT = 25;

    /**
     * A repeated title replaces the map entry, while the list keeps both items.
     */
    private static void addItem(FileInstance item) {
        ITEMS.add(item);
        ITEM_MAP.put(item.title, item);
    }

    private static FileInstance createDummyItem(int position) {
        return new FileInstance("title " + String.valueOf(position), "Item " + position, 0, 0);
    }

    public static class FileInstance implements Serializable {

        public String title;
        public String path;
        public double size;
        public long dateModified;
        /**
         * The constructor does not set it, so every new instance starts unselected.
         */
        public boolean isSelected = false;


        public FileInstance(String title, String path, double size, long dateModified) {
            this.title = title;
            this.path = path;
            this.size = size;
            this.dateModified = dateModified;
        }

        /**
         * Returns the text from the last dot: "report.pdf" gives ".pdf", "a.tar.gz" gives ".gz".
         * A title without a dot gives "".
         */
        public String getType() {
            return FileUtils.getFileExt(title);
        }

        @Override
        public String toString() {
            return this.title;
        }

        public void setSelected(boolean selected){
            isSelected = selected;
        }

        public void toggleSelected(){
            isSelected = !isSelected;
        }
    }
}
