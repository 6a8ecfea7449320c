/*
 * Error callback bound to one HomeClassifyFragment, passing a failed load-more request's error to
 * that fragment's own handler rather than to a static one.
 */
package com.zenroro.technicalsearch.mainui.list;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/**
 * 加载更多失败时交给Fragment处理
 */
public final class LoadMoreErrorHandler implements OnError {

    private final HomeClassifyFragment fragment;

    public LoadMoreErrorHandler(HomeClassifyFragment fragment) {
        // 引用Fragment
        this.fragment = fragment;
    }

    @Override
    public final void onError(ErrorInfo error) throws Exception {
        fragment.handleLoadMoreError(error);
    }
}
