package app.ui.state;

import java.util.List;

/** The world playables loaded for the country; an empty list is still a success. */
public final class SuccessResult implements PlayablesResult {
    public final List playables;

    public SuccessResult(List playables) {
        this.playables = playables;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SuccessResult && playables.equals(((SuccessResult) other).playables);
    }

    @Override
    public int hashCode() {
        return playables.hashCode();
    }

    @Override
    public String toString() {
        return "Success(playables=" + playables + ")";
    }
}
