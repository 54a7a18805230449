/*
 * Carries no added state and extends Throwable directly, so Java treats it as a checked exception.
 */
package app.zalretix;

public final class LocationException extends Throwable {
}
