/*
 * Failure outcome of a playables load; two instances are equal when their error types match.
 */
package app.ui.state;

public final class ErrorResult implements PlayablesResult {
    public final ErrorType type;

    @Override
    public boolean equals(Object other)
    {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ErrorResult)) {
            return false;
        }
        ErrorResult otherResult = (ErrorResult) other;
        // Compares types by reference, so two results with the same type constant are equal.
        return type == otherResult.type;
    }

    @Override
    public int hashCode()
    {
        // Hashes the type alone, which matches equals; a null type would throw here.
        return type.hashCode();
    }

    @Override
    public String toString()
    {
        // For example, a REQUEST_FAILED result prints as "Error(type=REQUEST_FAILED)".
        StringBuilder sb = new StringBuilder();
        sb.append("Error(type=");
        sb.append(type);
        sb.append(")");
        return sb.toString();
    }

    public ErrorResult(ErrorType type)
    {
        this.type = type;
    }
}
