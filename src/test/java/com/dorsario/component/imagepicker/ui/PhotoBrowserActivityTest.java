/*
 * Builds PhotoBrowserActivity with an output path, gives it one album of two images through
 * onAlbumsLoaded, and asks to preview position 2. A camera cell takes position 0, so position 2
 * maps to the second image. That image goes to PhotoCroperActivity with the output path. A
 * cancelled crop keeps the browser open, and a successful one is forwarded as the browser's own
 * result.
 */
package com.dorsario.component.imagepicker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorsario.component.imagecroper.PhotoCroperActivity;
import com.dorsario.component.imagepicker.model.AlbumEntry;
import com.dorsario.component.imagepicker.model.ImageEntry;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Picking one photo sends it to the cropper with the output path; the crop comes back as the result. */
@RunWith(RobolectricTestRunner.class)
public class PhotoBrowserActivityTest {

    @Test
    public void pickedPhotoIsCroppedIntoTheOutputAndReturned() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoBrowserActivity.class).putExtra("output", "/out/1.jpg");
        PhotoBrowserActivity browser = Robolectric.buildActivity(PhotoBrowserActivity.class, intent).setup().get();
        // The image paths are only compared as strings, so the files need not exist.
        AlbumEntry album = new AlbumEntry("all");
        album.imageList.add(new ImageEntry("/photos/a.jpg"));
        album.imageList.add(new ImageEntry("/photos/b.jpg"));
        browser.onAlbumsLoaded(Collections.singletonList(album)); // the camera cell comes first

        // Position 2 minus the camera cell is list index 1, which is b.jpg; position 1 would pick
        // a.jpg.
        browser.onPhotoPreviewRequested(2);
        Intent crop = shadowOf(browser).getNextStartedActivityForResult().intent;
        assertEquals(PhotoCroperActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("/photos/b.jpg", crop.getStringExtra("image_path"));
        assertEquals("/out/1.jpg", crop.getStringExtra("output"));

        shadowOf(browser).receiveResult(crop, Activity.RESULT_CANCELED, null); // back from the crop: pick again
        assertFalse(browser.isFinishing());
        // The croper extra is expected unchanged in the browser's own result.
        shadowOf(browser).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("croper", "/out/1.jpg"));
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
        assertEquals("/out/1.jpg", shadowOf(browser).getResultIntent().getStringExtra("croper"));
        assertTrue(browser.isFinishing());
    }
}
