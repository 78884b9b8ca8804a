// Stand-in for IAsyncDataSource of the com.shizhefei MVCHelper library (no registry serves it): a
// paged source that loads the first page or the next one.
package com.shizhefei.mvc;

public interface IAsyncDataSource<DATA> {
    RequestHandle refresh(ResponseSender<DATA> sender) throws Exception;

    RequestHandle loadMore(ResponseSender<DATA> sender) throws Exception;

    boolean hasMore();
}
