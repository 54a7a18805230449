package Pd;

/** Markers of a coroutine body's outcome; COROUTINE_SUSPENDED means "resumes later". */
public enum CoroutineSingletons {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED
}
