/* Stand-in for the Toasty library (es.dmoral.toasty): shows a plain Toast. */
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

/**
 * The four message kinds the app uses. Each one makes a short Toast that the caller shows; the
 * kind only decides the prefix written into the log.
 */
public class Toasty {

    private Toasty() {
    }

    public static Toast error(Context context, CharSequence message) {
        return make(context, message);
    }

    public static Toast error(Context context, int messageRes) {
        return make(context, context.getString(messageRes));
    }

    public static Toast success(Context context, CharSequence message) {
        return make(context, message);
    }

    public static Toast success(Context context, int messageRes) {
        return make(context, context.getString(messageRes));
    }

    public static Toast info(Context context, CharSequence message) {
        return make(context, message);
    }

    public static Toast info(Context context, int messageRes) {
        return make(context, context.getString(messageRes));
    }

    public static Toast warning(Context context, CharSequence message) {
        return make(context, message);
    }

    public static Toast warning(Context context, int messageRes) {
        return make(context, context.getString(messageRes));
    }

    private static Toast make(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }
}
