/*
 * Callbacks for an Hfive request, giving either a result text or a failure message.
 */
package com.welretia.sdk.Hfive;

public interface HfiveListener {

    void response(String result);

    void failure(String msg);

    interface CheckPayListener {
        void response();
    }
}
