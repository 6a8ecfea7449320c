/*
 * Checks the app's start with no server to reach: the splash waits out its delay and then routes
 * by two shared-preference flags, is_first and is_login, to the guide, the login screen or the
 * main screen. Each test sets the flags it needs, runs the splash through afterSplash and then
 * drives the screen it was routed to, checking either the next started activity or which tab
 * fragment is showing.
 */
package com.zenroro.technicalsearch.mainui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.login.GuideActivity;
import com.zenroro.technicalsearch.login.TCLoginActivity;
import com.zenroro.technicalsearch.mainui.list.TCUGCListFragment;
import com.zenroro.technicalsearch.userinfo.TCUserInfoFragment;
import com.zenroro.technicalsearch.util.SpUtils;
import com.zenroro.technicalsearch.util.Url;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: splash routing, the first-run guide, and the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Before
    public void noServer() {
        // Points the app at a port where nothing listens, so no request the screens make can reach
        // a server.
        Url.baseUrl = "http://127.0.0.1:1/";
    }

    /** Starts the splash, lets its delay pass and answers the intent it started next. */
    private static Intent afterSplash() {
        Activity splash = Robolectric.buildActivity(TCSplashActivity.class).setup().get();
        // Advances the main looper's clock by 2000 ms so the splash's delayed routing runs without
        // waiting in real time.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunGoesThroughTheGuideToLogin() {
        Intent next = afterSplash();
        // With is_first unset, the splash routes to the guide.
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        View entry = guide.findViewById(R.id.iv_entry_app);
        ((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(2);
        // After the pager moves to page 2, the third, the entry button is visible.
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        assertEquals(TCLoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // Entering the app stores is_first = 1, which the next two tests set by hand to skip the
        // guide.
        assertEquals(1, SpUtils.getSharedIntData(guide, "is_first"));
    }

    @Test
    public void startAfterTheGuideWithNobodyLoggedInGoesToLogin() {
        SpUtils.setSharedIntData(RuntimeEnvironment.getApplication(), "is_first", 1);
        assertEquals(TCLoginActivity.class.getName(), afterSplash().getComponent().getClassName());
    }

    @Test
    public void loggedInStartReachesMainWhoseTabsSwitch() {
        SpUtils.setSharedIntData(RuntimeEnvironment.getApplication(), "is_first", 1);
        SpUtils.setSharedIntData(RuntimeEnvironment.getApplication(), "is_login", 1);
        Intent next = afterSplash();
        assertEquals(TCMainActivity.class.getName(), next.getComponent().getClassName());
        TCMainActivity main = Robolectric.buildActivity(TCMainActivity.class, next).setup().get();
        main.findViewById(R.id.main_mine_tv).performClick();
        // Idling lets the fragment transaction from the tab click commit before the fragments are
        // inspected.
        shadowOf(main.getMainLooper()).idle();
        assertTrue(shown(main, TCUserInfoFragment.class));
        assertFalse(shown(main, TCUGCListFragment.class));
        main.findViewById(R.id.main_home_tv).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertTrue(shown(main, TCUGCListFragment.class));
        assertFalse(shown(main, TCUserInfoFragment.class));
    }

    private static boolean shown(TCMainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                // Only the first fragment of the type is judged; it counts as shown when it is
                // added and not hidden.
                return f.isAdded() && !f.isHidden();
            }
        }
        return false;
    }
}
