// Stand-in for Firebase A/B Testing (com.google.firebase.abt), which is not served here. Only the
// members the app calls.
package com.google.firebase.abt;

/** An experiment could not be set or read, e.g. because analytics is missing. */
public class AbtException extends Exception {
    public AbtException(String message) {
        super(message);
    }

    public AbtException(String message, Exception cause) {
        super(message, cause);
    }
}
