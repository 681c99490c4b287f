/*
 * Starts PhotoCroperActivity on a 100 x 60 JPEG written to a temporary folder, waits for the
 * picture to show, clicks the right navigation item and checks the returned result and the written
 * file. The intent passes the source under "image_path" and the target under "output". The result
 * must be RESULT_OK, with the path under "croper" and a file uri under "imageUri".
 */
package com.dorsario.component.imagecroper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.dorsario.baselib.util.AppEnv;
import com.dorsario.component.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Done crops the shown image to its round frame, writes it at "output" and returns the path and uri. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCroperActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Polls up to 250 rounds of 20 ms, about 5 s, idling the main looper each round; on timeout it
     * returns quietly, leaving the assertions after it to fail.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void doneWritesTheCroppedImageAndReturnsIt() throws Exception {
        AppEnv.setContext(RuntimeEnvironment.getApplication());
        File source = folder.newFile("in.jpg");
        try (FileOutputStream out = new FileOutputStream(source)) {
            // The pixel content plays no part; only the 100 x 60 size feeds the crop size.
            Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        File output = new File(folder.getRoot(), "out.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoCroperActivity.class)
                .putExtra("image_path", source.getPath()).putExtra("output", output.getPath());
        PhotoCroperActivity activity = Robolectric.buildActivity(PhotoCroperActivity.class, intent).setup().get();

        // Window focus is given by hand before waiting, as the picture is expected to appear only
        // after it.
        activity.onWindowFocusChanged(true);
        ImageView image = activity.findViewById(R.id.cropImageView);
        waitFor(() -> image.getDrawable() != null);
        activity.findViewById(R.id.right_nav_bar_item).performClick();
        // Saving finishes asynchronously, so the result is read only once the activity is
        // finishing.
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(output.getPath(), result.getStringExtra("croper"));
        assertEquals(Uri.fromFile(output), result.getParcelableExtra("imageUri"));
        byte[] bytes = Files.readAllBytes(output.toPath());
        Bitmap cropped = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // the round frame starts at three quarters of the shorter side
        assertEquals(45, cropped.getWidth());
        // The shorter side, 60, times 0.75 gives 45 for both width and height of the saved crop.
        assertEquals(45, cropped.getHeight());
        assertTrue(activity.isFinishing());
    }
}
