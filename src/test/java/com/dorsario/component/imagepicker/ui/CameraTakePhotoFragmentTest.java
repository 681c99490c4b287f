/*
 * Drives CameraTakePhotoFragment inside a CommonFragmentActivity under Robolectric by feeding byte
 * arrays straight to onPictureTaken, with no camera involved. open builds the host intent from a
 * Bundle that holds the output path and, optionally, the crop flag. jpeg makes real JPEG bytes of
 * a chosen size, so that decoding succeeds. One test shows that undecodable bytes leave no file
 * and keep the screen open, and that a 40x30 frame is saved as 30x40 and returned. The other shows
 * that, with crop set, the photo goes to PhotoCroperActivity first and the cropper's answer is
 * passed back.
 */
package com.dorsario.component.imagepicker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.dorsario.baselib.util.AppEnv;
import com.dorsario.component.base.CommonFragmentActivity;
import com.dorsario.component.imagecroper.PhotoCroperActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The camera screen saves the photo at the asked path, upright, and returns its file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTakePhotoFragmentTest {

    /**
     * TemporaryFolder gives each test a fresh root, so the output file never exists before the
     * shot.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * setup() runs create, start and resume, so the fragment is attached and getCurrentFragment
     * returns it before any picture arrives.
     */
    private CommonFragmentActivity open(String output, boolean crop) {
        AppEnv.setContext(RuntimeEnvironment.getApplication()); // as the application does at start
        Bundle args = new Bundle();
        args.putString("output", output);
        // The crop key is put only when asked, so the no-crop case has no crop entry at all rather
        // than a false one.
        if (crop) args.putBoolean("crop", true);
        Intent intent = CommonFragmentActivity.createIntent(RuntimeEnvironment.getApplication(), args, CameraTakePhotoFragment.class);
        return Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
    }

    private static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank bitmap is enough because only the dimensions are checked later; compressing it
        // gives bytes that BitmapFactory can decode.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    @Test
    public void photoIsSavedTurnedAndReturned() throws Exception {
        // The shots folder does not exist yet, so the save has to create the missing parent for
        // the file to be read back.
        File photo = new File(folder.getRoot(), "shots/1.jpg");
        CommonFragmentActivity activity = open(photo.getPath(), false);
        CameraTakePhotoFragment camera = (CameraTakePhotoFragment) activity.getCurrentFragment();

        camera.onPictureTaken(new byte[]{1, 2, 3}, null); // not a picture: nothing saved, shoot again
        assertFalse(photo.exists());
        assertFalse(activity.isFinishing());

        camera.onPictureTaken(jpeg(40, 30), null);
        // The file is read back and decoded, so the checks are on what was written to disk.
        byte[] bytes = Files.readAllBytes(photo.toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(30, saved.getWidth()); // the sensor's landscape frame, turned upright
        assertEquals(40, saved.getHeight());
        // The result carries the file as the intent's data URI, and its path must equal the asked
        // output path exactly.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(photo.getPath(), shadowOf(activity).getResultIntent().getData().getPath());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withCropThePhotoGoesThroughTheCropperFirst() {
        // The output path serves as both the cropper's input and its output, so the crop
        // overwrites the photo in place.
        File photo = new File(folder.getRoot(), "2.jpg");
        CommonFragmentActivity activity = open(photo.getPath(), true);
        CameraTakePhotoFragment camera = (CameraTakePhotoFragment) activity.getCurrentFragment();

        camera.onPictureTaken(jpeg(40, 30), null);
        // Only the intent of the started request is checked, and the same intent is reused below
        // to deliver the cropper's result.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PhotoCroperActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(photo.getPath(), crop.getStringExtra("image_path"));
        assertEquals(photo.getPath(), crop.getStringExtra("output"));
        assertFalse(activity.isFinishing());

        // Both extras name the same file, so the check holds whichever one the fragment reads to
        // build its returned data.
        Intent cropped = new Intent().putExtra("croper", photo.getPath()).putExtra("imageUri", Uri.fromFile(photo));
        // receiveResult matches crop against the started request, so the host receives it as if
        // the cropper had returned.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, cropped);
        assertEquals(Uri.fromFile(photo), shadowOf(activity).getResultIntent().getData());
        assertTrue(activity.isFinishing());
    }
}
