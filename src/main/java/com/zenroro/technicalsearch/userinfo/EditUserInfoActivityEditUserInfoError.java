package com.zenroro.technicalsearch.userinfo;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/* compiled from: lambda */
public final /* synthetic */ class EditUserInfoActivityEditUserInfoError implements OnError {
    /**
     * Holds no state, so this one shared instance serves every error callback.
     */
    public static final /* synthetic */ EditUserInfoActivityEditUserInfoError INSTANCE = new EditUserInfoActivityEditUserInfoError();

    private /* synthetic */ EditUserInfoActivityEditUserInfoError() {
    }

    @Override // com.zenroro.technicalsearch.rxhttp.OnError
    public final void onError(ErrorInfo errorInfo) {
        // Anything the handler throws, checked exceptions included, reaches the caller unwrapped.
        try {
            EditUserInfoActivity._lambda$editUserInfo$3(errorInfo);
        } catch (Throwable thrown) {
            // rethrow never returns; this throw only satisfies the compiler.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
