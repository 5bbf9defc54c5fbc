package com.welretia.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.welretia.sdk.TestGame;
import com.welretia.sdk.WelretiaSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The game's part, with Robolectric as the host: {@code mvn -q test -Dtest=ExampleGame} starts it.
 * It logs in and opens the payment dialog, printing what the SDK tells the game.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fresh TestGame becomes the listener, so everything the SDK reports is printed.
            WelretiaSDK.getInstance().init(this, new TestGame());
        }
    }

    @Test
    public void play() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Moves the clock a second on before paying, as the pay tests do before every pay.
        TestGame.idleFor(1000);
        WelretiaSDK.getInstance().getUser().login();
        WelretiaSDK.getInstance().getPay().pay(TestGame.order("6"));
        TestGame.idleFor(0);
        // Looked up by name at run time; a missing PaymentText gives id 0, so findViewById returns
        // null.
        TextView text = ShadowAlertDialog.getLatestAlertDialog().findViewById(game.getResources().getIdentifier("PaymentText", "id", game.getPackageName()));
        System.out.println("payment dialog: " + text.getText());
    }
}
