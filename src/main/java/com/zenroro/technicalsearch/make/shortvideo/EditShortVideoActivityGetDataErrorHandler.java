/*
 * Stateless OnError that passes each failure to the static EditShortVideoActivity.onGetDataError;
 * since it holds no fields, the single shared INSTANCE can serve every request.
 */
package com.zenroro.technicalsearch.make.shortvideo;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

public final class EditShortVideoActivityGetDataErrorHandler implements OnError {
    public static final EditShortVideoActivityGetDataErrorHandler INSTANCE = new EditShortVideoActivityGetDataErrorHandler();

    private EditShortVideoActivityGetDataErrorHandler() {
    }

    @Override
    public void onError(ErrorInfo errorInfo) throws Exception {
        EditShortVideoActivity.onGetDataError(errorInfo);
    }
}
