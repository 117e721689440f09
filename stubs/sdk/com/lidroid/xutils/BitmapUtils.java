// Stand-in for xUtils' BitmapUtils: hands image loading on to Picasso.
package com.lidroid.xutils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

public class BitmapUtils {

	private final Context context;

	public BitmapUtils(Context context) {
		this.context = context;
	}

	public void display(ImageView container, String uri) {
		if (TextUtils.isEmpty(uri)) {
			return;
		}
		// Picasso loads and caches here; xUtils' own bitmap cache and display config are unused.
		Picasso picasso = Picasso.with(context);
		if (uri.startsWith("/")) {
			picasso.load(new File(uri)).into(container);
		} else {
			picasso.load(uri).into(container);
		}
	}
}
