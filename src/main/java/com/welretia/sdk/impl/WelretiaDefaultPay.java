/*
 * Declares no members, so it adds no behaviour.
 */
package com.welretia.sdk.impl;

public class WelretiaDefaultPay {
}
