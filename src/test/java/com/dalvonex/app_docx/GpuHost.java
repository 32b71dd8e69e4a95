package com.dalvonex.app_docx;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The phone's GPU, which Robolectric doesn't play, for GPUImageView (the e-signature's page
 * preview): shows the page image as it is. Used by the start runner and the tests.
 */
@Implements(GPUImageView.class)
public class GpuHost extends org.robolectric.shadows.ShadowViewGroup {
  private Bitmap image;

  @Implementation
  protected void init(Context context, AttributeSet attrs) { }

  @Implementation
  protected void setImage(Bitmap bitmap) {
    image = bitmap;
  }

  @Implementation
  protected void setBackgroundColor(float red, float green, float blue) { }

  @Implementation
  protected void setScaleType(GPUImage.ScaleType scaleType) { }

  @Implementation
  protected void requestRender() { }

  @Implementation
  protected Bitmap capture() {
    return image.copy(Bitmap.Config.ARGB_8888, false);
  }
}
