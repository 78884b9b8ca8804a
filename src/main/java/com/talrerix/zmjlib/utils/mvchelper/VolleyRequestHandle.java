package com.talrerix.zmjlib.utils.mvchelper;

import com.android.volley.Request;
import com.shizhefei.mvc.RequestHandle;

/**
 * Handle on a queued Volley request; cancelling it drops its reply.
 */
public class VolleyRequestHandle implements RequestHandle {
    private Request<?> mRequest;

    public VolleyRequestHandle(Request<?> request) {
        mRequest = request;
    }

    @Override
    public void cancle() {
        mRequest.cancel();
    }
}
