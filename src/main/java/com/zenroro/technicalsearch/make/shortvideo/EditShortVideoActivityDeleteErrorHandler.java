package com.zenroro.technicalsearch.make.shortvideo;

import com.zenroro.technicalsearch.dialog.CustomOkCancleDialog;
import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/**
 * OnError for a delete request that forwards each failure, with the dialog captured here, to
 * EditShortVideoActivity.onDeleteError.
 */
public final class EditShortVideoActivityDeleteErrorHandler implements OnError {
    private final CustomOkCancleDialog dialog;

    public EditShortVideoActivityDeleteErrorHandler(CustomOkCancleDialog customOkCancleDialog) {
        this.dialog = customOkCancleDialog;
    }

    @Override
    public void onError(ErrorInfo errorInfo) throws Exception {
        EditShortVideoActivity.onDeleteError(this.dialog, errorInfo);
    }
}
