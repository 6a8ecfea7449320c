// Stand-in for RxLife (com.rxjava.rxlife): ties an Observable to a LifecycleOwner.
package com.rxjava.rxlife;

import android.arch.lifecycle.LifecycleOwner;

public final class RxLife {

    /** Delivers on the Android main thread and disposes when the owner reaches ON_DESTROY. */
    public static <T> RxConverter<T> asOnMain(LifecycleOwner owner) {
        return new RxConverter<>(owner);
    }
}
