package com.welretia.account;

/**
 * Keeps how much the player may still pay.
 */
public class AccountManager {

    /** What the player may pay in all, in yuan. */
    public static final int PAYMENT_LIMIT = 500;

    private static class AccountManagerHolder {
        private static final AccountManager sInstance = new AccountManager();
    }

    public static AccountManager getInstance() {
        return AccountManagerHolder.sInstance;
    }

    /**
     * Starts at PAYMENT_LIMIT; only subAmount changes it, and nothing here raises it again.
     */
    private int amountLeft = PAYMENT_LIMIT;
    private int checkedPrice;

    /**
     * Remembers the price and answers whether it fits in what is left.
     */
    public boolean checkPaymentAmount(int price) {
        checkedPrice = price;
        // A price equal to what is left still fits, e.g. 500 left and price 500.
        return price <= amountLeft;
    }

    /**
     * Takes the price last checked off what is left.
     */
    public void subAmount() {
        // Takes off the price of the latest checkPaymentAmount call; before any call checkedPrice
        // is 0.
        amountLeft -= checkedPrice;
    }
}
