/* Stand-in for Google Sign-In's SignInButton (com.google.android.gms.common, play-services-base):
   a frame holding one "Sign in" button; a click on either reaches the click listener. */
package com.google.android.gms.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Unlike the SDK's button, this one shows an English "Sign in" label with no logo, reads no size
 * or scheme attributes, and paints two schemes: anything but COLOR_DARK looks light.
 */
public final class SignInButton extends FrameLayout implements View.OnClickListener {

    public static final int SIZE_STANDARD = 0;
    public static final int SIZE_WIDE = 1;
    public static final int SIZE_ICON_ONLY = 2;
    public static final int COLOR_DARK = 0;
    public static final int COLOR_LIGHT = 1;
    public static final int COLOR_AUTO = 2;

    private final Button button;

    public SignInButton(Context context) {
        this(context, null);
    }

    public SignInButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignInButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        button = new Button(context);
        button.setText("Sign in");
        button.setOnClickListener(this);
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setColorScheme(COLOR_AUTO);
    }

    public void setColorScheme(int colorScheme) {
        if (colorScheme == COLOR_DARK) {
            button.setBackgroundColor(Color.rgb(0x42, 0x85, 0xF4));
            button.setTextColor(Color.WHITE);
        } else {
            button.setBackgroundColor(Color.WHITE);
            button.setTextColor(Color.rgb(0x75, 0x75, 0x75));
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        button.setEnabled(enabled);
    }

    @Override
    public void onClick(View view) {
        performClick();
    }
}
