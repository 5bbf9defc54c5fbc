/*
 * Robolectric tests of the TapTap user side, reached through WelretiaSDK. Each test builds a fresh
 * activity and initialises the SDK with a TestGame that records every callback as text. It then
 * idles the main looper and takes the user. The tests check that login reports a UUID-length id,
 * that a missing client ID fails, that exit finishes only after the positive button, and which
 * method names the user and pay sides report as supported.
 */
package com.welretia.channel.taptap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.welretia.account.UserInfo;
import com.welretia.sdk.IUser;
import com.welretia.sdk.SDKParams;
import com.welretia.sdk.TestGame;
import com.welretia.sdk.WelretiaSDK;

import java.util.Arrays;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TapTapUserTest {

    private Activity activity;
    private TestGame game;
    private IUser user;

    @Before
    public void initSDK() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        game = new TestGame();
        WelretiaSDK.getInstance().init(activity, game);
        // Runs whatever init posted to the main looper before the test body starts.
        TestGame.idleFor(0);
        user = WelretiaSDK.getInstance().getUser();
    }

    private void answerExit(int button) {
        user.exit();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        TestGame.idleFor(0);
    }

    @Test
    public void loginSignsInWithTheClientId() {
        user.login();
        // The id is read back from UserInfo, which also checks that login stored it before the
        // game heard it.
        assertEquals(Arrays.asList("login " + UserInfo.getUid()), game.events);
        // A UUID in text form is 36 characters long, hyphens included.
        assertEquals(36, UserInfo.getUid().length());
    }

    @Test
    public void loginFailsWithoutClientId() {
        // Empty properties give a null client ID, so the login fails before any id is made.
        TapTapSDK.getInstance().initSDK(activity, new SDKParams(new Properties()));
        user.login();
        assertEquals(Arrays.asList("login failed TapTap client ID is not set"), game.events);
    }

    @Test
    public void exitAsksThenFinishesTheGame() {
        // Cancel comes first to show that only the positive answer finishes the activity.
        answerExit(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        answerExit(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void supportQueriesNameOnlyWhatIsDone() {
        assertTrue(user.isSupportMethod("login"));
        assertTrue(user.isSupportMethod("exit"));
        assertFalse(user.isSupportMethod("logout"));
        assertTrue(WelretiaSDK.getInstance().getPay().isSupportMethod("pay"));
        assertFalse(WelretiaSDK.getInstance().getPay().isSupportMethod("login"));
    }
}
