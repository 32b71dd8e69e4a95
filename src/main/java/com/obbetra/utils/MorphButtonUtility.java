package com.obbetra.utils;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.dd.morphingbutton.MorphingButton;
import com.obbetra.R;

import java.io.File;

/**
 * Moves the tool buttons between their states: active (blue), inactive (grey) and done (green),
 * each a rounded button morphed over the given duration. A button's own label is kept aside the
 * first time it is replaced, so that it comes back with the active and inactive states.
 */
public class MorphButtonUtility {
    private final Activity mActivity;

    public MorphButtonUtility(Activity activity) {
        mActivity = activity;
    }

    public int animationDuration() {
        return mActivity.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    public void morphToSquare(final MorphingButton btnMorph, int duration) {
        btnMorph.morph(params(R.color.mb_blue, R.color.mb_blue_dark, originalText(btnMorph), duration));
    }

    public void morphToGrey(final MorphingButton btnMorph, int duration) {
        btnMorph.morph(params(R.color.mb_gray, R.color.mb_gray, originalText(btnMorph), duration));
    }

    public void morphToSuccess(final MorphingButton btnMorph) {
        String original = originalText(btnMorph);
        btnMorph.setTag(R.id.mb_original_text, original);
        btnMorph.morph(params(R.color.mb_green, R.color.mb_green_dark, mActivity.getString(R.string.done), animationDuration()));
    }

    /**
     * Start state of a pick-then-act screen: the pick button active, the action button grey and
     * disabled until a file is chosen.
     */
    public void initializeButton(MorphingButton selectButton, MorphingButton actionButton) {
        morphToSquare(selectButton, animationDuration());
        selectButton.setEnabled(true);
        morphToGrey(actionButton, animationDuration());
        actionButton.setEnabled(false);
    }

    /**
     * After a pick: the pick button shows the chosen file's name and the action button becomes
     * active.
     */
    public void setTextAndActivateButtons(String path, MorphingButton selectButton, MorphingButton actionButton) {
        selectButton.setTag(R.id.mb_original_text, originalText(selectButton));
        String name = path == null ? "" : new File(path).getName();
        selectButton.morph(params(R.color.mb_blue, R.color.mb_blue_dark, name, animationDuration()));
        actionButton.setEnabled(true);
        actionButton.unblockTouch();
        morphToSquare(actionButton, animationDuration());
    }

    /**
     * The label the button had before any morph replaced it.
     */
    private String originalText(MorphingButton button) {
        Object original = button.getTag(R.id.mb_original_text);
        return original != null ? (String) original : button.getText().toString();
    }

    private MorphingButton.Params params(int color, int colorPressed, String text, int duration) {
        return MorphingButton.Params.create()
                .duration(duration)
                .cornerRadius(mActivity.getResources().getDimensionPixelSize(R.dimen.mb_corner_radius))
                .color(ContextCompat.getColor(mActivity, color))
                .colorPressed(ContextCompat.getColor(mActivity, colorPressed))
                .text(text);
    }
}
