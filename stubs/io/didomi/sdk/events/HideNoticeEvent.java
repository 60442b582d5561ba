// Stand-in for Didomi's event: the consent notice was closed (SDK not served).
package io.didomi.sdk.events;

public class HideNoticeEvent {
}
