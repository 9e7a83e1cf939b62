/*
 * Collects RxJava Disposables for async requests so a caller can cancel all of them at once with
 * clear.
 */
package com.dalvilia.cktree.http;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 管理器：收集异步请求的 Disposable，可通过 clear() 手动释放不再需要执行的请求
 */
public final class RequestHolder {
    @NotNull
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Null is ignored, so callers can pass a possibly null Disposable directly.
     */
    public final void add(@Nullable Disposable d) {
        if (d != null) {
            disposables.add(d);
        }
    }

    /**
     * Disposes everything held so far; the holder stays usable and can take new Disposables
     * afterwards.
     */
    public final void clear() {
        disposables.clear();
    }
}
