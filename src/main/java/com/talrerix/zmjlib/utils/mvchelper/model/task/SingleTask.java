/*
 * One-shot task that POSTs form fields to a URL through the HttpRequest helper and passes the
 * parsed JSON to the task framework. A result code of "0" sends the response object as data. Any
 * other code becomes an MVCException carrying the server message, and transport failures pass the
 * VolleyError through unchanged. The Volley request is returned wrapped in a VolleyRequestHandle
 * as the task's handle. setUrl and setPostParams are meant to be called before execute.
 */
package com.talrerix.zmjlib.utils.mvchelper.model.task;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrerix.zmjlib.utils.http.HttpRequest;
import com.talrerix.zmjlib.utils.mvchelper.MVCException;
import com.talrerix.zmjlib.utils.mvchelper.VolleyRequestHandle;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.shizhefei.task.IAsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SingleTask implements IAsyncTask<JSONObject> {
    private Context mCxt;
    //post url
    private String mUrl;
    private Map<String, String> mParamsPost;

    public SingleTask(Context cxt) {
        mCxt = cxt;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * A null map becomes a new empty HashMap, so the request is sent with no fields; a map that
     * was set is handed over as is.
     */
    private Map<String, String> getPostParams() {
        if (mParamsPost == null)
            return new HashMap<>();
        return mParamsPost;
    }

    public void setPostParams(Map<String, String> postParams) {
        mParamsPost = postParams;
    }

    @Override
    public RequestHandle execute(ResponseSender<JSONObject> responseSender) throws Exception {
        return post(responseSender);
    }

    private RequestHandle post(final ResponseSender<JSONObject> sender) {

        StringRequest sr = HttpRequest.getInstance(mCxt).post(mUrl, getPostParams(), new HttpRequest.HttpListener(){
            @Override
            public void onResponse(String res, String msg, JSONObject response) {
                // "0" is the success code; any other code, e.g. "1" with a message, becomes an
                // MVCException whose message TaskCallback shows in a toast.
                if(res.equals("0")){
                    sender.sendData(response);
                }else{
                    sender.sendError(new MVCException(msg));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport-level failures keep their VolleyError type, which lets TaskCallback
                // tell them apart from MVCException.
                sender.sendError(error);
            }
        });
        return new VolleyRequestHandle(sr);
    }
}
