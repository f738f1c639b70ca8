/*
 * Checks how UserDbManager stores and deletes users whose uid, access key, name and username
 * contain single quotes. The results are read back through UserInfoUtils and the login record
 * list.
 */
package com.calvalio.base.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.UserInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserDbManagerTest {

    /** Would match every row if it reached the SQL unquoted. */
    private static final String UID = "1001' OR '1'='1";

    @Before
    public void setUp() {
        // Hands the Robolectric application to CommonUtils before any database call in the test.
        CommonUtils.setApplication(RuntimeEnvironment.getApplication());
    }

    /**
     * Puts a quote into the access key and the name as well, so every stored text field carries
     * one.
     */
    private static UserInfoModel user(String uid) {
        UserInfoModel model = new UserInfoModel();
        model.uid = uid;
        model.access_key = "key'" + uid;
        model.uname = "O'Brien";
        return model;
    }

    @Test
    public void savedUserIsCurrentAndInLoginRecords() {
        UserDbManager.getInstance().saveUser("2002", "2", user("2002"));
        // This save also passes a username, and because it comes last it is the one read back as
        // the current login.
        UserDbManager.getInstance().saveUser(UID, "1", "o'brien@mail", user(UID));

        UserInfoModel current = UserInfoUtils.isHavLogin();
        assertEquals(UID, current.uid);
        assertEquals("key'" + UID, current.access_key);
        assertEquals("1", current.login_type);
        assertEquals("o'brien@mail", current.username);
        List<UserInfoModel> records = UserDbManager.getInstance().getUserList();
        assertEquals(2, records.size());
        // Records come back newest first, so UID, saved second, precedes 2002.
        assertEquals(UID, records.get(0).uid);
        assertEquals("2002", records.get(1).uid);
    }

    @Test
    public void deletingSavedUserRemovesOnlyIt() {
        UserDbManager.getInstance().saveUser("2002", "2", user("2002"));
        UserDbManager.getInstance().saveUser(UID, "1", user(UID));

        UserDbManager.getInstance().deleteAccount(UID);
        // deleteUserInfo reports one removed row. So deleteAccount left the user info in place,
        // and the quoted UID matched that row alone.
        assertEquals(1, UserDbManager.getInstance().deleteUserInfo(UID));

        // With UID gone there is no current login, and 2002 is the only record left.
        assertNull(UserInfoUtils.isHavLogin());
        assertNull(UserInfoUtils.getCacheUserInfo(RuntimeEnvironment.getApplication(), UID));
        List<UserInfoModel> records = UserDbManager.getInstance().getUserList();
        assertEquals(1, records.size());
        assertEquals("2002", records.get(0).uid);
    }
}
