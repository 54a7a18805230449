/*
 * Passes each accepted value to a target picked by kind: kind 0 hands a Location to the target's
 * resume as a CancellableJob, and any other kind sets an Integer bit in a BitSet.
 */
package app.zalretix;

import android.location.Location;

import java.util.BitSet;
import java.util.function.Consumer;

import jobs.CancellableJob;
import jobs.Job;

public final class ConsumerAdapter implements Consumer {
    public final int kind;
    public final Object target;

    public ConsumerAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ((CancellableJob) ((Job) this.target)).resume((Location) obj);
                return;
            default:
                ((BitSet) this.target).set(((Integer) obj).intValue());
                return;
        }
    }
}
