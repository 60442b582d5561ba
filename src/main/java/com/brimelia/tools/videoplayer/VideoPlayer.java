package com.brimelia.tools.videoplayer;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brimelia.tools.videoplayer.common.BaseVideoFragment;
import com.brimelia.tools.videoplayer.common.PlayerParameters;
import com.brimelia.tools.videoplayer.common.jwplayer.JWPlayerConfig;
import com.brimelia.tools.videoplayer.common.listeners.VideoPlayerListener;
import com.brimelia.tools.videoplayer.common.listeners.YouTubeListener;
import com.brimelia.tools.videoplayer.normal.BaseNormalVideoFragment;
import com.brimelia.tools.videoplayer.normal.DailymotionNormalFragment;
import com.brimelia.tools.videoplayer.normal.JWPlayerClassicNormalFragment;
import com.brimelia.tools.videoplayer.normal.JWPlayerNormalFragment;
import com.brimelia.tools.videoplayer.normal.NativeVideoNormalFragment;
import com.brimelia.tools.videoplayer.normal.WebviewNormalFragment;
import com.brimelia.tools.videoplayer.normal.YoutubeNormalFragment;
import com.brimelia.tools.videoplayer.support.BaseSupportVideoFragment;
import com.brimelia.tools.videoplayer.support.DailymotionSupportFragment;
import com.brimelia.tools.videoplayer.support.JWPlayerClassicSupportFragment;
import com.brimelia.tools.videoplayer.support.JWPlayerSupportFragment;
import com.brimelia.tools.videoplayer.support.NativeVideoSupportFragment;
import com.brimelia.tools.videoplayer.support.WebviewSupportFragment;
import com.brimelia.tools.videoplayer.support.YoutubeSupportFragment;

/**
 * Container class wrapping up a video player together with all possible types of video views.
 * Usage of this class is straight forward and prevents the user from instantiating individually
 * each type of video view:
 *
 * 1- Instantiate the VideoPlayer in your layout.
 * 2- Retrieve an instance of the VideoPlayer.
 * 3- Call the setup method (See the different overloads below).
 * 4- Configure the player to your liking by using the methods present in com.brimelia.tools.videoplayer.common.PlayerParameters
 * 5- Load a video using one of the available methods below.
 * 6- You need to call the methods play, pause, and release into your own Activity / Fragment lifeCycle in the corresponding methods
 * or in the callbacks.
 */
public class VideoPlayer extends FrameLayout{

    public interface Listener {

        void onSizeChanged(boolean isFullscreen);
        void onControllerVisibilityChanged(boolean isVisible);
    }

    /**
     * Public calls set the tag with override set to true, while the load methods that take a tag
     * pass false.
     */
    public static void initializeJWPlayerVast(String tag) {
        initializeJWPlayerVast(tag, true);
    }

    private static void initializeJWPlayerVast(String tag, boolean override) {
        Utils.log("new JWPlayer VAST tag: " + tag);
        JWPlayerConfig.get().initialize(tag, override);
    }
    /**
     * The single tag under which the current player fragment is stored, so it can be found again
     * after the fragment manager recreates it.
     */
    private static final String FRAGMENT_TAG = "VIDEO_PLAYER_FRAGMENT";

    private Listener mListener;

    private FragmentManager mNormalFragmentManager;
    private androidx.fragment.app.FragmentManager mSupportFragmentManager;
    private Activity mNormalActivity;
    private FragmentActivity mSupportActivity;

    private BaseVideoFragment mCurrentFragment;
    private ViewGroup mAndroidContent;
    private FrameLayout mBaseContainer;
    private PlayerParameters mParameters;
    private ViewGroup mFullscreenContainer;

