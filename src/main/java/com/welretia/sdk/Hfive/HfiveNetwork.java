/*
 * Fetches a payment link or page over HTTP with Volley and passes the outcome to a caller-supplied
 * listener. Each public entry point first stores the context and listener in static fields and
 * then starts a request. The callbacks read those fields only when the response arrives, so a
 * second call before the first finishes redirects the first result to the newer listener. The WX
 * path sends a GET with the caller's query appended to a fixed base and counts only bodies
 * starting with "https" as success. The ZFB path POSTs four form fields that the caller saved in
 * static fields beforehand.
 */
package com.welretia.sdk.Hfive;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HfiveNetwork {

    /**
     * The JVM initializes this holder class once, on the first call to getInstance, so every
     * caller shares one instance created at that moment.
     */
    private static class HfiveHolder {
        private static final HfiveNetwork sInstance = new HfiveNetwork();
    }

    public static HfiveNetwork getInstance() {
        return HfiveHolder.sInstance;
    }

    static Context m_context;

    static HfiveListener m_listener;

    static String wx_url = "https://h5.payvendor.example/h5.html?";

    /**
     * pay_url is joined straight after the "?" ending wx_url, so it must already be an encoded
     * query string such as "a=1&b=2".
     */
    public void GetHfivePayLink(Context context, String pay_url, HfiveListener listener) {
        m_context = context;
        m_listener = listener;
        CreateHttps_WX(pay_url);
    }

    static String zfb_url = "https://iappay.payvendor.example/API/server/alipayeasy/wappay.php \n";

    /**
     * The map built here is only logged. The POST body comes from getParams reading the static
     * fields, so these assignments must happen before CreateHttps_ZFB.
     */
    public void GetHfivePayLink(Context context, String appID, String productNo, String productId, String uId, HfiveListener listener) {
        m_context = context;
        m_listener = listener;
        m_appID = appID;
        m_cpOrderId = productNo;
        m_productId = productId;
        m_uId = uId;
        Map<String, String> map = new HashMap<>();
        map.put("clientId", appID);
        map.put("cpOrderId", productNo);
        map.put("productId", productId);
        map.put("uid", uId);
        Log.d("WelretiaSDK", "Map=" + new JSONObject(map));
        CreateHttps_ZFB();
    }

    static String m_appID;

    static String m_cpOrderId;

    static String m_productId;

    static String m_uId;

    private void CreateHttps_ZFB() {
        // Each call creates its own request queue from the stored context, so m_context must be
        // set before this runs.
        RequestQueue mQueue = Volley.newRequestQueue(m_context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, zfb_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        m_listener.response(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                m_listener.failure(error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("clientId", m_appID);
                map.put("cpOrderId", m_cpOrderId);
                map.put("productId", m_productId);
                map.put("uid", m_uId);
                return map;
            }
        };
        mQueue.add(stringRequest);
    }

    private void CreateHttps_WX(String pay_url) {
        RequestQueue mQueue = Volley.newRequestQueue(m_context);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, wx_url + pay_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("H5Pay", response);
                        if (response.startsWith("https")) {
                            m_listener.response(response);
                        } else {
                            m_listener.failure(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("H5Pay", error.toString());
                m_listener.failure(error.toString());
            }
        });
        // Each attempt waits up to 50000 ms, that is 50 seconds, before timing out.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {

            }
        });
        mQueue.add(stringRequest);
    }
}
