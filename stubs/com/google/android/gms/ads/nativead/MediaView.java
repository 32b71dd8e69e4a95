/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.nativead.MediaView): shows a native ad's main image, when it has one. */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.MediaContent;

/**
 * Unlike the SDK's, which also plays video, this view only shows the content's main image in a
 * child ImageView, removed again when no image is given.
 */
public class MediaView extends FrameLayout {
    private MediaContent mediaContent;
    private ImageView.ScaleType imageScaleType = ImageView.ScaleType.CENTER_CROP;
    private ImageView imageView;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public void setMediaContent(MediaContent mediaContent) {
        this.mediaContent = mediaContent;
        Drawable image = mediaContent == null ? null : mediaContent.getMainImage();
        if (image == null) {
            if (imageView != null) {
                removeView(imageView);
                imageView = null;
            }
            return;
        }
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(imageScaleType);
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        imageView.setImageDrawable(image);
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        this.imageScaleType = scaleType;
        if (imageView != null) {
            imageView.setScaleType(scaleType);
        }
    }
}
