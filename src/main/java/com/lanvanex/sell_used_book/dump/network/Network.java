package com.lanvanex.sell_used_book.dump.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;
import com.lanvanex.sell_used_book.dump.utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Query-string GET requests whose JSON reply goes back to a VolleyResponse with the caller's tag,
 * and form POSTs whose text reply goes to the caller's listener. One instance per process, holding
 * the application context.
 */
public class Network {
    private static Network mInstance;
    private final Context mContext;

    private Network(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized Network getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new Network(context);
        }
        return mInstance;
    }

    /**
     * Success calls onResponse2(tag, json). Failure calls onResponse(null), which is where the
     * callers close their progress dialogs.
     */
    public void requestWithJsonObject(String url, final VolleyResponse listener, final String tag) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    listener.onResponse2(tag, response);
                } catch (JSONException e) {
                    Log.e("Network", tag + ": " + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Network", tag + ": " + error);
                listener.onResponse(null);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("token", MyApplication.getToken());
                return headers;
            }
        };
        request.setTag(tag);
        MyApplication.getInstance().getRequestQueue().add(request);
    }

    /** POSTs the form fields, with the device fields of Utils.EncryptParams added, and the token header. */
    public void postForm(String url, final Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        StringRequest request = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("token", MyApplication.getToken());
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                return Utils.EncryptParams(params);
            }
        };
        MyApplication.getInstance().getRequestQueue().add(request);
    }
}
