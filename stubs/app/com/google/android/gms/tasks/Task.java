// Stand-in for Google sign-in (play-services-auth, a sign-in service not rebuilt here): only what the
// project calls. The sign-in screen is the host's part: a test or the console returns the activity
// result, carrying the account id in EXTRA_ACCOUNT_ID, or RESULT_CANCELED.
package com.google.android.gms.tasks;

/** A finished task: a result, or the exception it failed with. */
public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    public Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /**
     * Null for a failed task; the real getResult throws RuntimeExecutionException.
     */
    public TResult getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
