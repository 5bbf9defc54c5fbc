package com.welretia.sdk;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The game's side in the tests and the example: it prints and keeps what the SDK tells it.
 */
public class TestGame implements WelretiaSDKListener {

    /**
     * Public and mutable so tests can assert on the exact order of events, or add their own.
     */
    public final List<String> events = new ArrayList<>();

    private void hear(String event) {
        System.out.println("game heard: " + event);
        events.add(event);
    }

    @Override
    public void onLoginResult(String uid) {
        hear("login " + uid);
    }

    @Override
    public void onLoginFailed(String msg) {
        hear("login failed " + msg);
    }

    @Override
    public void onPaid(PayResult result, double amount) {
        // Fields print as they are, null as "null"; amount prints as a double, e.g. 18.0.
        hear("paid " + result.getProductId() + " " + result.getOrderId() + " " + result.getProductName() + " " + result.getExtension() + " " + amount);
    }

    @Override
    public void onPayFailed(String msg) {
        hear("pay failed " + msg);
    }

    /**
     * A fixed order: gem60, three units, cpOrderId order-1, extension ext; only the price varies.
     */
    public static PayParams order(String price) {
        PayParams params = new PayParams();
        params.setProductId("gem60");
        params.setProductName("60钻石");
        params.setPrice(price);
        params.setBuyNum(3);
        params.setCpOrderId("order-1");
        params.setExtension("ext");
        return params;
    }

    /** Moves the main looper's clock on, running what falls due. */
    public static void idleFor(long millis) {
        // idleFor(0) runs only what is already due; posts delayed into the future wait for the
        // clock.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until a network answer makes done true, for ten seconds at most. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // done is checked before each sleep; 200 rounds of 50 ms make ten seconds, after which it
        // returns quietly and the assertions decide.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            idleFor(0);
        }
    }
}
