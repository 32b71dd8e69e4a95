package com.dalvonex.docreadermain.app;

import com.dalvonex.docreadermain.R;

/**
 * The controls home screen of the new UI. It behaves as ControlsActivityOne and differs only in
 * its layout.
 */
public class ControlsActivityTwo extends ControlsActivityOne {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_controls_two;
    }
}
