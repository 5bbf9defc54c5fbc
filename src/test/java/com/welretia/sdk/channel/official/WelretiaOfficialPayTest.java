/*
 * Robolectric tests of the official pay side: test mode, the close buttons, the payment limit, and
 * browser H5 payments for WeChat and Alipay against a local PayVendorServer. Before each test the
 * static lastClickTime and AccountManager's remaining amount are reset by reflection, an activity
 * is built, the SDK is initialised with a recording TestGame, and uid-7 is set as the player.
 * Every pay and click helper first moves the main looper clock on by 1000 ms and idles afterwards,
 * so posted work runs before the assertions.
 */
package com.welretia.sdk.channel.official;

import static com.welretia.account.AccountManager.PAYMENT_LIMIT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.welretia.account.AccountManager;
import com.welretia.account.UserInfo;
import com.welretia.sdk.IPay;
import com.welretia.sdk.TestGame;
import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.Hfive.HfiveListener;
import com.welretia.sdk.Hfive.HfiveNetwork;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import payvendor.PayVendorServer;

@RunWith(RobolectricTestRunner.class)
public class WelretiaOfficialPayTest {

    /**
     * The exact event text the game records when a payment fails.
     */
    private static final String PAY_FAILED = "pay failed 支付失败";

    private Activity activity;
    private TestGame game;
    private IPay pay;

    @Before
    public void initSDK() throws Exception {
        // Statics live on between tests, while each test's clock starts anew.
        setField(WelretiaOfficialPay.class, null, "lastClickTime", 0L);
        // AccountManager is a process-wide singleton, so spending left over from an earlier test
        // would otherwise lower the amount available here.
        setField(AccountManager.class, AccountManager.getInstance(), "amountLeft", PAYMENT_LIMIT);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        game = new TestGame();
        WelretiaSDK.getInstance().init(activity, game);
        TestGame.idleFor(0);
        UserInfo.setUid("uid-7");
        pay = WelretiaSDK.getInstance().getPay();
    }

    /**
     * Writes a possibly private field by reflection; pass a null target for static fields.
     */
    private static void setField(Class<?> owner, Object target, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private void pay(String price) {
        TestGame.idleFor(1000);
        pay.pay(TestGame.order(price));
        TestGame.idleFor(0);
    }

    private void click(String id) {
        TestGame.idleFor(1000);
        // Views are found by resource name in the latest dialog. An unknown name gives id 0 and a
        // null view, so performClick would throw.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())).performClick();
        TestGame.idleFor(0);
    }

    private void payH5(String button, String uid) throws Exception {
        // TestMode is static and keeps whatever the previous test left, so each H5 run sets it
        // explicitly.
        WelretiaOfficialPay.TestMode = false;
        UserInfo.setUid(uid);
        try (PayVendorServer server = new PayVendorServer()) {
            // Points the WeChat request at the local server; the address ends in ? so that the
            // order query can follow it.
            setField(HfiveNetwork.class, null, "wx_url", server.url("/h5.html?"));
            pay("6");
            click(button);
            // The wait ends as soon as the pay link has started an activity or the game has heard
            // anything, so both success and failure stop it, within ten seconds.
            TestGame.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null || !game.events.isEmpty());
        }
    }

    /** Pays in the browser: the link opens, and 已完成 in the check dialog 2.5 s later reports the payment. */
    private void payH5ThenConfirm(String button, String browsedUrl) throws Exception {
        payH5(button, "uid-7");
        // getNextStartedActivity also removes the intent, unlike the peek used during the wait.
        assertEquals(browsedUrl, shadowOf(activity).getNextStartedActivity().getDataString());
        TestGame.idleFor(2500);
        click("payforsuccess");
        assertEquals(Arrays.asList("paid gem60 order-1 60钻石 H5 6.0"), game.events);
    }

