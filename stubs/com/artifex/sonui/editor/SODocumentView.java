/* Stand-in for the document SDK's editing view (com.artifex.sonui.editor.SODocumentView): the plain
   DocumentView stand-in, which already edits. */
package com.artifex.sonui.editor;

import android.content.Context;
import android.util.AttributeSet;

public class SODocumentView extends DocumentView {

    public SODocumentView(Context context) {
        super(context);
    }

    public SODocumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
