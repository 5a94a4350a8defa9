/*
 * On a swipe, starts the History reload through drawBalls(true), then turns the swipe spinner off
 * at once rather than after the load.
 */
package app.analysis.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class HistoryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final HistoryFragment fragment;

    public HistoryRefreshListener(HistoryFragment f) {
        fragment = f;
    }

    @Override
    public final void onRefresh() {
        fragment.drawBalls(true);
        fragment.refreshLayout.setRefreshing(false);
    }
}
