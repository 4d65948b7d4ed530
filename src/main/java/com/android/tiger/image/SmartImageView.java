package com.android.tiger.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that loads the image of a web address off the main thread and shows it, or the
 * fallback resource when that fails.
 */
public class SmartImageView extends ImageView {

	/** The last image asked for; a slower earlier load does not replace it in a reused row. */
	private WebImage current;

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String url, Integer fallbackResource, Integer loadingResource) {
		if (loadingResource != null) {
			setImageResource(loadingResource);
		}
		setImage(new WebImage(url), fallbackResource);
	}

	public void setImage(final WebImage image, final Integer fallbackResource) {
		current = image;
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = image.getBitmap();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (image != current) {
							return;
						}
						if (bitmap != null) {
							setImageBitmap(bitmap);
						} else if (fallbackResource != null) {
							setImageResource(fallbackResource);
						}
					}
				});
			}
		}.start();
	}
}
