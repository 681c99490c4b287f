/*
 * Holds the crop view's settings (height ratio, scale limits, band colour and side margin) with
 * defaults, and fills them from XML attributes when present. The ratio, scale and colour setters
 * replace zero or negative input with the defaults, so readers get a positive ratio and positive
 * scales.
 */
package com.dorsario.component.imagecroper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.dorsario.component.R;

class CropViewAttributes {
  private float viewportHeightRatio = 1;
  private float maxScale = 3;
  private float minScale = 0.5f;
  private int headerFooterColor = 0xc8000000;
  private int marginRight = 20;

  public int getHeaderFooterColor() {
    return headerFooterColor;
  }

  void setHeaderFooterColor(int color) {
    // A colour of 0 falls back to the default colour.
    this.headerFooterColor = color == 0 ? 0xc8000000 : color;
  }

  public float getViewportHeightRatio() {
    return viewportHeightRatio;
  }

  public int getMarginRight() {
    return marginRight;
  }

  public void setMarginRight(int marginRight) {
    this.marginRight = marginRight;
  }

  void setViewportHeightRatio(float ratio) {
    this.viewportHeightRatio = ratio <= 0 ? 1 : ratio;
  }

  public float getMaxScale() {
    return maxScale;
  }

  void setMaxScale(float scale) {
    this.maxScale = scale <= 0 ? 3 : scale;
  }

  public float getMinScale() {
    return minScale;
  }

  void setMinScale(float scale) {
    this.minScale = scale <= 0 ? 0.5f : scale;
  }

  public static CropViewAttributes fromAttributes(Context context, AttributeSet attrs) {
    CropViewAttributes result = new CropViewAttributes();

    // Without attrs, as for a view built in code, every default stays.
    if (attrs != null) {
      TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CropView);
      result.setViewportHeightRatio(
          ta.getFloat(R.styleable.CropView_cropviewViewportHeightRatio, 1));
      result.setMaxScale(ta.getFloat(R.styleable.CropView_cropviewMaxScale, 3));
      result.setMinScale(ta.getFloat(R.styleable.CropView_cropviewMinScale, 0.5f));
      // The default of 20 is in pixels, because getDimensionPixelSize returns the default
      // unchanged.
      result.setMarginRight(ta.getDimensionPixelSize(R.styleable.CropView_cropviewMarginRight, 20));
      result.setHeaderFooterColor(
          ta.getColor(R.styleable.CropView_cropviewViewportHeaderFooterColor, 0xc8000000));
      // The TypedArray must be recycled after the last read.
      ta.recycle();
    }

    return result;
  }
}
