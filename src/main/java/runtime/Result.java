package runtime;

/** Reads the raw Result values that coroutine code passes around as Object. */
public final class Result {
    private Result() {
    }

    /** The failure's throwable, or null when the value is a success. */
    public static Throwable exceptionOrNull(Object value) {
        if (value instanceof kotlin.Result.Failure) {
            return ((kotlin.Result.Failure) value).exception;
        }
        return null;
    }
}
