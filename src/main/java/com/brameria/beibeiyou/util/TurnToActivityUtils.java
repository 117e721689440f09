/*
 * Static navigation helpers. They swap the visible fragment within one transaction, start
 * activities with an optional Serializable extra under the key "bean", and launch the system
 * picker or the camera for a result. The caller owns the request codes and must read results in
 * its own onActivityResult. For the camera, the returned File is where the image is asked to be
 * written, so the caller keeps it to read the photo once the result arrives.
 */
package com.brameria.beibeiyou.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import java.io.File;
import java.io.Serializable;

public class TurnToActivityUtils {
	/**
	 * Captured once at class load, so photos go directly in the external storage root.
	 */
	static File PHOTO_DIR = Environment.getExternalStorageDirectory();

	/**
	 * If the chosen fragment is already current, nothing is committed. Otherwise the current
	 * fragment is hidden, and the chosen one is shown if already added or added to layout_id on
	 * first use, so both stay in the fragment manager. Returns chooseFragment for the caller to
	 * store as the new current fragment.
	 */
	public static Fragment changFragment(int layout_id, Fragment currFragment, Fragment chooseFragment,
			FragmentTransaction ft) {
		if (currFragment != chooseFragment) {
			ft.hide(currFragment);
			if (chooseFragment.isAdded()) {
				ft.show(chooseFragment);
			} else {
				ft.add(layout_id, chooseFragment);
			}
			// commitAllowingStateLoss lets the commit run even after the host has saved its state,
			// at the cost that the change may be lost when that state is restored.
			ft.commitAllowingStateLoss();
		}
		return chooseFragment;
	}

	public static void turnToNormalActivity(Activity mContext, Class<?> toActivity, Serializable bean) {
		Intent intent = new Intent();
		intent.setClass(mContext, toActivity);
		// The extra is added only for a non-null bean, under the same "bean" key used by all three
		// launchers.
		if (null != bean) {
			intent.putExtra("bean", bean);
		}
		mContext.startActivity(intent);
	}

	public static void turnToNormalActivityForResult(Activity mContext, Class<?> toActivity, int requestCode,
			Serializable bean) {
		Intent intent = new Intent();
		intent.setClass(mContext, toActivity);
		if (null != bean) {
			intent.putExtra("bean", bean);
		}
		mContext.startActivityForResult(intent, requestCode);
	}

	public static void turnToNormalActivityForResultFragment(Fragment fragment, Class<?> toActivity, int requestCode,
			Serializable bean) {
		Intent intent = new Intent();
		intent.setClass(fragment.getActivity(), toActivity);
		if (null != bean) {
			intent.putExtra("bean", bean);
		}
		// Starting from the fragment routes the result to the fragment's own onActivityResult.
		fragment.startActivityForResult(intent, requestCode);
	}

	/**
	 * 转到本地图片
	 * 
	 * @param context
	 * @param requestCode
	 */
	public static void turnToChoosePict(Activity context, int requestCode) {
		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			context.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 转到照相机
	 * 
	 * @param context
	 * @param cameraRequestCode
	 * @throws Exception
	 */
	public static File turnToCamera(Activity context, int cameraRequestCode) throws Exception {
		File mCurrentPhotoFile;
		String state = Environment.getExternalStorageState();
		// Without mounted external storage, a toast is shown and null is returned, so callers must
		// check for null.
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(context, "没有找到存储设备", Toast.LENGTH_SHORT).show();
			return null;
		}
		// The name is the current time in milliseconds plus .jpg, so two calls within the same
		// millisecond reuse one file.
		String mFileName = System.currentTimeMillis() + ".jpg";
		mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
		if (!mCurrentPhotoFile.exists()) {
			// createNewFile can throw IOException, which the throws clause passes to the caller.
			mCurrentPhotoFile.createNewFile();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT asks the camera to write the full image to this file rather than return a
		// thumbnail.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
		context.startActivityForResult(intent, cameraRequestCode);
		return mCurrentPhotoFile;
	}

}
