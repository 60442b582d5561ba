// Stand-in for Didomi's onReady callback (SDK not served).
package io.didomi.sdk;

@FunctionalInterface
public interface DidomiCallable {
    void call() throws Exception;
}
