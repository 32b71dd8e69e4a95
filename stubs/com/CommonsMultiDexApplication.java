/* Stand-in for the maker's Java-line commons library (com.CommonsMultiDexApplication): the
 * Application base of the app's application class (which installs MultiDex itself in its
 * attachBaseContext and overrides onCreate, onLowMemory and onTerminate). */
package com;

import android.app.Application;

public class CommonsMultiDexApplication extends Application {
}
