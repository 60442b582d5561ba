// Stand-in for the Teads load failure reason (SDK not served).
package tv.teads.sdk.android;

public class AdFailedReason {
    private final String errorMessage;

    public AdFailedReason(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
