// Stand-in for IAsyncTask of the com.shizhefei task library (no registry serves it): a task that
// starts its work and later hands the result or the failure to the sender.
package com.shizhefei.task;

import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;

public interface IAsyncTask<DATA> {
    RequestHandle execute(ResponseSender<DATA> sender) throws Exception;
}
