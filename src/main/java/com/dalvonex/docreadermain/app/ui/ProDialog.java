package com.dalvonex.docreadermain.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.billing.BillingHelp;
import com.dalvonex.docreadermain.R;

import es.dmoral.toasty.Toasty;

/**
 * Tells the user that a tool needs premium. "Get premium" opens the billing feature explainer;
 * "Not now" closes the dialog.
 */
public class ProDialog extends Dialog {

    private final Activity activity;

    public ProDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pro);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        findViewById(R.id.btn_pro_get).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // While billing is still starting, the explainer cannot open yet: start it and
                // ask the user to tap again.
                if (BillingHelp.getInstance().isInitialized()) {
                    BillingHelp.getInstance().openFeatureExplainer(activity);
                } else {
                    BillingHelp.getInstance().init(activity);
                    Toasty.info(activity, R.string.initializng_try_again).show();
                }
            }
        });

        findViewById(R.id.tv_pro_not_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
