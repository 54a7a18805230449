package app.ui.state;

/** Outcome of loading the world playables: a {@link SuccessResult} or an {@link ErrorResult}. */
public interface PlayablesResult {
}
