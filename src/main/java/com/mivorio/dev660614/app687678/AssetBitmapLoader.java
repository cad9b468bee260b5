/*
 * Loads bitmaps from app assets on a background thread and caches them by asset path. On a cache
 * hit, load returns a drawable at once. On a miss it queues a request, starts a worker if none is
 * running, and returns null. The worker takes requests one at a time, decodes each within the
 * device's maximum image size, and posts the drawable, or null on failure, through a Handler made
 * on the constructing thread's looper. The pending list and the running flag are shared with
 * callers under the pending lock.
 */
package com.mivorio.dev660614.app687678;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class AssetBitmapLoader {
	private static final String TAG = "com.mivorio.dev660614.app687678.x";
	
	final BitmapCache cache;
	private final ArrayList<LoadRequest> pending;
	private final Handler handler = new Handler();
	
	private AssetBitmapLoader(BitmapCache cache, Context context) {
		this.cache = cache;
		pending = new ArrayList<LoadRequest>();
		contextRef = new WeakReference<Context>(context);
	}
	
	public static AssetBitmapLoader create(Context context) {
		MemoryBitmapCache cache = new MemoryBitmapCache();
		return new AssetBitmapLoader(cache, context);
	}
	
	public interface LoadCallback {
		void onImageLoaded(BitmapDrawable bitmap);
	}
	
	/**
	 * A cached key whose soft reference has been cleared counts as a miss, so that bitmap is
	 * loaded again.
	 */
	public final BitmapDrawable load(String uri, LoadCallback callback) {
		if (cache.contains(uri)) {
			Bitmap bitmap = cache.get(uri);
			if (bitmap != null) {
				return new BitmapDrawable(bitmap);
			}
		}
		
		LoadRequest request = new LoadRequest(uri, callback);
		// The worker takes requests and stops under this same lock, so a request queued here is
		// either taken by the running worker or starts a new one.
		synchronized (pending) {
			pending.add(request);
			if (!running) {
				running = true;
				if (thread.getState() != Thread.State.NEW) {
					// a started thread cannot be restarted
					thread = new Thread(worker);
				}

				thread.start();
			}
		}
		
		return null;
	}
	
	/**
	 * The body holds the worker's own monitor, so a replacement thread waits until a previous
	 * thread that is still exiting has left.
	 */
	final class LoadWorker implements Runnable {
		@Override
		public final void run() {
			synchronized (this) {
				while (true) {
					final LoadRequest request;
					synchronized (pending) {
						if (pending.isEmpty()) {
							running = false;
							return;
						}
						request = pending.remove(0);
					}
					if (request == null) {
						return;
					}
					
					// The cache is checked again because an earlier request for the same path may
					// have filled it while this one waited.
					if (!cache.contains(request.url) || cache.get(request.url) == null) {
						Context context = null;
						if (contextRef != null) {
							context = contextRef.get();
						}
						// If the context has been collected, the request is dropped and no
						// callback runs.
						if (context != null) {
							try {
								AssetManager assets = context.getResources().getAssets();
								
								InputStream istream = assets.open(request.url);
								try {
									// The decoder limits are set once from the device size; a
									// non-positive size leaves them unchanged.
									if (!BitmapDecoder.isSizeConfigured()) {
										int maxImageSize = DeviceUtils.getMaxImageSize();
										if (maxImageSize > 0) {
											BitmapDecoder.maxHeight = maxImageSize;
											BitmapDecoder.maxWidth = maxImageSize;
										}
									}
	
									Bitmap image = BitmapDecoder.decode(istream, BitmapDecoder.getMaxWidth(), BitmapDecoder.getMaxHeight());
									
									if (image != null) {
										// The bitmap is cached before the callback is posted, so a
										// load that comes after this point hits the cache.
										cache.put(request.url, image);
										final BitmapDrawable drawable = new BitmapDrawable(
												context.getResources(),
												image);
										handler.post(new Runnable() {
											@Override
											public final void run() {
												if (request.callback != null) {
													request.callback.onImageLoaded(drawable);
												}
											}
										});
									} else {
										// An asset that does not decode is unreadable too.
										throw new IOException(request.url);
									}
								} finally {
									istream.close();
								}
							} catch (IOException e) {
								// A missing or unreadable asset is reported as null, so its
								// caller stops waiting for it.
								handler.post(new Runnable() {
									@Override
									public final void run() {
										if (request.callback != null) {
											request.callback.onImageLoaded(null);
										}
									}
								});
							}
						}
					} else {
						// The bitmap is read again when the posted task runs; if it was reclaimed
						// by then, the callback is skipped.
						handler.post(new Runnable() {
							@Override
							public final void run() {
								if (request.callback != null) {
									Bitmap bitmap = cache.get(request.url);
									if (bitmap != null) {
										request.callback.onImageLoaded(
												new BitmapDrawable(bitmap));
									}
								}
							}
						});
					}
				}
			}
		}
	}
	
	final class LoadRequest {
		final String url;
		final LoadCallback callback;
		
		public LoadRequest(String url, LoadCallback callback) {
			this.url = url;
			this.callback = callback;
		}
	}
	
	private final LoadWorker worker = new LoadWorker();
	/**
	 * Holding the context weakly keeps the loader from keeping it alive.
	 */
	private WeakReference<Context> contextRef = null;
	/**
	 * A finished thread is replaced when load next needs a worker.
	 */
	private Thread thread = new Thread(worker);
	/** Set when a worker is started and cleared when it finds no request left; guarded by pending. */
	private boolean running = false;
	
	protected interface BitmapCache {
		public Bitmap get(String uri);
		public void put(String uri, Bitmap image);
		public boolean contains(String uri);
	}
	
	protected static final class MemoryBitmapCache
		implements BitmapCache {
		/**
		 * Soft references let the VM reclaim bitmaps under memory pressure, but the key remains,
		 * so contains stays true while get returns null.
		 */
		private final HashMap<String, SoftReference<Bitmap>> entries
			= new HashMap<String, SoftReference<Bitmap>>();
		
		public MemoryBitmapCache() {
		}
		
		@Override
		public final synchronized Bitmap get(String uri) {
			// The uri must be present; callers check contains first.
			return entries.get(uri).get();
		}

		@Override
		public final synchronized void put(String uri, Bitmap image) {
			entries.put(uri, new SoftReference<Bitmap>(image));
		}

		@Override
		public final synchronized boolean contains(String uri) {
			return entries.containsKey(uri);
		}
	}
}
