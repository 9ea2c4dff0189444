/*
 * Wraps a Callable in an AsyncTask run on the thread pool executor, delivering its result through
 * optional callbacks. fromCallable builds the wrapper, a run variant stores the callbacks and
 * starts a fresh AsyncTask, and cancel stops the latest one. The callbacks are fields read when
 * the task finishes, so they must be set before starting.
 */
package com.talsano.surveys.utils;

import android.os.AsyncTask;

import java.util.concurrent.Callable;

public class SimpleAsyncTask<T> {
    private AsyncTask<Void, Void, T> wrappedAsyncTask;
    private Consumer<? super T> successCallback;

    private Consumer<? super Throwable> errorHandler;
    private Callable<? extends T> mainFunctionBlock;

    private SimpleAsyncTask(Callable<? extends T> callable) {
        mainFunctionBlock = callable;
    }

    public static <T> SimpleAsyncTask<T> fromCallable(Callable<? extends T> callable) {
        return new SimpleAsyncTask<>(callable);
    }

    public SimpleAsyncTask<T> run(Consumer<? super T> successCallback) {
        this.successCallback = successCallback;
        // Each run builds a new AsyncTask because one instance can execute only once.
        wrappedAsyncTask = buildAsyncTask();
        wrappedAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return this;
    }

    public SimpleAsyncTask<T> run(Consumer<? super T> successCallback, Consumer<? super Throwable> errorHandler) {
        this.successCallback = successCallback;
        this.errorHandler = errorHandler;
        wrappedAsyncTask = buildAsyncTask();
        wrappedAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return this;
    }

    /**
     * Keeps any callbacks stored by an earlier run call.
     */
    public SimpleAsyncTask<T> run() {
        wrappedAsyncTask = buildAsyncTask();
        wrappedAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return this;
    }

    public void cancel() {
        if (wrappedAsyncTask != null) {
            // Passing true lets the running callable be interrupted.
            wrappedAsyncTask.cancel(true);
        }
    }

    private AsyncTask<Void, Void, T> buildAsyncTask() {
        return new AsyncTask<Void, Void, T>() {
            @Override
            protected T doInBackground(Void... voids) {
                try {
                    return mainFunctionBlock.call();
                } catch (Exception e) {
                    // The error handler runs on the background thread
                    if (errorHandler != null) {
                        errorHandler.accept(e);
                    }
                    return null;
                }
            }

            @Override
            protected void onPostExecute(T t) {
                // A null result, whether returned by the callable or from a failure, never reaches
                // successCallback.
                if (successCallback != null && t != null) {
                    successCallback.accept(t);
                }
            }
        };
    }
}
