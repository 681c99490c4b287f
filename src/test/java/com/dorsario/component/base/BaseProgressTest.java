/*
 * Runs a plain BaseFragment in a Robolectric activity and drives its waiting dialog through the
 * fragment's own calls. The first test ties a never-ending request to the fragment with subscribe,
 * opens the dialog with showWaiting and cancels it. The second passes errors to onError, then
 * reads the dialog's state and the text of the latest toast.
 */
package com.dorsario.component.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.dorsario.component.bean.ApiResponse;
import com.dorsario.component.bean.TaskException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The waiting dialog of the fragment base: cancelled by the user together with the requests it waits
 * for, hidden by an error whose message is then shown.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseProgressTest {

    @Test
    public void cancellingTheWaitingDialogCancelsThePendingRequests() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseFragment fragment = new BaseFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // Observable.never keeps the request pending indefinitely, so only the cancel can dispose
        // it.
        Disposable request = fragment.subscribe(Observable.<ApiResponse<String>>never(), data -> { });
        fragment.showWaiting();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.cancel();
        // Dialog.cancel delivers its cancel callback as a message on the main looper, so the
        // looper is idled before isDisposed is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(request.isDisposed());
    }

    @Test
    public void anErrorHidesTheWaitingDialogAndSaysWhatWentWrong() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseFragment fragment = new BaseFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.showWaiting();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // For a TaskException the toast shows the exception's own message.
        fragment.onError(new TaskException(-3, "密码错误"));
        assertFalse(dialog.isShowing());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        fragment.onError(new IOException("offline"));
        // An IOException gets a fixed network-failure message instead of its own text.
        assertEquals("网络连接失败，请检查网络后重试", ShadowToast.getTextOfLatestToast());
    }
}
