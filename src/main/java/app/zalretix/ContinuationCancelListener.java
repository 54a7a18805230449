/*
 * Resumes the wrapped job with null when the CancellationSignal it listens to is cancelled, so the
 * waiting side is not left suspended.
 */
package app.zalretix;

import android.os.CancellationSignal;

import jobs.CancellableJob;
import jobs.Job;

public final class ContinuationCancelListener implements CancellationSignal.OnCancelListener {
    public final Job target;

    public ContinuationCancelListener(CancellableJob cancellableContinuation) {
        this.target = cancellableContinuation;
    }

    @Override
    public final void onCancel() {
        ((CancellableJob) this.target).resume(null);
    }
}
