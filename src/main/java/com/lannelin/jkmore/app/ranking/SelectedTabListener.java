package com.lannelin.jkmore.app.ranking;

import com.lannelin.jkmore.app.coupon.bean.ConnResult;
import com.lannelin.jkmore.app.ranking.javabean.RankBean;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;

import java.util.List;

/**
 * Hands a ranking tab's request on to the fragment's listener, but its reply only while that tab
 * is still the selected one, so a late reply never fills the other tab's board.
 */
abstract class SelectedTabListener implements AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<RankBean>>> {
    private final AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<RankBean>>> listener;

    SelectedTabListener(AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<RankBean>>> listener) {
        this.listener = listener;
    }

    /** Whether the tab that made the request is still selected. */
    abstract boolean stillSelected();

    @Override
    public void OnStart() {
        listener.OnStart();
    }

    @Override
    public void OnCancel() {
        listener.OnCancel();
    }

    @Override
    public void OnError(String error) {
        listener.OnError(error);
    }

    @Override
    public void OnPaserComplete(ConnResult<List<RankBean>> result) {
        if (stillSelected()) {
            listener.OnPaserComplete(result);
        }
    }
}
