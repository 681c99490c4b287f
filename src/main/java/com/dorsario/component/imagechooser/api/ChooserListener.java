/*
 * Joins the image and video listener contracts; their shared onError becomes one method.
 */
package com.dorsario.component.imagechooser.api;

public interface ChooserListener extends ImageChooserListener, VideoChooserListener{
}
