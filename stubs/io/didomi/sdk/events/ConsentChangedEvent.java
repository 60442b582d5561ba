// Stand-in for Didomi's event: the user's consent changed (SDK not served).
package io.didomi.sdk.events;

public class ConsentChangedEvent {
}
