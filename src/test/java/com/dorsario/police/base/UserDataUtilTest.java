package com.dorsario.police.base;

import com.dorsario.baselib.util.AppEnv;
import com.dorsario.police.model.db.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UserDataUtilTest {

    /**
     * Nobody is logged in until a user is saved; the saved user comes back; a logout clears it,
     * and saving no user keeps the one stored.
     */
    @Test
    public void userIsKeptFromLoginToLogout() {
        AppEnv.setContext(RuntimeEnvironment.getApplication());
        assertNull(UserDataUtil.getUser());

        UserData user = new UserData();
        user.user_pk = "u1";
        user.district = "渝中区";
        UserDataUtil.saveUserInfo(user);
        UserDataUtil.saveUserInfo(null);
        assertEquals("u1", UserDataUtil.getUser().user_pk);
        assertEquals("渝中区", UserDataUtil.getUser().district);

        UserDataUtil.clearUserData();
        assertNull(UserDataUtil.getUser());
    }
}
