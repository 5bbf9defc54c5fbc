/*
 * Implements the SDK pay interface by showing an in-app dialog and turning the user's choice into
 * an SDK success or failure callback. pay rejects double taps and checks the amount with
 * AccountManager unless NoLimitMode is set. It then opens, on the main thread, either the real
 * payment dialog or, in TestMode, a test dialog. In the real dialog the WX button fetches a link
 * through HfivePay, while the ZFB button opens a URL in a browser. Both paths wait 2.5 s and then
 * show a confirmation dialog whose button reports onPaid from static product and order fields. All
 * dialogs share the static m_View, which each openDialog replaces.
 */
package com.welretia.sdk.channel.official;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welretia.account.AccountManager;
import com.welretia.account.UserInfo;
import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.Hfive.HfiveListener;
import com.welretia.sdk.Hfive.HfivePay;
import com.welretia.sdk.IPay;
import com.welretia.sdk.PayParams;
import com.welretia.sdk.PayResult;
import com.welretia.sdk.channel.official.alipay.AlipayPay;
import com.welretia.sdk.channel.official.wxpay.WeChatPay;
import com.welretia.sdk.impl.WelretiaDefaultPay;
import com.welretia.sdk.log.LogUtil;
import com.welretia.sdk.utils.GUtils;

public class WelretiaOfficialPay implements IPay {

    private static final LogUtil logUtil = LogUtil.of("WelretiaOfficial", "支付");

    private Activity activity;
    private WeChatPay weChatPay;
    private AlipayPay alipayPay;
    private WelretiaDefaultPay defaultPay;

