package com.zenroro.technicalsearch.userinfo;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/* compiled from: lambda */
public final /* synthetic */ class EditUserInfoActivityGetSignError implements OnError {
    /**
     * Holds no state, so this single shared instance serves every call.
     */
    public static final /* synthetic */ EditUserInfoActivityGetSignError INSTANCE = new EditUserInfoActivityGetSignError();

    private /* synthetic */ EditUserInfoActivityGetSignError() {
    }

    @Override // com.zenroro.technicalsearch.rxhttp.OnError
    public final void onError(ErrorInfo errorInfo) {
        // Any throwable from the handler reaches the caller as is, checked ones too.
        try {
            EditUserInfoActivity._lambda$getSign$7(errorInfo);
        } catch (Throwable thrown) {
            // rethrow always throws; this throw only satisfies the compiler.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
