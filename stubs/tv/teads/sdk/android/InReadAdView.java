// Stand-in for the Teads in-read ad view (SDK not served): a load fails (no ad) unless a test sets sFill.
package tv.teads.sdk.android;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class InReadAdView extends FrameLayout {
    /** When true, loads succeed and the view fills; only a test's own call sets it. */
    public static boolean sFill;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TeadsListener listener;

    public InReadAdView(Context context) {
        super(context);
    }

    /**
     * The placement id is ignored in this stub, unlike Teads.
     */
    public void setPid(int pid) {
    }

    public void setListener(TeadsListener listener) {
        this.listener = listener;
    }

    public void setAdContainerView(ViewGroup container) {
    }

    /** Answers on the main looper: a filled 16:9 placeholder when sFill, otherwise no ad. */
    public void load(AdSettings settings) {
        handler.post(() -> {
            if (sFill) {
                setBackgroundColor(Color.DKGRAY);
                setMinimumHeight(getResources().getDisplayMetrics().widthPixels * 9 / 16);
                listener.onAdLoaded(16f / 9f);
                listener.onAdDisplayed();
            } else {
                listener.onAdFailedToLoad(new AdFailedReason("No ad available"));
            }
        });
    }

    /** Drops any answer not yet delivered. */
    public void clean() {
        handler.removeCallbacksAndMessages(null);
    }
}
