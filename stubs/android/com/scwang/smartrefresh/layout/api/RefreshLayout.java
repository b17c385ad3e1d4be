// Stand-in for SmartRefreshLayout 1.0.x's RefreshLayout interface: the member the listeners call on it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void finishRefresh(int delayed);
}
