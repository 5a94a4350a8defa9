/*
 * Swipe-to-refresh listener that reloads the fragment's stats with the refresh-done message
 * enabled and stops the swipe spinner at once, leaving the progress bar as the only indicator.
 */
package app.analysis.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class HotCoolRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final HotCoolFragment fragment;

    public HotCoolRefreshListener(HotCoolFragment f) {
        fragment = f;
    }

    @Override
    public final void onRefresh() {
        fragment.refreshStats(true);
        fragment.refreshLayout.setRefreshing(false);
    }
}
