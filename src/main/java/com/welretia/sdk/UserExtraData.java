/*
 * Empty type passed to IUser.submitExtraData; it holds no data.
 */
package com.welretia.sdk;

public class UserExtraData {
}
