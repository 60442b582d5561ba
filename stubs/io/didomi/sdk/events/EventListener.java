// Stand-in for Didomi's event listener (SDK not served): override the events you need.
package io.didomi.sdk.events;

public class EventListener {
    public void showNotice(ShowNoticeEvent event) {
    }

    public void consentChanged(ConsentChangedEvent event) {
    }

    public void hideNotice(HideNoticeEvent event) {
    }
}
