/*
 * Checks that SessionHelper.clearSession ends a session in both places it is kept: the user saved
 * through AppPrefs and the rows of the database's UserDao. Before clearing, the test confirms the
 * user is logged in and can be found by userId. Afterwards login, stored user and token must all
 * be gone.
 */
package com.dorsario.commonlibrary.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorsario.commonlibrary.data.AppPrefs;
import com.dorsario.commonlibrary.database.DatabaseHelper;
import com.dorsario.commonlibrary.database.UserDao;
import com.dorsario.commonlibrary.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionHelperTest {

    @Test
    public void logoutClearsTheStoredUserAndTheUserTable() {
        Context context = RuntimeEnvironment.getApplication();
        User user = new User();
        user.setUserId("u-1");
        user.setUserToken("token-1");
        AppPrefs.saveUser(context, user);
        UserDao userDao = DatabaseHelper.getInstance(context).getUserDao();
        userDao.insertOrReplace(user);
        assertTrue(SessionHelper.isLoggedIn(context));
        assertEquals("u-1", userDao.queryBuilder()
                .where(UserDao.Properties.userId.eq("u-1")).unique().getUserId());

        SessionHelper.clearSession(context);

        assertFalse(SessionHelper.isLoggedIn(context));
        assertNull(AppPrefs.getUser(context));
        assertEquals("", AppPrefs.getAccessToken(context));
        // A count of 0 means the whole table is emptied, not only the row for "u-1".
        assertEquals(0, userDao.count());
    }
}
