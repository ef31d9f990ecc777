/*
 * Tests the launcher: screenAfterSplash builds RootActivity, follows it to SplashActivity,
 * confirms nothing is started yet, advances the main looper by 1000 ms and returns the class name
 * of the screen started next. Each test sets up the state that picks the screen beforehand:
 * nothing for a first run, a cleared first-time flag, or an activated account with a token.
 */
package com.brinotro.jjg.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brinotro.jjg.teacher.entity.Account;
import com.brinotro.jjg.teacher.ui.RootActivity;
import com.brinotro.jjg.teacher.ui.activity.ActivateActivity;
import com.brinotro.jjg.teacher.ui.activity.MainActivity;
import com.brinotro.jjg.teacher.ui.activity.SignInActivity;
import com.brinotro.jjg.teacher.ui.activity.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The launcher: RootActivity opens the splash, which after its delay picks the next screen. */
public class StartTest extends AppTest {

    private static String screenAfterSplash() {
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        SplashActivity splash = startNext(root, SplashActivity.class);
        // Nothing is started before the looper advances, so the choice waits for the delay.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        // idleFor runs the main-looper tasks that fall due within 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void theSplashLeftAndReturnedToWithinItsDelayOpensTheNextScreenOnce() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Pausing and resuming inside the delay must not schedule a second start.
        splash.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNotNull(shadowOf(splash.get()).getNextStartedActivity());
        // getNextStartedActivity removes the intent it returns, so this second call gives null
        // when exactly one screen was started.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void firstRunOpensActivation() {
        // With no prior state, the next screen after the splash is activation.
        assertEquals(ActivateActivity.class.getName(), screenAfterSplash());
    }

    @Test
    public void noTokenOpensSignIn() {
        // Clearing the first-time flag with no account stored leads to sign-in; commit writes the
        // change at once.
        JJGApp.preferences.edit().putBoolean("com.brinotro.jjg.first.time", false).commit();
        assertEquals(SignInActivity.class.getName(), screenAfterSplash());
    }

    @Test
    public void storedTokenOpensMain() {
        Account account = new Account("100001", "token-1", "100001");
        // An active account holding a token skips sign-in and opens the home screen.
        account.activate();
        assertEquals(MainActivity.class.getName(), screenAfterSplash());
    }
}
