package io.adjoe.sdk;

/**
 * Stand-in for adjoe's error type (see Adjoe).
 */
public class AdjoeException extends Exception {
    public AdjoeException(String message) {
        super(message);
    }
}
