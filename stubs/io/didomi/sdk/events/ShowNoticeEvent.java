// Stand-in for Didomi's event: the consent notice was shown (SDK not served).
package io.didomi.sdk.events;

public class ShowNoticeEvent {
}
