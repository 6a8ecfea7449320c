package com.zenroro.technicalsearch.make.shortvideo;

import com.zenroro.technicalsearch.dialog.CustomOkCancleDialog;
import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/**
 * OnError for a delete request that forwards each failure, with the dialog captured here, to
 * MakeShortVideoActivity.onDeleteError.
 */
public final class MakeShortVideoActivityDeleteErrorHandler implements OnError {
    private final CustomOkCancleDialog dialog;

    public MakeShortVideoActivityDeleteErrorHandler(CustomOkCancleDialog customOkCancleDialog) {
        this.dialog = customOkCancleDialog;
    }

    @Override
    public void onError(ErrorInfo errorInfo) throws Exception {
        MakeShortVideoActivity.onDeleteError(this.dialog, errorInfo);
    }
}
