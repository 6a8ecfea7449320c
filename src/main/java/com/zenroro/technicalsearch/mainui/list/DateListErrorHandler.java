/*
 * Stateless singleton error callback that passes a failed date-list request's error to
 * HomeClassifyFragment's static handler; the private constructor keeps INSTANCE the only instance.
 */
package com.zenroro.technicalsearch.mainui.list;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/**
 * getDateList请求失败时的处理
 */
public final class DateListErrorHandler implements OnError {

    public static final DateListErrorHandler INSTANCE = new DateListErrorHandler();

    private DateListErrorHandler() {
    }

    @Override
    public final void onError(ErrorInfo error) throws Exception {
        HomeClassifyFragment.handleGetDateListError(error);
    }
}