    @Test
    public void testModePaysBuyNumTimesPrice() {
        WelretiaOfficialPay.TestMode = true;
        pay("6");
        click("payfor_zhifu");
        // Price "6" times buyNum 3 from TestGame.order gives 18.0; the extension comes back as
        // ext, but the order id is not the game's order-1.
        assertEquals(Arrays.asList("paid gem60 0000000000000000000 60钻石 ext 18.0"), game.events);
    }

    @Test
    public void closeButtonsFailThePayment() {
        WelretiaOfficialPay.TestMode = true;
        pay("6");
        // In test mode the dialog closes through payment_text_exit, and otherwise through
        // payment_exit; both must report the same failure.
        click("payment_text_exit");
        WelretiaOfficialPay.TestMode = false;
        pay("6");
        click("payment_exit");
        assertEquals(Arrays.asList(PAY_FAILED, PAY_FAILED), game.events);
    }

    @Test
    public void testModePaymentsCountAgainstTheLimitUnlessNoLimitMode() {
        WelretiaOfficialPay.TestMode = true;
        // Paying all of PAYMENT_LIMIT (500) is expected to succeed and leave 0, so under
        // AccountManager's price <= amountLeft rule even 1 more is too much.
        pay(String.valueOf(PAYMENT_LIMIT));
        click("payfor_zhifu");
        // Clears the recorded dialogs so that the null check below sees only what the next payment
        // opens.
        ShadowAlertDialog.reset();
        pay("1");
        // Over the limit, no dialog opens and the failure arrives at once as the game's second
        // event.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(PAY_FAILED, game.events.get(1));
        // NoLimitMode is static and initSDK does not reset it, so it stays on for any later test
        // in the same JVM.
        WelretiaOfficialPay.NoLimitMode = true;
        pay("1");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // With the limit lifted the dialog shows, and nothing new is reported until a button is
        // pressed.
        assertEquals(2, game.events.size());
    }

    @Test
    public void weChatH5PayOpensTheLinkAndReportsPaidWhenDone() throws Exception {
        // The server answers its WeChat address followed by the unchanged query, so the link shows
        // the order query the pay side sent, field by field.
        payH5ThenConfirm("payfor_weixin", "https://h5.payvendor.example/wxpay?clientId=your-app-id&cpOrderId=order-1&productId=gem60&uid=uid-7");
    }

    @Test
    public void weChatH5ServerErrorFailsThePayment() throws Exception {
        // An empty uid makes the server answer an error text in place of a link, so no browser
        // starts and the game hears the failure.
        payH5("payfor_weixin", "");
        assertEquals(Arrays.asList(PAY_FAILED), game.events);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void alipayOpensWapPayAndReportsPaidWhenDone() throws Exception {
        payH5ThenConfirm("payfor_zhifubao", "https://iappay.payvendor.example/API/server/alipayeasy/wappay.php?clientId=your-app-id&cpOrderId=order-1&productId=gem60&uid=uid-7");
    }

    @Test
    public void alipayLinkPostsTheOrderAsAForm() throws Exception {
        try (PayVendorServer server = new PayVendorServer()) {
            // The URL carries a trailing space and newline, and the test still expects the order
            // to arrive, so the request must tolerate them.
            setField(HfiveNetwork.class, null, "zfb_url", server.url("/API/server/alipayeasy/wappay.php") + " \n");
            // This overload takes the order parts one by one, and the server reads them from the
            // posted form body, not from a query.
            HfiveNetwork.getInstance().GetHfivePayLink(activity, "app-1", "order-9", "gem60", "uid-7", new HfiveListener() {
                @Override
                public void response(String result) {
                    game.events.add(result);
                }

                @Override
                public void failure(String msg) {
                    game.events.add("failure " + msg);
                }
            });
            // The callback only adds to the list, so the first event ends the wait, whether it is
            // a page or a failure.
            TestGame.waitFor(() -> !game.events.isEmpty());
        }
        // The page repeats the posted cpOrderId, productId and uid, which shows that each one
        // reached the server under its own name.
        assertEquals(Arrays.asList("<p>支付宝支付: 订单 order-9, 商品 gem60, 玩家 uid-7</p>"), game.events);
    }
}
