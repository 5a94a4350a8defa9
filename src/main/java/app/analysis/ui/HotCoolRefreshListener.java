package app.analysis.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class HotCoolRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final OpenAnalysisFragment fragment;

    public HotCoolRefreshListener(OpenAnalysisFragment f) {
        fragment = f;
    }

    @Override
    public final void onRefresh() {
        fragment.refreshData(true);
        fragment.refreshLayout.setRefreshing(false);
    }
}
