package com.talrerix.zmjlib.ui.view.coolrefreshview;

import android.view.View;

/**
 * The header shown above a CoolRefreshView's content while it is pulled.
 */
public interface PullHeader extends OnPullListener {

    View createHeaderView(CoolRefreshView pull);

    Config getConfig();

    /**
     * Distances of a pull, in pixels.
     */
    abstract class Config {
        /** How far the header must be pulled to refresh on release. */
        public abstract int offsetToRefresh(CoolRefreshView pull, View header);

        /** How much of the header stays visible while refreshing. */
        public abstract int offsetToKeepHeaderWhileLoading(CoolRefreshView pull, View header);

        /** How far the header can be pulled at most. */
        public abstract int totalDistance(CoolRefreshView pull, View header);
    }

    /**
     * The whole header, for each distance.
     */
    class DefaultConfig extends Config {
        @Override
        public int offsetToRefresh(CoolRefreshView pull, View header) {
            return header.getMeasuredHeight();
        }

        @Override
        public int offsetToKeepHeaderWhileLoading(CoolRefreshView pull, View header) {
            return header.getMeasuredHeight();
        }

        @Override
        public int totalDistance(CoolRefreshView pull, View header) {
            return header.getMeasuredHeight();
        }
    }
}
