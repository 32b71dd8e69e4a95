/* Stand-in for the document SDK's full editor view (com.artifex.sonui.editor.NUIView): only its
   document state listener is used. */
package com.artifex.sonui.editor;

public class NUIView {

    /** docLoaded once the document is open; done when the user has finished with it. */
    public interface DocStateListener {
        void docLoaded();

        void done();
    }
}
