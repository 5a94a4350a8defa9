package app.analysis.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class UnopenRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final DrawFragment fragment;

    public UnopenRefreshListener(DrawFragment f) {
        fragment = f;
    }

    @Override
    public final void onRefresh() {
        fragment.drawBalls();
        fragment.refreshLayout.setRefreshing(false);
    }
}
