package tb

import com.google.android.gms.tasks.TaskCompletionSource

/** A message's pending work: [b] completes when it is done. */
class u_2 {
    @JvmField
    val b = TaskCompletionSource<Void?>()
}
