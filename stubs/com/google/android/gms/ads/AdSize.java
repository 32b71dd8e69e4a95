/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.AdSize): a banner size in dp, with the standard sizes and the anchored adaptive size worked out from the screen width. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public static final AdSize BANNER = new AdSize(320, 50, "320x50_mb");
    public static final AdSize FULL_BANNER = new AdSize(468, 60, "468x60_as");
    public static final AdSize LARGE_BANNER = new AdSize(320, 100, "320x100_as");
    public static final AdSize LEADERBOARD = new AdSize(728, 90, "728x90_as");
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250, "300x250_as");
    public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600, "160x600_as");
    public static final AdSize FLUID = new AdSize(-3, -4, "fluid");
    public static final AdSize INVALID = new AdSize(0, 0, "invalid");

    private final int width;
    private final int height;
    private final String name;

    public AdSize(int width, int height) {
        this(width, height, (width == FULL_WIDTH ? "FULL" : String.valueOf(width)) + "x"
                + (height == AUTO_HEIGHT ? "AUTO" : String.valueOf(height)) + "_as");
    }

    private AdSize(int width, int height, String name) {
        this.width = width;
        this.height = height;
        this.name = name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getWidthInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (width == FULL_WIDTH) {
            return metrics.widthPixels;
        }
        return Math.round(width * metrics.density);
    }

    public int getHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (height == AUTO_HEIGHT) {
            return Math.round(anchoredHeight(Math.round(metrics.widthPixels / metrics.density), metrics) * metrics.density);
        }
        return Math.round(Math.max(height, 0) * metrics.density);
    }

    public boolean isFullWidth() {
        return width == FULL_WIDTH;
    }

    public boolean isAutoHeight() {
        return height == AUTO_HEIGHT;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return anchored(context, width);
    }

    /**
     * This and the landscape variant use the current screen height, so all three anchored methods
     * give the same size; the SDK works each one out for its named orientation.
     */
    public static AdSize getPortraitAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return anchored(context, width);
    }

    public static AdSize getLandscapeAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return anchored(context, width);
    }

    /** An anchored banner is as wide as asked and about a seventh of the screen height, kept between 50 and 90 dp. */
    private static AdSize anchored(Context context, int width) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new AdSize(width, anchoredHeight(width, metrics));
    }

    private static int anchoredHeight(int width, DisplayMetrics metrics) {
        int screenHeightDp = Math.round(metrics.heightPixels / metrics.density);
        int height = Math.min(90, Math.round(screenHeightDp * 0.15f));
        if (width > 655) {
            height = Math.max(height, Math.round(width / 728.0f * 90.0f));
        }
        return Math.max(50, Math.min(height, 90));
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AdSize)) {
            return false;
        }
        AdSize size = (AdSize) other;
        return width == size.width && height == size.height && name.equals(size.name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
