package com.brisavik.carpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brisavik.carpool.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void loginOpensTheMainScreen() {
        String[] user = AppRun.newUser("小明");
        Activity main = AppRun.login(user[0], user[1]);
        assertTrue(main instanceof MainActivity);
        assertEquals(user[2], ((MainActivity) main).mApplication.getUserId_2());
    }
}
