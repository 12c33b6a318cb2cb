// Stand-in for Google Play services' com.google.android.gms.common.api.PendingResult. The stand-in APIs
// work out their answer on the call, so the result is ready and reaches the callback at once.
package com.google.android.gms.common.api;

public final class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
