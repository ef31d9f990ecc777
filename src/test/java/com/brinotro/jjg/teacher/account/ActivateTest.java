package com.brinotro.jjg.teacher.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.brinotro.jjg.teacher.AppTest;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.ui.RootActivity;
import com.brinotro.jjg.teacher.ui.activity.ActivateActivity;
import com.brinotro.jjg.teacher.ui.activity.SignInActivity;
import com.brinotro.jjg.teacher.ui.activity.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** First run: the activation pages and the ways from them to sign-in and back. */
public class ActivateTest extends AppTest {

    private static int page(ActivateActivity activity) {
        return ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem();
    }

    /** Taps the view on the activation screen, follows it to sign-in and presses Back there. */
    private static ActivateActivity signInAndBack(ActivateActivity activity, int viewId, int mode) {
        activity.findViewById(viewId).performClick();
        // The activation screen finishes when it hands over to sign-in. Back must therefore start
        // a new one that returns to the right page.
        assertTrue(activity.isFinishing());
        SignInActivity signIn = startNext(activity, SignInActivity.class);
        // The mode tells sign-in which way it was reached; -1 shows up if the extra is missing.
        assertEquals(mode, signIn.getIntent().getIntExtra("com.brinotro.jjg.teacher.Int", -1));
        signIn.onBackPressed();
        assertTrue(signIn.isFinishing());
        ActivateActivity back = startNext(signIn, ActivateActivity.class);
        // Lets the new screen move its pager to the page it was left from.
        shadowOf(Looper.getMainLooper()).idle();
        return back;
    }

    @Test
    public void introLeadsToWaysAndEachWayToSignInAndBack() {
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        SplashActivity splash = startNext(root, SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        ActivateActivity activate = startNext(splash, ActivateActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, page(activate));

        // The intro page's sign-in link: mode 0, and Back returns to the intro page.
        ActivateActivity intro = signInAndBack(activate, R.id.login_tv, 0);
        assertEquals(0, page(intro));

        // Moves the pager from the intro page to the way page.
        intro.findViewById(R.id.activate_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page(intro));

        // The way page's account way: mode 1, and Back returns to the way page.
        ActivateActivity ways = signInAndBack(intro, R.id.activate_by_jjg, 1);
        assertEquals(1, page(ways));
    }
}
