/*
 * Sets up image loading once per process. onCreate builds shared cache options for memory and
 * disc, then initialises the ImageLoader singleton with default settings. A display can pass
 * AnimateFirstDisplayListener so that each URL fades in only on its first load.
 */
package com.quadevo.hs2emoticon;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Initialises the ImageLoader once per process and holds the banner's display options.
 */
public class MainApplication extends Application {

	/**
	 * Null until onCreate has run.
	 */
	public static DisplayImageOptions options;

	@Override
	public void onCreate() {
		super.onCreate();
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
	}

	/**
	 * Fades an image in the first time its URL is shown; later displays of the same URL appear at once.
	 */
	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		static final Set<String> displayedImages = Collections.synchronizedSet(new HashSet<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// The static set is shared by every listener. add returns false for a URI already
			// seen, so only its first load animates. A null bitmap records nothing, so a later
			// good load of the same URI still fades in.
			if( loadedImage != null && displayedImages.add(imageUri) ) {
				FadeInBitmapDisplayer.animate((ImageView) view, 500);
			}
		}
	}
}
