// Stand-in for Didomi's error when it is used before it is initialised (SDK not served).
package io.didomi.sdk.exceptions;

public class DidomiNotReadyException extends Exception {
    public DidomiNotReadyException() {
        super("Didomi is not ready");
    }
}
