package com.talrerix.zmjlib.utils.http;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts to the server through one Volley queue. Paths are relative to API_URL_PREFIX; a reply is
 * a JSON object whose "code" and "msg" are handed on with it.
 */
public class HttpRequest {
    /**
     * The server's address: the internet server, or the LAN one chosen on the network screen.
     */
    public static String API_URL_PREFIX = "http://203.0.113.10:8090";

    private static HttpRequest instance;
    private RequestQueue mQueue;

    private HttpRequest(Context context) {
        mQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized HttpRequest getInstance(Context context) {
        if (instance == null) {
            instance = new HttpRequest(context);
        }
        return instance;
    }

    /**
     * Posts the params as form fields and returns the queued request.
     */
    public StringRequest post(String url, final Map<String, String> params, HttpListener listener) {
        StringRequest request = new StringRequest(Request.Method.POST, API_URL_PREFIX + url,
                onReply(listener), onError(listener)) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        mQueue.add(request);
        return request;
    }

    /**
     * Posts the params as multipart/form-data, files included.
     */
    public void uploadFile(String url, MultipartRequestParams params, HttpListener listener) {
        final String boundary = "----zmj" + System.currentTimeMillis();
        final byte[] body;
        try {
            body = params.getBody(boundary);
        } catch (IOException e) {
            listener.onErrorResponse(new VolleyError(e));
            return;
        }
        mQueue.add(new StringRequest(Request.Method.POST, API_URL_PREFIX + url,
                onReply(listener), onError(listener)) {
            @Override
            public String getBodyContentType() {
                return "multipart/form-data; boundary=" + boundary;
            }

            @Override
            public byte[] getBody() {
                return body;
            }
        });
    }

    private Response.Listener<String> onReply(final HttpListener listener) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String reply) {
                JSONObject json;
                try {
                    json = new JSONObject(reply);
                } catch (JSONException e) {
                    listener.onErrorResponse(new ParseError(e));
                    return;
                }
                listener.onResponse(json.optString("code"), json.optString("msg"), json);
            }
        };
    }

    private Response.ErrorListener onError(final HttpListener listener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onErrorResponse(error);
            }
        };
    }

    public interface HttpListener {
        /**
         * @param res the reply's "code", "0" on success
         * @param msg the reply's "msg"
         */
        void onResponse(String res, String msg, JSONObject response);

        void onErrorResponse(VolleyError error);
    }
}
