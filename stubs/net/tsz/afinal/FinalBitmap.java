/*
 * Stand-in for afinal's FinalBitmap, which no registry serves: a small loader that reads the image
 * at a URL off the main thread and sets it on the view.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class FinalBitmap {

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	/**
	 * Fetches anew on every call; afinal's FinalBitmap caches bitmaps in memory and on disk.
	 */
	public void display(final ImageView imageView, final String url) {
		new Thread() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					if (bitmap != null) {
						imageView.post(new Runnable() {
							public void run() {
								imageView.setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
				}
			}
		}.start();
	}
}
