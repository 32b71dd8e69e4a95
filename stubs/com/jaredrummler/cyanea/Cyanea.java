/* Stand-in for the Cyanea theme library (com.jaredrummler.cyanea): keeps the application and its
   resources; the app's own themes stay in force. */
package com.jaredrummler.cyanea;

import android.app.Application;
import android.content.res.Resources;

public class Cyanea {

    private static Application app;
    private static Resources res;

    private Cyanea() {
    }

    /** Called once from Application.onCreate. */
    public static void init(Application application, Resources resources) {
        app = application;
        res = resources;
    }

}
