/*
 * Paged async list source where refresh asks for page 1 and loadMore asks for the page after
 * currentPage. Each request URL is the base URL followed by the page number and the page size.
 * hasMore compares currentPage with maxPage, so paging continues only while the current page is
 * below the last page. The page size defaults to 10 and can be changed with setPagenum before
 * loading.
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

public class ListDataSrcPaged implements IAsyncDataSource<List<ResultBean>> {
    private Context mCxt;
    private String mUrl;
    //post paramsters
    private Map<String, Object> mParams;

    /**
     * 1-based number of the last page loaded; loadMore asks for currentPage + 1, e.g. 2 when only
     * page 1 has been loaded.
     */
    private int currentPage = 1;
    private int pagenum = 10;
    /**
     * Highest page number; hasMore is true only while currentPage is below it, and its default of
     * 0 keeps hasMore false.
     */
    private int maxPage;

    public ListDataSrcPaged(Context cxt, String url) {
        mCxt = cxt;
        mUrl = url;
    }

    private JSONObject getPostParams() {
        JSONObject params = null;
        try {
            if (mParams == null) {
                params = new JSONObject("{}");
            } else {
                params = new JSONObject(mParams);
            }
        } catch (JSONException e) {

        }
        return params;
    }

    public void setPostParams(Map<String, Object> params) {
        this.mParams = params;
    }

    public void setPagenum(int pagenum) {
        this.pagenum = pagenum;
    }

    @Override
    public RequestHandle refresh(ResponseSender<List<ResultBean>> responseSender) throws Exception {
        return getData(responseSender, 1);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<ResultBean>> responseSender) throws Exception {
        return getData(responseSender, currentPage + 1);
    }

    @Override
    public boolean hasMore() {
        return currentPage < maxPage;
    }

    private RequestHandle getData(final ResponseSender<List<ResultBean>> sender, int page) {
        // Example: base "api/items", page 3 and pagenum 10 give "api/items/3/10".
        String url = mUrl + "/" + page + "/" + pagenum;
        return null;
    }
}
