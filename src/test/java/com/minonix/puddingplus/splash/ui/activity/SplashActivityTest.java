/*
 * Starts the splash screen three times, with one more account step before each start. With no
 * account it leads to pre-login, with a signed-in account and no robot to adding a robot, and with
 * a bound robot to home.
 */
package com.minonix.puddingplus.splash.ui.activity;

import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.account.ui.activity.PreLoginActivity;
import com.minonix.puddingplus.bind.ui.activity.PreAddPuddingActivity;
import com.minonix.puddingplus.home.ui.activity.HomePageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends CloudTestCase {

    private static SplashActivity start() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void leadsToPreLoginAddRobotOrHomeByTheAccount() throws Exception {
        follow(start(), PreLoginActivity.class);
        signIn("13800005007");
        follow(start(), PreAddPuddingActivity.class);
        bindRobot("pd-acct-7");
        follow(start(), HomePageActivity.class);
    }
}