    /**
     * The two mode flags are read inside the posted runnable, so a pay call that arrives before it
     * runs still sees the defaults: TestMode true and NoLimitMode false.
     */
    public WelretiaOfficialPay(final Activity activity) {
        logUtil.progress("new WelretiaOfficialPay");
        this.activity = activity;
        this.defaultPay = new WelretiaDefaultPay();

        WelretiaSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                alipayPay = new AlipayPay(activity);
                weChatPay = new WeChatPay(activity);
                TestMode = WelretiaSDK.getInstance().getSDKParams().getBoolean("TestMode");
                NoLimitMode = WelretiaSDK.getInstance().getSDKParams().getBoolean("NoLimitMode");
            }
        });
    }

    @Override
    public boolean isSupportMethod(String s) {
        // Only the exact string "pay" returns true; a null argument throws NullPointerException.
        if (s.equals("pay")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * These are static, so every instance shares them and each pay call or dialog overwrites the
     * previous values.
     */
    static Boolean TestMode = true;
    static Boolean NoLimitMode = false;
    static AlertDialog mAlertDialog, mCheckPayDialog;
    static PayParams mPayParams;
    static String m_productId, m_orderId;
    /**
     * m_View always points to the layout inflated most recently. Every findViewById on it must
     * follow the openDialog call that inflated the intended dialog.
     */
    static View m_View;

    @Override
    public void pay(PayParams payParams) {
        // A call less than 500 ms after the previous click check is dropped silently, with no
        // failure callback.
        if (isNotFastClick()) {
            mPayParams = payParams;
            // The price is parsed as an int, so "6" gives 6 but "6.00" throws
            // NumberFormatException.
            int payprice = Integer.parseInt(payParams.getPrice());
            String productId = payParams.getProductId();
            String cpOrderId = payParams.getCpOrderId();
            GUtils.getDeviceID(activity);
            String uId = UserInfo.getUid();
            String appId = WelretiaSDK.getInstance().getAppID();

            // Without NoLimitMode the amount must pass the account check, and a rejection ends in
            // onPayFailed with no dialog shown.
            if (AccountManager.getInstance().checkPaymentAmount(payprice) || NoLimitMode) {
                logUtil.progress("pay");

                WelretiaSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TestMode) {
                            // openDialog sets m_View, so the view lookups below find views in this
                            // dialog's layout.
                            mAlertDialog = openDialog("dialog_payment");
                            TextView mTextView = m_View.findViewById(getId("PaymentText"));
                            mTextView.setText("支付 " + payParams.getPrice() + "元 购买【" + payParams.getProductName() + "】");

                            TextView mButton_pay_wx = m_View.findViewById(getId("payfor_weixin"));//微信支付
                            mButton_pay_wx.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    // lastClickTime is shared with pay, so a tap within 500 ms of
                                    // the pay call itself is ignored.
                                    if (isNotFastClick()) {
                                        HfivePay.getInstance().getHfivePayLink_WX(activity, appId, productId, uId, cpOrderId, new HfiveListener() {
                                            @Override
                                            public void response(String result) {
                                                // The ids are stored only after a link is returned;
                                                // checkpayfor reads them when the user later
                                                // confirms.
                                                m_productId = productId;
                                                m_orderId = cpOrderId;
                                                HfivePay.getInstance().HfivePayfor(activity, result, new HfiveListener.CheckPayListener() {
                                                    @Override
                                                    public void response() {
                                                        // After 2500 ms the confirmation dialog opens so the
                                                        // user can report that the payment finished.
                                                        new Handler().postDelayed(new Runnable() {
                                                            public void run() {
                                                                checkPay();
                                                            }
                                                        }, 2500);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void failure(String msg) {
                                                WelretiaSDK.getInstance().onPayFailed("支付失败");
                                                Toast.makeText(activity, "支付发起失败:" + msg, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        // The dialog closes as soon as the request starts, before
                                        // any response or failure arrives.
                                        mAlertDialog.dismiss();
                                    }
                                }
                            });

                            TextView mButton_pay_zfb = m_View.findViewById(getId("payfor_zhifubao"));//支付宝支付
                            mButton_pay_zfb.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (isNotFastClick()) {
                                        // The four values are joined into the query without URL
                                        // encoding.
                                        Uri uri = Uri.parse("https://iappay.payvendor.example/API/server/alipayeasy/wappay.php?clientId=" + appId + "&cpOrderId=" + cpOrderId + "&productId=" + productId + "&uid=" + uId);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        activity.startActivity(intent);

                                        m_productId = productId;
                                        m_orderId = cpOrderId;

                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                checkPay();
                                            }
                                        }, 2500);
                                    }
                                    // Unlike the WX button, this dismiss also runs when the tap
                                    // was rejected as too fast.
                                    mAlertDialog.dismiss();
                                }
                            });

                            ImageView mButton_pay_exit = m_View.findViewById(getId("payment_exit"));
                            mButton_pay_exit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mAlertDialog.dismiss();
                                    WelretiaSDK.getInstance().onPayFailed("支付失败");
                                }
                            });
                        } else {
                            mAlertDialog = openDialog("dialog_test_payment");
                            TextView mButton_pay_zhifu = m_View.findViewById(getId("payfor_zhifu"));
                            mButton_pay_zhifu.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The test button reports success directly, without any
                                    // network request.
                                    AccountManager.getInstance().subAmount();
                                    mAlertDialog.dismiss();
                                    // A price that does not parse leaves payAmount at 0, so 0 is
                                    // reported. Otherwise the total is buyNum × price: buyNum 2
                                    // and price "6.5" give 13.0.
                                    double payAmount = 0;
                                    try {
                                        payAmount = Double.parseDouble(payParams.getPrice());
                                    } catch (NumberFormatException e) {
                                        Log.d("ATSDK", "price is not double type");
                                    }
                                    WelretiaSDK.getInstance().onPaid(
                                            new PayResult(payParams.getProductId(), "0000000000000000000", payParams.getProductName(), payParams.getExtension()),
                                            payParams.getBuyNum() * payAmount
                                    );
                                }
                            });

                            ImageView mButton_pay_Testexit = m_View.findViewById(getId("payment_text_exit"));
                            mButton_pay_Testexit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mAlertDialog.dismiss();
                                    WelretiaSDK.getInstance().onPayFailed("支付失败");
                                }
                            });
                        }
                    }
                });
            } else {
                WelretiaSDK.getInstance().onPayFailed("支付失败");
            }
        }
    }

    /**
     * Only the "payforsuccess" button closes this dialog, because openDialog makes it
     * non-cancelable. That button reports success and then dismisses.
     */
    protected void checkPay() {
        mCheckPayDialog = openDialog("dialog_checkpayfor");
        Button mButton_checkpayfor = m_View.findViewById(getId("payforsuccess"));//已完成
        mButton_checkpayfor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkpayfor();
                mCheckPayDialog.dismiss();
            }
        });

    }

    /**
     * getIdentifier returns 0 when the package has no id of that name.
     */
    private int getId(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private int getStyle(String name) {
        return activity.getResources().getIdentifier(name, "style", activity.getPackageName());
    }

    /**
     * Setting the builder as non-cancelable means back presses and outside taps do not close the
     * dialog, so only a button handler can. The layout is found by resource name and stored in
     * m_View as a side effect.
     */
    private AlertDialog openDialog(String DialogName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, getStyle("MyTheme"));
        m_View = LayoutInflater.from(activity).inflate(activity.getResources().getIdentifier(DialogName, "layout", activity.getPackageName()), null);
        builder.setCancelable(false);
        builder.setView(m_View);
        AlertDialog dialog = builder.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        return dialog;
    }

    /**
     * This reports the ids stored by the latest WX or ZFB tap, with "H5" as the extension. The
     * price is parsed as a Double, so "6" gives 6.0 and non-numeric text throws
     * NumberFormatException.
     */
    private void checkpayfor() {
        WelretiaSDK.getInstance().onPaid(
                new PayResult(m_productId, m_orderId, mPayParams.getProductName(), "H5"),
                Double.valueOf(mPayParams.getPrice())
        );
    }

    private static final int MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;

    /**
     * The result is true when at least 500 ms have passed since the previous call; the very first
     * call compares against 0 and so passes. lastClickTime is updated even on rejected calls, so
     * taps every 300 ms keep being rejected.
     */
    private boolean isNotFastClick() {
        boolean flag = false;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = currentClickTime;
        return flag;
    }
}
