/*
 * Checks that AppPrefs.saveUser and clearUser keep SessionHelper, AppEnv and the stored user in
 * step. A saved user must be logged in, with its id in AppEnv and its token as the access token.
 * Clearing must empty the id and token to "", drop the stored user and the active flag, yet leave
 * the stored phone readable.
 */
package com.dorsario.commonlibrary.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorsario.baselib.util.AppEnv;
import com.dorsario.commonlibrary.entity.User;
import com.dorsario.commonlibrary.session.SessionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The token is "token-" plus the id so the token assertion ties back to the user saved; state
     * is the only value the tests vary.
     */
    private static User user(String userId, int state) {
        User user = new User();
        user.setUserId(userId);
        user.setUserName("张三");
        user.setUserPhone("13900000000");
        user.setUserToken("token-" + userId);
        user.setState(state);
        return user;
    }

    @Test
    public void savedUserStaysLoggedInUntilClearedAndThePhoneOutlivesIt() {
        AppPrefs.saveUser(context, user("u-2", 1));

        assertTrue(SessionHelper.isLoggedIn(context));
        assertEquals("u-2", AppEnv.getUserId());
        assertEquals("token-u-2", AppPrefs.getAccessToken(context));
        User stored = AppPrefs.getUser(context);
        assertEquals("u-2", stored.getUserId());
        assertEquals("张三", stored.getUserName());
        assertTrue(AppPrefs.isUserActive(context));

        AppPrefs.clearUser(context);

        assertFalse(SessionHelper.isLoggedIn(context));
        // After clearing, the id and token read as empty strings, not null, while getUser returns
        // null.
        assertEquals("", AppEnv.getUserId());
        assertEquals("", AppPrefs.getAccessToken(context));
        assertNull(AppPrefs.getUser(context));
        assertFalse(AppPrefs.isUserActive(context));
        // The phone is still returned after clearUser, so it is kept apart from the rest of the
        // user.
        assertEquals("13900000000", AppPrefs.getUserPhone(context));
    }

    @Test
    public void onlyStateOneIsActiveAndOnlyAUserIdLogsIn() {
        // State 0 still logs in, since login depends on the id, but isUserActive is true only for
        // state 1.
        AppPrefs.saveUser(context, user("u-3", 0));
        assertTrue(SessionHelper.isLoggedIn(context));
        assertFalse(AppPrefs.isUserActive(context));

        // An empty user id reads as logged out even with state 1.
        AppPrefs.saveUser(context, user("", 1));
        assertFalse(SessionHelper.isLoggedIn(context));
    }
}
