/*
 * Async list source that loads its data in one request without paging: refresh goes through post,
 * loadMore returns null and hasMore reports false, so there is no next page. The caller sets the
 * URL and an optional map of POST parameters before refreshing.
 */
package com.talrerix.zmjlib.utils.mvchelper.model.datasource;

import android.content.Context;

import com.talrerix.zmjlib.utils.mvchelper.ResultBean;
import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 不分页
 */
public class ListDataSrc implements IAsyncDataSource<List<ResultBean>> {
    private Context mCxt;
    //post url
    private String mUrl;
    /**
     * POST parameters as an object map; stays null until setPostParams is called.
     */
    private Map<String, Object> mParamsPost;

    public ListDataSrc(Context cxt) {
        mCxt = cxt;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * Builds the JSON body from the parameter map, or an empty "{}" object when no map was set.
     */
    private JSONObject getPostParams() {
        JSONObject params = null;
        try {
            if (mParamsPost == null) {
                params = new JSONObject("{}");
            } else {
                params = new JSONObject(mParamsPost);
            }
        } catch (JSONException e) {

        }
        return params;
    }

    public void setPostParams(Map<String, Object> params) {
        this.mParamsPost = params;
    }

    @Override
    public RequestHandle refresh(ResponseSender<List<ResultBean>> responseSender) throws Exception {
        return post(responseSender);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<ResultBean>> responseSender) throws Exception {
        return null;
    }

    /**
     * Returning false marks the list as complete after the first load.
     */
    @Override
    public boolean hasMore() {
        return false;
    }

    private RequestHandle post(final ResponseSender<List<ResultBean>> sender) {
        return null;
    }

}
