/*
 * Collects a comment on an order (a good or bad choice or a star rating, some text, and up to five
 * photos) and posts it all as one multipart upload. Intent extras are read before the views are
 * built. They supply the order and merchant ids, the form flag that picks which RequestMaker
 * request is used, and the type string that picks the result code. Photos returned by
 * SelectPhotoActivity pile up in tempPathSet. That one list drives the thumbnail row, is handed to
 * SoftApplication, and is read again by upLoadInfo on submit. CommentRate is written by both the
 * radio buttons and the rating bar, and is sent as isGood.
 */
package com.brameria.beibeiyou.home.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.SelectPic.PhotoInfo;
import com.brameria.beibeiyou.SelectPic.SelectPhotoActivity;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.framework.uploadimage.FormFile;
import com.brameria.beibeiyou.framework.uploadimage.PublishResponse;
import com.brameria.beibeiyou.framework.uploadimage.UpLoadImageHelper;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.GetSign;
import com.brameria.beibeiyou.util.ImageUtil;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.StringUtil;
import com.brameria.beibeiyou.view.MyRadioButton;
import com.brameria.beibeiyou.view.TwoWayView;
import com.lidroid.xutils.BitmapUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论页
 */
public class CommentPageActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener {
	private Button comment_subit;
	private EditText comment_edit;
	private RatingBar all_comment_star_amount;

	private TwoWayView select_pic_list;
	private ImageView comment_add_pic;
	private LinearLayout add_select_pic;
	/**
	 * Used as the request code when opening the picker, but onActivityResult compares it with the
	 * result code, so a return is handled only when the picker's result code is also 100.
	 */
	private final int GET_PIC = 100;
	private ArrayList<PhotoInfo> mListPho = new ArrayList<PhotoInfo>();
	/**
	 * A value of 1 sends the submit to the personal comment request. Any other value, including
	 * the default 0 when the extra is absent, goes to the common/travel request.
	 */
	private int form = 0;
	private MyRadioButton good_rate;
	private MyRadioButton bad_rate;

