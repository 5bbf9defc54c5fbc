/*
 * User-side contract that WelretiaSDK.getUser returns. isSupportMethod says which of these calls a
 * channel carries out, for example login and exit but not logout in the tests.
 */
package com.welretia.sdk;

public interface IUser {

    boolean isSupportMethod(String methodName);

    void switchLogin();

    void loginCustom(String customParams);

    void queryAntiAddiction();

    void exit();

    void login();

    void logout();

    void submitExtraData(UserExtraData extraData);

    void realNameRegister();

    void postGiftCode(String code);

    boolean showAccountCenter();
}
