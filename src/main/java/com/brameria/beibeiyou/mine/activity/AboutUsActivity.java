/*
 * Shows the app's about screen with the installed version name and, when the update row is tapped,
 * asks the server whether a newer version exists. An update flag of "1" in the reply opens a
 * confirm dialog. Accepting it shows a progress dialog and starts a background thread that streams
 * the package from the returned URL into external storage. That thread reports to the main-thread
 * handler through message codes for progress, finish (which opens the installer), reset and
 * failure. parseData must store downUrl and newVer before a download starts; the thread and the
 * handler share these, mSavePath, progress and cancelUpdate.
 */
package com.brameria.beibeiyou.mine.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.home.activity.HomeActivity;
import com.brameria.beibeiyou.home.dialog.FragmentDialog;
import com.brameria.beibeiyou.mine.response.UpdataVersionResponse;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AboutUsActivity extends BaseActivity {

	private ImageButton backBtn;
	private TextView titleText;

	private ImageView imageLOGO;
	private TextView logo_version_name_;
	private Context mContext;
	private Dialog mDownloadDialog;

	/**
	 * Message codes sent from DownloadApk to mHandler; DOWNLOAD_FINISH_CLEAR is what releases
	 * downloadApk so that a later download can start a new thread.
	 */
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;

	private static final int DOWNLOAD_FINISH_CLEAR = 3;

	private static final int DOWNLOAD_FAIL = 4;

	private ProgressBar mProgress;

	private String newVer;
	private String downUrl;

	/**
	 * Percentage written by the download thread and read by mHandler on DOWNLOAD; 512000 of
	 * 1024000 bytes gives 50.
	 */
	private int progress;

	/**
	 * Set by the progress dialog's cancel button; the download loop checks it after each chunk,
	 * and the handler sets it back to false on finish or clear.
	 */
	private boolean cancelUpdate = false;

	/**
	 * Non-null from thread start until DOWNLOAD_FINISH_CLEAR is handled; downloadAndInstallApk
	 * starts a thread only while it is null.
	 */
	private DownloadApk downloadApk;
	private LinearLayout about_us_logo_;
	private LinearLayout title_back_ll;
	private int height;

	private TextView app_version;

	private RelativeLayout check_updata_;
	private String curVersion;

	/**
	 * Directory chosen by the download thread; installApk reads it afterwards to find the
	 * downloaded file.
	 */
	private String mSavePath;

	private NotificationManager notificationManager;

	private Notification notification;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.page_setting_about_us);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		imageLOGO = (ImageView) findViewById(R.id.about_us_pic);
		about_us_logo_ = (LinearLayout) findViewById(R.id.about_us_logo_);
		backBtn = (ImageButton) findViewById(R.id.other_back_title);
		titleText = (TextView) findViewById(R.id.other_title_text);
		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		check_updata_ = (RelativeLayout) findViewById(R.id.check_updata_);
		app_version = (TextView) findViewById(R.id.app_version);

		logo_version_name_ = (TextView) findViewById(R.id.logo_version_name_);
		// The header shows the version name with a "v" prefix, such as "v1.2.0", while app_version
		// shows it bare.
		logo_version_name_.setText("v".concat(SoftApplication.softApplication
				.getAppVersionName()));
		app_version.setText(SoftApplication.softApplication.getAppVersionName());

		titleText.setVisibility(View.VISIBLE);
		backBtn.setVisibility(View.VISIBLE);
		title_back_ll.setVisibility(View.VISIBLE);

		title_back_ll.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		check_updata_.setOnClickListener(this);
		titleText.setText(getResources().getString(R.string.about_us));

		logo_version_name_.setText("v".concat(SoftApplication.softApplication
				.getAppVersionName()));

		changeViewSize();
	}

	/**
	 * Makes the logo a square one third of the screen width and its container one third of the
	 * screen height; a 1080-pixel-wide screen gives a 360 by 360 logo.
	 */
	private void changeViewSize() {

		height = DensityUtil.getWidth(softApplication) / 3;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height,
				height);
		imageLOGO.setLayoutParams(params);
		about_us_logo_.getLayoutParams().height = DensityUtil
				.getHeight(softApplication) / 3;
		imageLOGO.setBackgroundResource(R.drawable.us_logo);

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.check_updata_:
			// The request is built from the numeric version code rather than the display name.
			int curVer = SoftApplication.softApplication.getAppVersionCode();
			updateAppVersion(curVer);

			break;
		case R.id.title_back_ll:
			finish();
			break;
		case R.id.other_back_title:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Shows fd while the request runs and dismisses it in every branch of the callback. Only
	 * recode "000000" leads to parseData; other codes toast the server's msg, and a null result
	 * toasts a generic server error.
	 */
	private void updateAppVersion(int curVer) {
		fd.show(getSupportFragmentManager(), "UpdataApp");
		Request request = RequestMaker.getInstance().getVersionUpdateRequest(
				curVer);
		getNetWorkDate(
				request,
				new HttpRequestAsyncTask.OnCompleteListener<UpdataVersionResponse>() {

					@Override
					public void onComplete(UpdataVersionResponse result,
							String resultString) {
						if (result != null) {
							if ("000000".equals(result.recode)) {
								parseData(result);
								fd.dismiss();
							} else {
								showToast(result.msg);
								fd.dismiss();
							}
						} else {
							showToast(getString(R.string.server_error));
							fd.dismiss();
						}
					}
				});

	}

	/**
	 * Stores the URL and version for a later download, then acts on the update flag: "0" toasts
	 * that the version is current, "1" asks for confirmation, and any other value does nothing.
	 */
	protected void parseData(UpdataVersionResponse result) {

		SoftApplication.softApplication.getAppVersionName();
		LogUtil.show(result.appVersion.appSize);
		LogUtil.show(result.appVersion.latestVersion);
		LogUtil.show(result.appVersion.update);
		LogUtil.show(result.appVersion.url);

		downUrl = result.appVersion.url;
		newVer = result.appVersion.latestVersion;

		if (result.appVersion.update.equals("0")) {

			Toast.makeText(this, getString(R.string.cur_version_new), Toast.LENGTH_SHORT).show();

		}
		else if (result.appVersion.update.equals("1")) {

			AlertDialog.Builder adb = new AlertDialog.Builder(AboutUsActivity.this);

			adb.setTitle(getString(R.string.sys_hint));
			adb.setMessage(R.string.sys_hint_content_);
			adb.setPositiveButton(getString(R.string.ok),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							downloadAndInstallApk();
						}
					}); 
			  
			// Back key and outside touches cannot close the dialog, so only its two buttons do.
			adb.setCancelable(false);
			
			adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			adb.setNegativeButton(getString(R.string.cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			adb.show();
		}
	}

	/**
	 * Shows the progress dialog on every call but starts a thread only when none is pending, so
	 * two threads never write the same file.
	 */
	protected void downloadAndInstallApk() {

		showDownloadDialog();
		if (downloadApk == null) {
			downloadApk = new DownloadApk();
			downloadApk.start();
		}
	}

	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.soft_updating);

		View v = View.inflate(this, R.layout.updata_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);

		builder.setView(v);
		builder.setCancelable(false);
		builder.setNegativeButton(R.string.soft_update_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelUpdate = true;
						dialog.dismiss();
					}
				});

		// This button leaves cancelUpdate false, so the download keeps running in the background
		// and still opens the installer when done.
		builder.setPositiveButton(getString(R.string.back_update_),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});

		mDownloadDialog = builder.create();
		mDownloadDialog.show();
	}

	/**
	 * Handles messages on the thread that created the activity, so the download thread never
	 * touches views or starts the installer itself.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				mProgress.setProgress(progress);

				break;
			case DOWNLOAD_FINISH:
				// The thread sends DOWNLOAD_FINISH_CLEAR right after this message, which releases
				// downloadApk.
				installApk();
				cancelUpdate = false;
				break;
			case DOWNLOAD_FINISH_CLEAR:
				downloadApk = null;
				cancelUpdate=false;
				
				break;
			case DOWNLOAD_FAIL:
				showToast(getString(R.string.download_fail_));
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Progress dialog shown while the version check request is pending.
	 */
	FragmentDialog fd = new FragmentDialog();
	/**
	 * Looks in mSavePath for "beibeiyou" plus the new version, such as "beibeiyou2.0", and returns
	 * silently if it is absent. Otherwise it opens the file through a file URI with the
	 * package-archive MIME type in a new task.
	 */
	protected void installApk() {
		File apkfile = new File(mSavePath, "beibeiyou" + newVer);
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		startActivity(i);
	}

	/**
	 * Downloads only when external storage is mounted; otherwise it just dismisses the progress
	 * dialog.
	 */
	private class DownloadApk extends Thread {
		@Override
		public void run() {
			URL url;
			FileOutputStream fos = null;
			InputStream is = null;
			int length;
			try {
				final String State = android.os.Environment.getExternalStorageState();
				if (State.equals(Environment.MEDIA_MOUNTED)) {

					File sdcardDir = Environment.getExternalStorageDirectory();
					if (sdcardDir != null) {
						// Saves under a beibeiyou/download folder on external storage, falling
						// back to a fixed sdcard path.
						mSavePath = sdcardDir.getAbsolutePath() + "/beibeiyou/download";
					} else {
						mSavePath = "/mnt/sdcard/download";
					}
					url = new URL(downUrl);

					HttpURLConnection conn;

					conn = (HttpURLConnection) url.openConnection();

					conn.connect();

					// The server's content length is the denominator for the progress percentage.
					length = conn.getContentLength();

					is = conn.getInputStream();

					File file = new File(mSavePath);
					if (!file.exists()) {
						file.mkdirs();
					}

					File apkFile = new File(mSavePath, "beibeiyou" + newVer);
					fos = new FileOutputStream(apkFile);
					int count = 0;
					// Reads 1024 bytes at a time and posts a progress update before writing each
					// chunk.
					byte[] buf = new byte[1024];

					do {
						int numread = is.read(buf);
						count += numread;
						// With 3072 bytes read of 10240, count/length is 0.3, so progress becomes
						// 30.
						progress = (int) (((float) count / length) * 100);
						mHandler.sendEmptyMessage(DOWNLOAD);
						// read returns -1 at end of stream, which ends the loop and tells the
						// handler to install.
						if (numread <= 0) {
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						} else {
							fos.write(buf, 0, numread);
						}

					} while (!cancelUpdate);

					// A cancelled download also sends the reset message, so a later update downloads again.
					mHandler.sendEmptyMessage(DOWNLOAD_FINISH_CLEAR);

					fos.close();
					is.close();
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				// A read or connection error toasts the failure and also clears downloadApk so the
				// user can try again.
				mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
				mHandler.sendEmptyMessage(DOWNLOAD_FINISH_CLEAR);
			} finally {
				try {
					if (is != null) {
						is.close();
					}

					if (fos != null) {
						fos.close();
					}

				} catch (IOException e) {
					e.printStackTrace();
				}

			}
			// Closes the progress dialog after any outcome: finished, cancelled or failed.
			mDownloadDialog.dismiss();

		}
	}

	/**
	 * Posts notification id 0 with a custom progress layout; tapping it opens HomeActivity through
	 * a launcher main intent.
	 */
	private void showDownLoadNotice() {
		Intent intent = new Intent(AboutUsActivity.this, HomeActivity.class);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		PendingIntent contentIntent = PendingIntent.getActivity(
				AboutUsActivity.this, 0, intent, 0);

		notification = new Notification();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification.icon = R.drawable.us_logo;

		notification.tickerText = getString(R.string.app_name);
		notification.contentView = new RemoteViews(getPackageName(),
				R.layout.notification_progress);
		notification.contentIntent = contentIntent;

		notificationManager.notify(0, notification);
	}

}
