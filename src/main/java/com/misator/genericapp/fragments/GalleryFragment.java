/*
 * Shows one article photo in a zoomable PhotoView inside a pager and tells the host activity when
 * the photo is tapped. onCreate unwraps the photo from the arguments, and init loads the tablet or
 * phone image URL with Glide. Taps go to mCallbacks. onAttach binds the host activity as
 * mCallbacks, and onDetach swaps in a shared do-nothing instance, so a tap after detach has no
 * effect.
 */
package com.misator.genericapp.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.misator.genericapp.Constant;
import com.misator.genericapp.R;
import com.misator.genericapp.objects.Article;

import org.parceler.Parcels;

public class GalleryFragment extends BasePagerFragment {

	public static final String LOG_TAG = GalleryFragment.class.getSimpleName();
	public static final String ARG_PHOTO = "picture";

	private Article.Photo mPhoto;
	public static Callbacks mGalleryCallbacks = new Callbacks() {
		@Override
		public void onFullScreen() {
		}
	};
	public Callbacks mCallbacks = mGalleryCallbacks;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			// The ARG_PHOTO argument must be present, since init reads mPhoto's fields.
			mPhoto = Parcels.unwrap(getArguments().getParcelable(ARG_PHOTO));
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_gallery;
	}

	@Override
	protected void init(View v) {
		PhotoView image = v.findViewById(R.id.gallery_picture);
		// The image is not kept in Glide's memory cache. A failed load shows img_default, and
		// either image is fitted and cross-faded in.
		Glide.with(mActivity)
				.load((Constant.IS_TABLET) ? mPhoto.src_tablet : mPhoto.src)
				.apply(RequestOptions.fitCenterTransform())
				.apply(RequestOptions.skipMemoryCacheOf(true))
				.apply(RequestOptions.errorOf(R.drawable.img_default))
				.transition(DrawableTransitionOptions.withCrossFade())
				.into(image);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallbacks.onFullScreen();
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// An activity without Callbacks throws here at attach time rather than at the first tap.
		if (!(activity instanceof Callbacks)) {
			throw new IllegalStateException("Activity must implement fragment's callbacks.");
		}
		mCallbacks = (Callbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks = mGalleryCallbacks;
	}

	@Override
	public void onFragmentHide(boolean byOrientation) {
		Log.d(LOG_TAG, "****** onFragmentHide");
	}

	@Override
	public void onFragmentShown(boolean byOrientation) {
		Log.d(LOG_TAG, "****** onFragmentShown");
	}

	public void onOrientationChanged() {
	}

	public interface Callbacks {
		void onFullScreen();
	}
}
