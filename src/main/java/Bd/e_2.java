package Bd;

/** Collects errors of concurrent sources in one {@link c_2} until the stream ends. */
public final class e_2 {
    /** Stored once the errors were taken out: no error can be added after that. */
    private static final Throwable TERMINATED = new Throwable("No further exceptions");

    private e_2() {
    }

    /** Adds the error; a second one is kept as suppressed of a new combined error. False once terminated. */
    public static boolean a(c_2 errors, Throwable error) {
        while (true) {
            Throwable current = errors.get();
            if (current == TERMINATED) {
                return false;
            }
            Throwable combined = error;
            if (current != null) {
                combined = new Throwable("Multiple exceptions", current);
                combined.addSuppressed(error);
            }
            if (errors.compareAndSet(current, combined)) {
                return true;
            }
        }
    }

    /** Ends collecting and hands out what was collected (null when there was none). */
    public static Throwable b(c_2 errors) {
        Throwable current = errors.get();
        if (current == TERMINATED) {
            return null;
        }
        Throwable taken = errors.getAndSet(TERMINATED);
        return taken == TERMINATED ? null : taken;
    }
}
