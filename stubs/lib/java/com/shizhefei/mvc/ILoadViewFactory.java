// Stand-in for ILoadViewFactory of the com.shizhefei MVCHelper library (no registry serves it):
// the views that show a load's state in place of the content, and the list footer.
package com.shizhefei.mvc;

import android.view.View;

public interface ILoadViewFactory {

    interface ILoadView {
        void init(View switchView, View.OnClickListener onClickRefreshListener);

        void showLoading();

        void showFail(Exception e);

        void showEmpty();

        void tipFail(Exception e);

        void restore();
    }

    interface ILoadMoreView {
        void init(FootViewAdder footViewHolder, View.OnClickListener onClickLoadMoreListener);

        void showNormal();

        void showNomore();

        void showLoading();

        void showFail(Exception e);
    }

    interface FootViewAdder {
        View addFootView(int layoutId);

        View getContentView();
    }
}
