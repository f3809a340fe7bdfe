// Stand-in for Google Play services' Task (obfuscated as com.google.android.gms.d.h): here a task
// is already finished when it is made, either with a result or with the exception that failed it.
package com.google.android.gms.d;

import android.app.Activity;

public class h<T> {
    private final T mResult;
    private final Exception mException;

    public h(T result, Exception exception) {
        mResult = result;
        mException = exception;
    }

    /** Whether the task succeeded. */
    public boolean b() {
        return mException == null;
    }

    /** The result of a successful task. */
    public T d() {
        if (mException != null) {
            throw new IllegalStateException("task failed", mException);
        }
        return mResult;
    }

    /** The exception that failed the task, or null. */
    public Exception e() {
        return mException;
    }

    /** Adds a listener that runs on the activity's UI thread. */
    public h<T> a(Activity activity, final c_2<T> listener) {
        activity.runOnUiThread(() -> listener.onComplete(this));
        return this;
    }
}
