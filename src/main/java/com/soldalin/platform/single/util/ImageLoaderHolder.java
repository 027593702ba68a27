/*
 * Keeps the global Universal Image Loader bound to the context the SDK session currently holds.
 * getImageLoader compares that context with the one it last configured; when they differ, it
 * destroys the loader and initialises it again. The custom downloader passes every URL through
 * HttpClient2.resolve before it connects. Both methods are synchronized, so two screens asking at
 * once cannot initialise the loader twice.
 */
package com.soldalin.platform.single.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.soldalin.platform.single.core.SdkManager;
import com.soldalin.platform.single.net.HttpClient2;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * The ImageLoader of the pay center's screens, set up for the application its activities run in;
 * images are fetched through the same server address as HttpClient2's requests.
 */
public class ImageLoaderHolder {
	private static ImageLoaderHolder instance;

	/**
	 * This is the context the loader was last initialised with. It is compared by identity, not by
	 * equals.
	 */
	private Context context;

	public static synchronized ImageLoaderHolder getInstance() {
		if (instance == null) {
			instance = new ImageLoaderHolder();
		}
		return instance;
	}

	/** null before any activity of the pay center started. */
	public synchronized ImageLoader getImageLoader() {
		Context current = SdkManager.getInstance().getSession().getContext();
		if (current == null) {
			return null;
		}
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (current != context) {
			if (imageLoader.isInited()) {
				// The library ignores init on an already initialised ImageLoader, so the old
				// instance must be destroyed first for the new context to take effect.
				imageLoader.destroy();
			}
			imageLoader.init(new ImageLoaderConfiguration.Builder(current).imageDownloader(
					new BaseImageDownloader(current) {
						@Override
						protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
							return super.createConnection(HttpClient2.resolve(url), extra);
						}
					}).build());
			context = current;
		}
		return imageLoader;
	}
}
