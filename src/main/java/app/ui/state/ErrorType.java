package app.ui.state;

/** Why loading the world playables failed: the request, or the local database. */
public enum ErrorType {
    REQUEST_FAILED,
    DATABASE_CRASH
}
