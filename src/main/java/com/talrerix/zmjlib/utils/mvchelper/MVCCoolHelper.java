package com.talrerix.zmjlib.utils.mvchelper;

import android.view.View;

import com.talrerix.zmjlib.ui.view.coolrefreshview.CoolRefreshView;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.ILoadViewFactory;
import com.shizhefei.task.Code;
import com.shizhefei.task.IAsyncTask;
import com.shizhefei.task.ICallback;
import com.shizhefei.task.TaskHelper;

/**
 * Loads a data source into an adapter, showing the load view in place of the refresh view while
 * loading, and when the result is empty or the load failed (tapping it loads again). The sources
 * are single requests, so the load-more footer is never added.
 */
public class MVCCoolHelper<DATA> {
    private ILoadViewFactory.ILoadView mLoadView;
    private IAsyncTask<DATA> mDataSource;
    private IDataAdapter<DATA> mAdapter;
    private TaskHelper<DATA> mTaskHelper = new TaskHelper<>();

    public MVCCoolHelper(CoolRefreshView refreshView, ILoadViewFactory.ILoadView loadView,
                         ILoadViewFactory.ILoadMoreView loadMoreView) {
        mLoadView = loadView;
        mLoadView.init(refreshView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    public void setDataSource(IAsyncTask<DATA> dataSource) {
        mDataSource = dataSource;
    }

    public void setAdapter(IDataAdapter<DATA> adapter) {
        mAdapter = adapter;
    }

    public ILoadViewFactory.ILoadView getLoadView() {
        return mLoadView;
    }

    /**
     * Cancels a load still running and loads again.
     */
    public void refresh() {
        mTaskHelper.destroy();
        mTaskHelper.execute(mDataSource, new ICallback<DATA>() {
            @Override
            public void onPreExecute(Object task) {
                mLoadView.showLoading();
            }

            @Override
            public void onProgress(Object task, int percent, long current, long total, Object extraData) {
            }

            @Override
            public void onPostExecute(Object task, Code code, Exception exception, DATA data) {
                if (code == Code.SUCCESS) {
                    mAdapter.notifyDataChanged(data, true);
                    if (mAdapter.isEmpty()) {
                        mLoadView.showEmpty();
                    } else {
                        mLoadView.restore();
                    }
                } else if (code == Code.EXCEPTION) {
                    // Data already shown stays, with a toast; with none the failure view shows.
                    if (mAdapter.isEmpty()) {
                        mLoadView.showFail(exception);
                    } else {
                        mLoadView.restore();
                        mLoadView.tipFail(exception);
                    }
                }
            }
        });
    }

    public void destory() {
        mTaskHelper.destroy();
    }
}