    /**
     * Callbacks that let the player fragment move mBaseContainer between this view and the
     * fullscreen host.
     */
    private VideoPlayerListener mInternalListener = new VideoPlayerListener() {

        @Override
        public void removeBaseContainer() {
            ((ViewGroup) mBaseContainer.getParent()).removeView(mBaseContainer);
        }

        @Override
        public void addToBaseContainer() {
            VideoPlayer.this.addView(mBaseContainer);
            if (hasCustomFullscreenContainer()) {
                mFullscreenContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void addToFullscreenContainer() {
            if (hasCustomFullscreenContainer()) {
                mFullscreenContainer.setVisibility(View.VISIBLE);
                // Index 0 puts the player under any views the custom container already holds.
                getFullscreenContainer().addView(mBaseContainer, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                getFullscreenContainer().addView(mBaseContainer, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            }
        }

        @Override
        public boolean hasCustomFullscreenContainer() {
            return mFullscreenContainer != null;
        }

        @Override
        public ViewGroup getFullscreenContainer() {
            // Without a custom container, fullscreen uses the activity content view found in
            // setup.
            return hasCustomFullscreenContainer() ? mFullscreenContainer : mAndroidContent;
        }

        @Override
        public void onSizeChanged(boolean isFullscreen) {
            if (mListener != null) {
                mListener.onSizeChanged(isFullscreen);
            }
        }

        @Override
        public void onControllerVisibilityChanged(boolean isVisible) {
            if (mListener != null) {
                mListener.onControllerVisibilityChanged(isVisible);
            }
        }
    };

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as the root attaches the layout here; mBaseContainer is the view
        // that holds the fragment.
        mBaseContainer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.fragment_container, this).findViewById(R.id.fragment_container);
        mParameters = new PlayerParameters(context, attrs);
    }

    /**
     * Setup that allows you to use this class with support-v4 library but without a fullscreen container.
     *
     * @param activity As with all the other setup, the activity must be a subtype of FragmentActivity
     */
    public void setup(FragmentActivity activity) {
        mSupportActivity = activity;
        // Only one setup may be used per instance: once mSupportActivity is set, every later call
        // takes the support fragment manager path.
        mSupportFragmentManager = activity.getSupportFragmentManager();

        // This lookup needs the activity content view to exist, so setup should run after the
        // activity sets its content.
        mAndroidContent = activity.findViewById(android.R.id.content);
    }

    /**
     * Setup that allows you to use this class with support-v4 library and with a fullscreen container.
     */
    public void setup(FragmentActivity activity, ViewGroup fullscreenContainer) {
        setup(activity);
        mFullscreenContainer = fullscreenContainer;
    }

    /**
     * Setup that allows you to use this class with support-v4 library without a fullscreen container.
     *
     * @param fragment This fragment must be a fragment sitting in the activity under the appropriate root container.
     */
    public void setup(Fragment fragment) {
        mSupportActivity = fragment.getActivity();

        // The child manager ties the player fragment to the host fragment's lifecycle.
        mSupportFragmentManager = fragment.getChildFragmentManager();

        // getActivity must not return null here, so the fragment has to be attached before setup
        // is called.
        mAndroidContent = mSupportActivity.findViewById(android.R.id.content);
    }

    /**
     * Setup that allows you to use this class with support-v4 library and with a fullscreen container.
     */
    public void setup(Fragment fragment, ViewGroup fullscreenContainer) {
        setup(fragment);
        mFullscreenContainer = fullscreenContainer;
    }

    /**
     * Setup that allows you to use this class with the native android fragment manager without a fullscreen container.
     */
    public void setup(Activity activity) {
        mNormalActivity = activity;

        mNormalFragmentManager = activity.getFragmentManager();

        mAndroidContent = mNormalActivity.findViewById(android.R.id.content);
    }

    /**
     * Setup that allows you to use this class with the native android fragment manager with a fullscreen container.
     */
    public void setup(Activity activity, ViewGroup fullscreenContainer) {
        setup(activity);
        mFullscreenContainer = fullscreenContainer;
    }

    /**
     * Setup that allows you to use this class with the native android fragment manager without a fullscreen container.
     *
     * @param fragment This fragment must be a fragment sitting in the activity under the appropriate root container.
     */
    public void setup(@NonNull android.app.Fragment fragment) {
        mNormalActivity = fragment.getActivity();

        mNormalFragmentManager = fragment.getChildFragmentManager();

        mAndroidContent = mNormalActivity.findViewById(android.R.id.content);
    }

    /**
     * Setup that allows you to use this class with the native android fragment manager with a fullscreen container.
     */
    public void setup(@NonNull android.app.Fragment fragment, ViewGroup fullscreenContainer) {
        setup(fragment);
        mFullscreenContainer = fullscreenContainer;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Retrieve an instance of the PlayerParameters to customize the player to your liking. Please
     * note that these parameters have an associated type, so only methods of the acceptable type
     * will work with the currently loaded player. For example, calling a method of the
     * parameters for JWPlayer on a YouTubePlayer will not do anything.
     *
     * @return The player parameters.
     */
    public PlayerParameters getParameters() {
        return mParameters;
    }

    /**
     * Loads a new DailyMotion player with the specified id.
     *
     * @param id The Id of the DailyMotion video.
     */
    public void loadDailymotion(String id) {
        // This must come before the type check so that a fragment recreated after rotation is
        // reused and not duplicated.
        synchronizeCurrentFragment();

        // If there was no current fragment, or if it's different, we recreate the instance
        if (shouldRecreateInstance(BaseVideoFragment.Type.DAILYMOTION)) {
            // Whether the support or the normal fragment is chosen depends only on which setup was
            // called.
            if (isSupport()) {
                mCurrentFragment = DailymotionSupportFragment.newInstance(id);
            } else {
                mCurrentFragment = DailymotionNormalFragment.newInstance(id);
            }
        }
        // This runs even when the fragment was reused, so parameters and listener are set again
        // and the fragment is placed again under the same tag.
        initialize();
    }

    /**
     * Loads a new YouTube player.
     *
     * @param apiKey The YouTube developer key
     * @param videoId The Id of the YouTube video
     */
    public void loadYouTube(@Nullable String apiKey, @Nullable String videoId, @Nullable YouTubeListener listener) {
        synchronizeCurrentFragment();

        // If there was no current fragment, or if it's different, we recreate the instance
        if (shouldRecreateInstance(BaseVideoFragment.Type.YOUTUBE)) {
            if (isSupport()) {
                mCurrentFragment = YoutubeSupportFragment.newInstance(apiKey, videoId);
            } else {
                mCurrentFragment = YoutubeNormalFragment.newInstance(apiKey, videoId);
            }
        }

        if (listener != null) {
            // This cast relies on the fragment being a YouTube one, which holds because the check
            // above has just ensured that type.
            if (isSupport()) {
                ((YoutubeSupportFragment) mCurrentFragment).setYouTubeListener(listener);
            } else {
                ((YoutubeNormalFragment) mCurrentFragment).setYouTubeListener(listener);
            }
        }
        initialize();
    }

    /**
     * Loads a new JWPlayer. The VAST tag used will be the one configured by the
     * {@link VideoPlayer#initializeJWPlayerVast(String)} method.
     *
     * @param url The Url of the video to load.
     */
    public void loadJWPlayer(String url) {
        // Clears any tag set for a single load, so the tag from initializeJWPlayerVast applies
        // again.
        JWPlayerConfig.get().resetTag();
        synchronizeCurrentFragment();

        // If there was no current fragment, or if it's different, we recreate the instance
        if (shouldRecreateInstance(BaseVideoFragment.Type.JWPLAYER)) {
            if (isSupport()) {
                mCurrentFragment = JWPlayerSupportFragment.newInstance(url);
            } else {
                mCurrentFragment = JWPlayerNormalFragment.newInstance(url);
            }
        }
        initialize();
    }

    /**
     * Loads a new JWPlayer.
     *
     * @param url The Url of the video.
     * @param vastUrl The Url of the VAST tag.
     */
    public void loadJWPlayer(String url, String vastUrl) {
        // The per-call tag is set with override false, and the next load without a tag resets it.
        initializeJWPlayerVast(vastUrl, false);
        synchronizeCurrentFragment();

        // If there was no current fragment, or if it's different, we recreate the instance
        if (shouldRecreateInstance(BaseVideoFragment.Type.JWPLAYER)) {
            if (isSupport()) {
                mCurrentFragment = JWPlayerSupportFragment.newInstance(url);
            } else {
                mCurrentFragment = JWPlayerNormalFragment.newInstance(url);
            }
        }
        initialize();
    }

    /**
     * Loads a new JWPlayer with the classic skin. The VAST tag used will be the one configured by the
     * {@link VideoPlayer#initializeJWPlayerVast(String)} method.
     *
     * @param url The Url of the video to load.
     */
    public void loadJWPlayerClassic(String url) {
        JWPlayerConfig.get().resetTag();
        synchronizeCurrentFragment();

        // If there was no current fragment, or if it's different, we recreate the instance
        if (shouldRecreateInstance(BaseVideoFragment.Type.JWPLAYERCLASSIC)) {
            if (isSupport()) {
                mCurrentFragment = JWPlayerClassicSupportFragment.newInstance(url);
            } else {
                mCurrentFragment = JWPlayerClassicNormalFragment.newInstance(url);
            }
        }
        initialize();
    }

    /**
     * Loads a new JWPlayer with the classic skin.
     *
     * @param url The Url of the video.
     * @param vastUrl The Url of the VAST tag.
     */
    public void loadJWPlayerClassic(String url, String vastUrl) {
        initializeJWPlayerVast(vastUrl, false);
        synchronizeCurrentFragment();

        // If there was no current fragment, or if it's different, we recreate the instance
        if (shouldRecreateInstance(BaseVideoFragment.Type.JWPLAYERCLASSIC)) {
            if (isSupport()) {
                mCurrentFragment = JWPlayerClassicSupportFragment.newInstance(url);
            } else {
                mCurrentFragment = JWPlayerClassicNormalFragment.newInstance(url);
            }
        }
        initialize();
    }

    /**
     * Loads a new Native player.
     *
     * @param url The Url of the video to load.
     */
    public void loadNative(String url) {
        synchronizeCurrentFragment();

        // If there was no current fragment, or if it's different, we recreate the instance
        if (shouldRecreateInstance(BaseVideoFragment.Type.NATIVE)) {
            if (isSupport()) {
                mCurrentFragment = NativeVideoSupportFragment.newInstance(url);
            } else {
                mCurrentFragment = NativeVideoNormalFragment.newInstance(url);
            }
        }
        initialize();
    }

    /**
     * Loads a new WebView player.
     *
     * @param url The Url of the video to load.
     */
    public void loadWebview(String url) {
        synchronizeCurrentFragment();

        // If there was no current fragment, or if it's different, we recreate the instance
        if (shouldRecreateInstance(BaseVideoFragment.Type.WEBVIEW)) {
            if (isSupport()) {
                mCurrentFragment = WebviewSupportFragment.newInstance(url);
            } else {
                mCurrentFragment = WebviewNormalFragment.newInstance(url);
            }
        }
        initialize();
    }

    /**
     * Check whether the currently loaded fragment is of the same type or not.
     *
     * @param type The type that we want to assign to the player.
     * @return True if the current fragment is null or is of the different type.
     */
    private boolean shouldRecreateInstance(BaseVideoFragment.Type type) {
        // Reuse is decided by player type only, so loading another id with the same type keeps the
        // existing fragment instance.
        return mCurrentFragment == null || mCurrentFragment.getType() != type;
    }

    public void refreshWithUrl(String videoUrl) {

        // This throws if nothing has been loaded yet, because there is no null check here.
        mCurrentFragment.refreshWithUrl(videoUrl);
    }

    /**
     * Initializes the currently loaded fragment and puts it in the container.
     */
    private void initialize() {
        // Setup runs before the transaction so the fragment has its listener and parameters when
        // it is created.
        mCurrentFragment.setup(mInternalListener, mParameters);

        if (isSupport()) {
            // replace swaps any earlier player in the container, and the tag lets
            // synchronizeCurrentFragment find it again.
            mSupportFragmentManager.beginTransaction().replace(mBaseContainer.getId(), (BaseSupportVideoFragment) mCurrentFragment, FRAGMENT_TAG).commit();
        } else {
            mNormalFragmentManager.beginTransaction().replace(mBaseContainer.getId(), (BaseNormalVideoFragment) mCurrentFragment, FRAGMENT_TAG).commit();
        }
    }

    /**
     * When an orientation change happens, the fragment is destroyed, but references to it are not
     * properly released, so this method is called to keep an up to date instance of the current fragment.
     */
    private void synchronizeCurrentFragment() {
        if (isSupport()) {
            // This result can be null after release or before the first load, which forces a new
            // instance.
            mCurrentFragment = (BaseVideoFragment) mSupportFragmentManager.findFragmentByTag(FRAGMENT_TAG);
        } else {
            mCurrentFragment = (BaseVideoFragment) mNormalFragmentManager.findFragmentByTag(FRAGMENT_TAG);
        }
    }

    /**
     * Starts the currently loaded player
     */
    public void play() {
        if (mCurrentFragment == null) {
            return;
        }
        mCurrentFragment.play();
    }

    /**
     * Pauses the currently loaded player
     */
    public void pause() {
        if (mCurrentFragment == null) {
            return;
        }
        mCurrentFragment.pause();
    }

    /**
     * Releases the currently loaded player and removes it from the container.
     */
    public void release() {
        if (mCurrentFragment == null) {
            return;
        }
        // The player is released before the fragment is removed, while the fragment still exists.
        mCurrentFragment.release();

        if (isSupport()) {
            // mCurrentFragment is not cleared, so play and pause can still reach the released
            // fragment until the next load syncs it.
            mSupportFragmentManager.beginTransaction().remove((BaseSupportVideoFragment) mCurrentFragment).commit();
        } else {
            mNormalFragmentManager.beginTransaction().remove((BaseNormalVideoFragment) mCurrentFragment).commit();
        }
    }

    public boolean isPlaying() {
        if(mCurrentFragment == null) {
            return false;
        }
        return mCurrentFragment.isPlaying();
    }

    public boolean onBackPressed() {
        Utils.log("onBackPressed");

        if (mCurrentFragment == null) {
            return false;
        }
        // Returns false when there is no player, so the caller can go on with its own back
        // handling.
        return mCurrentFragment.onBackPressed();
    }

    private boolean isSupport() {
        // Support mode is known only from the support setup having stored an activity, so before
        // any setup the normal path is used.
        return mSupportActivity != null;
    }
}
