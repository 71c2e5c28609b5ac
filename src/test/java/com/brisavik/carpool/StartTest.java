/*
 * Tests the app's start through AppRun: on a first launch the login screen hands over to a
 * three-page welcome pager whose last page leads back to login, a swipe from an earlier page
 * starts no screen, and a second launch in the same test shows the login form.
 */
package com.brisavik.carpool;

import static com.brisavik.carpool.AppRun.launch;
import static com.brisavik.carpool.AppRun.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.brisavik.carpool.activity.main.WelcomeActivity;
import com.brisavik.carpool.activity.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsThreeWelcomePagesAndTheLastLeadsToLogin() {
        Activity login = launch();
        assertTrue(login instanceof LoginActivity);
        // On a first start the login screen finishes at once, and next() follows the intent it
        // started to the welcome screen.
        assertTrue(login.isFinishing());
        WelcomeActivity welcome = next(login);
        ViewPager pager = welcome.findViewById(R.id.viewpager_welcome);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps without animation to the last page (index 2 of 3), so the swipe left goes past the
        // end.
        pager.setCurrentItem(2, false);
        AppRun.swipeLeft(pager);
        Activity back = next(welcome);
        assertTrue(back instanceof LoginActivity);
        assertTrue(back.findViewById(R.id.login_name) instanceof EditText);
    }

    @Test
    public void swipingBeforeTheLastPageStaysOnWelcome() {
        WelcomeActivity welcome = next(launch());
        ViewPager pager = welcome.findViewById(R.id.viewpager_welcome);
        AppRun.swipeLeft(pager);
        // From the first page a swipe only turns the page.
        assertEquals(null, AppRun.nextIntent(welcome));
    }

    @Test
    public void laterStartShowsTheLoginForm() {
        // This launch is the first start; the next one is a later start.
        launch();
        Activity login = launch();
        assertTrue(login.findViewById(R.id.login_name) instanceof EditText);
        assertTrue(login.findViewById(R.id.login_passwd) instanceof EditText);
    }
}
