/*
 * Carries one result object, possibly null, in a final field.
 */
package app.zalretix;

public final class ResultHolder {
    public final Object value;

    public ResultHolder(Object result) {
        this.value = result;
    }
}
