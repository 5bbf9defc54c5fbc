/*
 * Keeps the signed-in player's id in one static field; it is null until set.
 */
package com.welretia.account;

/**
 * The signed-in player.
 */
public class UserInfo {

    private static String uid;

    public static String getUid() {
        return uid;
    }

    public static void setUid(String uid) {
        UserInfo.uid = uid;
    }
}
