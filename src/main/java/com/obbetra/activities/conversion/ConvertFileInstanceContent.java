/*
 * Holds one file's title, path, size and modification time with a selection flag that callers can
 * set or flip, and derives a type string from the title.
 */
package com.obbetra.activities.conversion;

import java.io.Serializable;

public class ConvertFileInstanceContent implements Serializable {
    public String title;
    public String path;
    public double size;
    public long dateModified;

    public boolean isSelected = false;

    public ConvertFileInstanceContent(final String title, final String path, final double size, final long dateModified) {
        this.title = title;
        this.path = path;
        this.size = size;
        this.dateModified = dateModified;
    }

    /**
     * Returns the title from its last dot onward, so "report.v2.pdf" gives ".pdf"; a title with no
     * dot gives an empty string.
     */
    public String getType() {
        return title.lastIndexOf('.') < 0 ? "" : title.substring(title.lastIndexOf('.'));
    }

    public String toString() {
        return title;
    }


    public void setSelected( boolean selected ) {
        isSelected = selected;
    }

    public void toggleSelected() {  isSelected = !isSelected;  }
}