	private String orderID;
	private String merID;
	/**
	 * Starts at 1 to match the good button checked in initView. The good and bad buttons set it to
	 * 1 or 0, and the rating bar overwrites it with its whole star count, so whichever control was
	 * touched last decides what is sent.
	 */
	private int CommentRate = 1;
	private MyTwoWayAdapter twoWayAdapter;
	private Bitmap bitmap = null;
	private List<String> SelectedPathSet = new ArrayList<String>();
	private BitmapUtils bitmapUtil;
	/**
	 * Holds photo paths gathered across picker visits, trimmed to the newest five. This list is
	 * what gets shown, uploaded and passed to SoftApplication.
	 */
	private List<String> tempPathSet = new ArrayList<String>();
	private String path = null;
	private String fromType;
	private LinearLayout title_back_ll;
	private ImageButton title_back;
	private TextView title_text;
	UpLoadImageHelper upLoadImageHelper = UpLoadImageHelper.getInstance(softApplication);

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_comment_page_sec);
	}

	@Override
	public void dealLogicBeforeInitView() {

		Intent intent = getIntent();
		orderID = intent.getStringExtra("order_id_");
		merID = intent.getStringExtra("mer_id");
		// A missing extra gives 0, which selects the common/travel branch in upLoadInfo.
		form = intent.getIntExtra("comment_from_", 0);
		bitmapUtil = new BitmapUtils(this);
		fromType = intent.getStringExtra("comment_from_type_");
	}

	@Override
	public void initView() {
		title_back = (ImageButton) findViewById(R.id.other_back_title);
		title_text = (TextView) findViewById(R.id.other_title_text);
		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		title_back.setVisibility(View.VISIBLE);
		title_text.setVisibility(View.VISIBLE);
		title_back_ll.setVisibility(View.VISIBLE);
		title_text.setText(getResources().getString(R.string.comment_));

		all_comment_star_amount = (RatingBar) findViewById(R.id.all_comment_star_amount);

		title_back.setOnClickListener(this);
		title_back_ll.setOnClickListener(this);
		all_comment_star_amount.setOnRatingBarChangeListener(this);
		select_pic_list = (TwoWayView) findViewById(R.id.select_pic_list);
		add_select_pic = (LinearLayout) findViewById(R.id.add_select_pic);
		good_rate = (MyRadioButton) findViewById(R.id.comment_good_rate);
		bad_rate = (MyRadioButton) findViewById(R.id.comment_bad_rate);
		// Good starts checked, consistent with CommentRate's initial value of 1.
		good_rate.setChecked(true);
		bad_rate.setChecked(false);
		LogUtil.show(good_rate.getCheck_2() + "   " + bad_rate.getCheck_2());
		comment_subit = (Button) findViewById(R.id.comment_subit);
		comment_edit = (EditText) findViewById(R.id.comment_edit);
		comment_add_pic = (ImageView) findViewById(R.id.comment_add_pic);

		comment_add_pic.setOnClickListener(this);
		comment_subit.setOnClickListener(this);
		good_rate.setOnClickListener(this);
		bad_rate.setOnClickListener(this);
		comment_edit.getLayoutParams().height = DensityUtil.getHeight(softApplication) / 5;

	}

	@Override
	public void dealLogicAfterInitView() {
		// Starts the picked-photo list empty before any picker result arrives.
		tempPathSet.clear();
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {

		case R.id.comment_good_rate:
			good_rate.setChecked(true);
			bad_rate.setChecked(false);
			CommentRate = 1;
			break;
		case R.id.comment_bad_rate:
			good_rate.setChecked(false);
			bad_rate.setChecked(true);
			CommentRate = 0;
			break;
		case R.id.comment_add_pic:
			getSelectPic();
			break;
		case R.id.comment_subit:
			LogUtil.show(CommentRate + "     !!!!" + good_rate.getCheck_2() + "   " + bad_rate.getCheck_2());
			// The text is trimmed, so whitespace-only input counts as empty and stops the submit
			// with a toast before any request is built.
			String commentContent = comment_edit.getText().toString().trim();
			if (StringUtil.isNullOrEmpty(commentContent)) {
				Toast.makeText(SoftApplication.softApplication, getString(R.string.input_comment_comtent_), Toast.LENGTH_SHORT).show();
				return;
			}
			LogUtil.show(CommentRate + " CommentRate");
			upLoadInfo(CommentRate, commentContent);
			break;
		case R.id.title_back_ll:
			finish();
			break;
		case R.id.other_back_title:
			finish();
			break;
		}
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		// The cast truncates; for example, a rating of 3.5 becomes 3.
		CommentRate = (int) rating;
		if (CommentRate == 0) {
			// A zero rating is pushed back to one star. That fires this listener again with 1, so
			// a cleared bar ends with CommentRate at 1 rather than 0.
			ratingBar.setRating(1);
		}
		LogUtil.show("CommentRate=" + CommentRate);
	}

	ImageView image;

	// 选择图片
	private void getSelectPic() {
		// 跳入本地相册选择页面
		Intent intent = new Intent(CommentPageActivity.this, SelectPhotoActivity.class);
		startActivityForResult(intent, GET_PIC);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cleared on every return, cancels included, so it only ever holds the batch just picked.
		SelectedPathSet.clear();
		// Any other result code leaves the thumbnails and tempPathSet exactly as they were.
		if (GET_PIC == resultCode) {
			mListPho = (ArrayList<PhotoInfo>) data.getSerializableExtra("photo_list");
			// image refers to the last thumbnail added. Non-null means the row already has
			// thumbnails, which are wiped before the row is rebuilt from the whole tempPathSet.
			if (image != null) {
				add_select_pic.removeAllViews();
				image = null;
			}
			for (int i = 0; i < mListPho.size(); i++) {
				LogUtil.show(mListPho.get(i).getPath_file());
				LogUtil.show(mListPho.get(i).getPath_absolute() + "   !2!!!!   getPath_absolute");
				path = mListPho.get(0).getPath_file();
				path = path.replace("file:///", "");
				// Absolute paths, not the file paths, are what get displayed and uploaded.
				SelectedPathSet.add(mListPho.get(i).getPath_absolute());
				LogUtil.show("SelectedPathSet=" + mListPho.get(i).getPath_absolute());
				LogUtil.show("path=" + path);
			}

			// 最多保留最近选择的 5 张图片
			tempPathSet.addAll(SelectedPathSet);
			// Removes from the front so the newest picks stay. For example, 4 kept plus 3 new
			// gives 7; the loop removes index 0 twice and leaves the last 5.
			if (tempPathSet.size() > 5) {
				int count = tempPathSet.size();
				// count is captured before removing because tempPathSet.size() shrinks with each
				// removal.
				for (int i = 0; i < count - 5; i++) {
					tempPathSet.remove(0);
					LogUtil.show("tempPathSet.size()=" + tempPathSet.size());
				}
			}

			for (int i = 0; i < tempPathSet.size(); i++) {
				File file = new File(tempPathSet.get(i));
				// A path whose file is gone gets no thumbnail but stays in tempPathSet; upLoadInfo
				// skips it by the same check.
				if (file.exists()) {
					bitmap = BitmapFactory.decodeFile(tempPathSet.get(i));
					// Thumbnails are square, one fifth of the width DensityUtil reports, and
					// Picasso resizes each image to that size.
					int width = DensityUtil.getWidth(softApplication) / 5;

					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
					lp.setMargins(5, 5, 5, 5);
					image = new ImageView(this);
					image.setLayoutParams(lp);
					Picasso.with(SoftApplication.softApplication).load(file).resize(width, width).into(image);
					add_select_pic.addView(image);

				}
			}
			// The application holds this same list object. It is set back to null after a
			// successful submit.
			softApplication.setSelectPath(tempPathSet); // 此处设置好了选择的list集合

		} else {
			return;
		}
	}

	private List<InputStream> mListIS = null;

	@SuppressLint("NewApi")
	private void upLoadInfo(int commentRate, String commentContent) {
		// A fresh stream list is made per submit, so a retry after a failure builds its streams
		// again from the current tempPathSet.
		mListIS = new ArrayList<InputStream>();
		/** 组成参数 */
		Map<String, String> params = new HashMap<String, String>();
		params.put("version", SoftApplication.softApplication.getAppVersionName());
		params.put("signType", "MD5");
		params.put("sessionId", SoftApplication.softApplication.getSessionId());
		params.put("merchantId", merID);
		params.put("orderId", orderID);
		params.put("isGood", String.valueOf(commentRate));
		params.put("content", commentContent);
		LogUtil.show(merID);
		LogUtil.show(orderID);
		LogUtil.show(String.valueOf(commentRate));
		LogUtil.show(commentContent);
		// Each existing photo is decoded, passed through ImageUtil.parseBitmap with its path, and
		// turned into a stream in list order. With no photos, the form file carries an empty list.
		for (int i = 0; i < tempPathSet.size(); i++) {
			String path = tempPathSet.get(i);
			File file = new File(path);
			if (file.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				Bitmap b = ImageUtil.parseBitmap(bitmap, path);
				InputStream is = ImageUtil.Bitmap2IS(b);
				LogUtil.show(bitmap.getByteCount() + "   !");
				mListIS.add(is);
			}
		}
		// All streams go under the single field name file with one shared file name.
		FormFile formFile = new FormFile("file", mListIS, "file.png");
		// Signing is done after every parameter is set. The returned map replaces params and is
		// what both requests are built from.
		params = GetSign.getSignStr(params);

		LogUtil.show("form   " + form);

		// form 为 1 时提交个人评论，否则提交普通/旅行评论
		if (form == 1) {
			LogUtil.show("  from   1 ");
			showProgressDialog(getString(R.string.uploading));
			Request request = RequestMaker.getInstance().getPersonalComment(params);
			upLoadImageHelper.upLoadingImageArray(request, formFile, new UpLoadImageHelper.OnUploadImageArrayCompleteListener() {

				@Override
				public void onUploadImageArraySuccess(PublishResponse response) {
					if (response != null) {
						// Only recode 000000 counts as success. The activity then returns result
						// 107 with comment_complete_ set to true, clears the application's
						// selected paths and finishes.
						if (response.recode.equals("000000")) {
							LogUtil.show(" 链接成功  1！ ；！~" + response.msg);
							showToast(getString(R.string.subit_complete));
							dismissProgressDialog();
							Intent data = new Intent();
							data.putExtra("comment_complete_", true);
							setResult(107, data);
							softApplication.setSelectPath(null);
							finish();
						} else {
							// On a server error the message is toasted only while the activity is
							// still alive. The dialog is dismissed either way and the form stays
							// filled.
							if (!isFinishing()) {
								showToast(response.msg);
								LogUtil.show(response.msg + "  " + response.recode + "  " + response.code);
								LogUtil.show("链接成功  1！ ；！ response = = null ");
								dismissProgressDialog();
							}
							dismissProgressDialog();
						}
					} else {
						// A null response only closes the dialog, without any message to the user.
						LogUtil.show("response == null");
						dismissProgressDialog();
					}
				}

				@Override
				public void onUploadImageArrayFailed() {
					// On a failed upload a generic failure toast is shown and the dialog closes.
					// The entered text and photos remain, so submitting again is possible.
					LogUtil.show("@3124@!2Z`13`1 连接失败 。   1！ ；！~212·~！@");
					showToast(getString(R.string.upload_fail_));
					dismissProgressDialog();
				}

			});
		} else {
			LogUtil.show("  from   2  ");
			showProgressDialog(getString(R.string.uploading));
			Request request = RequestMaker.getInstance().getCommonTravelComment(params);
			upLoadImageHelper.upLoadingImageArray(request, formFile, new UpLoadImageHelper.OnUploadImageArrayCompleteListener() {

				@Override
				public void onUploadImageArraySuccess(PublishResponse response) {
					if (response != null) {
						if (response.recode.equals("000000")) {
							LogUtil.show(" 链接成功  1！ ；！~" + response.msg);
							showToast(getString(R.string.subit_complete));
							dismissProgressDialog();
							// The launching intent is reused as the result data, so the caller
							// gets its own extras back plus comment_complete_.
							Intent data = getIntent();
							LogUtil.show("fromType   " + fromType);
							// COMMON returns 4002, TRAVEL returns 4005, and a null type returns
							// 107. Any other non-null type sets no result and does not finish,
							// leaving the page open with the dialog already dismissed.
							if (fromType != null) {
								if (fromType.equals("COMMON")) {
									data.putExtra("comment_complete_", true);
									setResult(4002, data);
									softApplication.setSelectPath(null);
									finish();
								} else if (fromType.equals("TRAVEL")) {
									data.putExtra("comment_complete_", true);
									setResult(4005, data);
									softApplication.setSelectPath(null);
									finish();
								}
							} else {
								data.putExtra("comment_complete_", true);
								setResult(107, data);
								softApplication.setSelectPath(null);
								finish();
							}

						} else {
							if (!isFinishing()) {
								showToast(response.msg);
								LogUtil.show(response.msg + "  " + response.recode + "  " + response.code);
								LogUtil.show("链接成功  1！ ；！ response = = null ");
								dismissProgressDialog();
							}
							dismissProgressDialog();
						}
					} else {
						LogUtil.show("response == null");
						dismissProgressDialog();
					}
				}

				@Override
				public void onUploadImageArrayFailed() {
					LogUtil.show("@3124@!2Z`13`1 连接失败 。   1！ ；！~212·~！@");
					showToast(getString(R.string.upload_fail_));
					dismissProgressDialog();
				}

			});
		}
	}

	/**
	 * Adapter over a list of photo paths for a TwoWayView. getItem and getItemId return fixed
	 * placeholders, so rows are built by position alone.
	 */
	class MyTwoWayAdapter extends BaseAdapter {

		private List<String> mListPho;

		public MyTwoWayAdapter(List<String> selectedPathSet) {
			// Keeps the caller's list by reference, so changes to that list appear on the next
			// refresh.
			this.mListPho = selectedPathSet;
		}

		public void setNewData(List<String> imgSelected) {
			// Swaps the list without notifying observers, so the caller must trigger a refresh
			// itself.
			mListPho = imgSelected;
		}

		@Override
		public int getCount() {
			return mListPho.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			ViewHolder holder;
			// The view is inflated and tagged with a holder once; recycled views reuse the tagged
			// ImageView.
			if (convertView == null) {
				v = View.inflate(CommentPageActivity.this, R.layout.select_pic_list_scroll_, null);
				holder = new ViewHolder();
				holder.comment_add_pic = (ImageView) v.findViewById(R.id.select_lv);
				v.setTag(holder);
			} else {
				v = convertView;
				holder = (ViewHolder) v.getTag();
			}
			String pic_path = mListPho.get(position);
			File file = new File(pic_path);
			// For a missing file, a recycled row keeps showing whatever image it displayed before.
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(pic_path);
				int width2 = DensityUtil.getWidth(softApplication) / 5;
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width2, width2);
				lp.setMargins(5, 5, 5, 5);
				holder.comment_add_pic.setLayoutParams(lp);
				bitmapUtil.display(holder.comment_add_pic, mListPho.get(position));
			}
			return v;
		}

		class ViewHolder {
			ImageView comment_add_pic;
		}

	}

}
