// Stand-in for RxLife's com.rxjava.rxlife.ObservableLife: subscribes and disposes on the owner's ON_DESTROY.
package com.rxjava.rxlife;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class ObservableLife<T> {

    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    /**
     * Only this two-consumer subscribe exists in this stub; the library's ObservableLife also
     * offers the other subscribe forms of an Observable.
     */
    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        Lifecycle lifecycle = owner.getLifecycle();
        DestroyObserver observer = new DestroyObserver();
        observer.disposable = upstream.doFinally(() -> lifecycle.removeObserver(observer)).subscribe(onNext, onError);
        lifecycle.addObserver(observer);
        return observer.disposable;
    }

    private static final class DestroyObserver implements GenericLifecycleObserver {
        Disposable disposable;

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                disposable.dispose();
            }
        }
    }
}
