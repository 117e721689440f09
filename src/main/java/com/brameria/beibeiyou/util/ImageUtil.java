/*
 * Prepares photos: it turns a decoded bitmap upright from its file's EXIF orientation and caps its
 * longer side, and it can encode a bitmap as a PNG byte stream held in memory.
 */
package com.brameria.beibeiyou.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 图片处理
 */
public class ImageUtil {

	private static final int MAX_SIDE = 1024;

	/** 按照片的 EXIF 方向转正，并把长边缩到 MAX_SIDE 以内 */
	public static Bitmap parseBitmap(Bitmap src, String path) {
		Matrix m = new Matrix();
		try {
			int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			if (o == ExifInterface.ORIENTATION_ROTATE_90) {
				m.postRotate(90);
			} else if (o == ExifInterface.ORIENTATION_ROTATE_180) {
				m.postRotate(180);
			} else if (o == ExifInterface.ORIENTATION_ROTATE_270) {
				m.postRotate(270);
			}
		} catch (Exception e) {
			// An unreadable EXIF header leaves the matrix without rotation, so the image is only
			// scaled.
			e.printStackTrace();
		}
		int side = Math.max(src.getWidth(), src.getHeight());
		if (side > MAX_SIDE) {
			// For example, a 4000x3000 photo gives s = 0.256, so the result is about 1024x768,
			// with the axes swapped when rotated by 90 or 270.
			float s = (float) MAX_SIDE / side;
			m.postScale(s, s);
		}
		// With no rotation and no scaling the source bitmap itself is returned, not a copy.
		if (m.isIdentity()) {
			return src;
		}
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
	}

	/** 压缩为 PNG 流 */
	public static InputStream Bitmap2IS(Bitmap bm) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect; the whole encoded image
		// stays in memory.
		bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		return new ByteArrayInputStream(out.toByteArray());
	}
}
