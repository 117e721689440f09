/*
 * Shows one merchant's details, fetched by id, and links out to comments, more pictures, map,
 * dialer and login. dealLogicAfterInitView requests the details, and only on success does fillData
 * reveal the content. merDetails, set from that reply, is shared by fillData, the collect toggle
 * and the click handler. The collect toggle posts the opposite of isFavorite and, on success,
 * stores the new value and sets a result code.
 */
package com.brameria.beibeiyou.home.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.home.bean.MerchantDetailsBean;
import com.brameria.beibeiyou.home.bean.MerchantSrarchBean;
import com.brameria.beibeiyou.home.response.GetCollectionStatusResponse;
import com.brameria.beibeiyou.home.response.GetMerchantDetailsResponse;
import com.brameria.beibeiyou.login.activity.LoginActivity;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.NetUtil;
import com.brameria.beibeiyou.util.StringUtil;
import com.squareup.picasso.Picasso;

/**
 * 商户详情：信息、收藏、评论、图片、地图
 */
public class MerchantDetailsActivity extends BaseActivity {
	private String merId;
	/**
	 * Null until the details request succeeds.
	 */
	private MerchantDetailsBean merDetails;
	private ImageView mer_details_image;
	private TextView mer_details_name, mer_details_rate, mer_details_activity, mer_details_address,
			mer_details_phone, mer_details_brief, mer_details_comments, other_title_text;
	private RatingBar mer_details_rating;
	private Button mer_details_collect, mer_details_more_pic, mer_details_map;
	private LinearLayout title_back_ll;
	private ImageButton other_back_title;
	private View mer_details_content;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_shop_details);
	}

	@Override
	public void dealLogicBeforeInitView() {
		MerchantSrarchBean.MerList mer = (MerchantSrarchBean.MerList) getIntent().getSerializableExtra("mer_details_info_");
		// The serialized search item wins over the plain "mer_id" extra when both are present.
		merId = mer != null ? mer.merchantId : getIntent().getStringExtra("mer_id");
	}

	@Override
	public void initView() {
		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		other_back_title = (ImageButton) findViewById(R.id.other_back_title);
		other_title_text = (TextView) findViewById(R.id.other_title_text);
		other_title_text.setText(R.string.scr_merchant_detail);
		mer_details_content = findViewById(R.id.mer_details_content);
		mer_details_image = (ImageView) findViewById(R.id.mer_details_image);
		mer_details_name = (TextView) findViewById(R.id.mer_details_name);
		mer_details_rating = (RatingBar) findViewById(R.id.mer_details_rating);
		mer_details_rate = (TextView) findViewById(R.id.mer_details_rate);
		mer_details_activity = (TextView) findViewById(R.id.mer_details_activity);
		mer_details_address = (TextView) findViewById(R.id.mer_details_address);
		mer_details_phone = (TextView) findViewById(R.id.mer_details_phone);
		mer_details_brief = (TextView) findViewById(R.id.mer_details_brief);
		mer_details_comments = (TextView) findViewById(R.id.mer_details_comments);
		mer_details_collect = (Button) findViewById(R.id.mer_details_collect);
		mer_details_more_pic = (Button) findViewById(R.id.mer_details_more_pic);
		mer_details_map = (Button) findViewById(R.id.mer_details_map);
		View[] clicks = { title_back_ll, other_back_title, mer_details_phone, mer_details_comments,
				mer_details_collect, mer_details_more_pic, mer_details_map, mer_details_address };
		for (View v : clicks) {
			v.setOnClickListener(this);
		}
		// Hidden until fillData runs, so a failed or offline load leaves the content area blank.
		mer_details_content.setVisibility(View.INVISIBLE);
	}

	@Override
	public void dealLogicAfterInitView() {
		// Without a network device nothing is requested and no dialog is shown.
		if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			showToast(getString(R.string.network_is_not_available));
			return;
		}
		showProgressDialog(getString(R.string.data_loading));
		Request request = RequestMaker.getInstance().getMerchantDetails(merId);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GetMerchantDetailsResponse>() {
			@Override
			public void onComplete(GetMerchantDetailsResponse result, String resultString) {
				dismissProgressDialog();
				// Null means the request threw or the parser returned nothing. A non-success code
				// shows the server's msg instead.
				if (result == null) {
					showToast(getString(R.string.server_error));
				} else if ("000000".equals(result.recode) && result.merDetailsBean != null) {
					merDetails = result.merDetailsBean;
					// The reply may lack the id, so the id this screen was opened with is copied
					// in before merDetails is handed to the map screen.
					if (merDetails.id == null) {
						merDetails.id = merId;
					}
					fillData();
				} else {
					showToast(result.msg);
				}
			}
		});
	}

	private void fillData() {
		mer_details_content.setVisibility(View.VISIBLE);
		// The English name is used only when the language is English and an English name exists;
		// otherwise the Chinese name is shown.
		String name = curLanguage || TextUtils.isEmpty(merDetails.enMerchantName) ? merDetails.merchantName
				: merDetails.enMerchantName;
		mer_details_name.setText(name);
		// A missing rate counts as "0", so the label and the stars stay consistent.
		String rate = TextUtils.isEmpty(merDetails.goodRate) ? "0" : merDetails.goodRate;
		mer_details_rate.setText(getString(R.string.good_evaluation) + rate + "%");
		try {
			// goodRate is a percentage mapped onto five stars: "90" gives 90 / 20 = 4.5 stars, and
			// a non-numeric value gives 0.
			mer_details_rating.setRating(Float.parseFloat(rate) / 20f);
		} catch (NumberFormatException e) {
			mer_details_rating.setRating(0);
		}
		mer_details_comments.setText(getString(R.string.user_evaluation) + " ("
				+ (TextUtils.isEmpty(merDetails.commentCount) ? "0" : merDetails.commentCount) + ")");
		mer_details_activity.setText(merDetails.activityName);
		mer_details_activity.setVisibility(TextUtils.isEmpty(merDetails.activityName) ? View.GONE : View.VISIBLE);
		mer_details_address.setText(merDetails.address);
		mer_details_phone.setText(merDetails.phone);
		mer_details_brief.setText(merDetails.merchantBrief);
		if (!TextUtils.isEmpty(merDetails.mainImgUrl)) {
			int w = DensityUtil.getWidth(this);
			// Resized to the full screen width and half that height, e.g. 1080 x 540 on a 1080 px
			// screen.
			Picasso.with(this).load(StringUtil.ImgUrl(merDetails.mainImgUrl)).resize(w, w / 2)
					.into(mer_details_image);
		}
		showCollect();
	}

	private void showCollect() {
		// isFavorite "1" means collected, so the button then offers to cancel; any other value
		// offers to collect.
		mer_details_collect.setText("1".equals(merDetails.isFavorite) ? R.string.not_collection : R.string.scr_collect);
	}

	private void changeCollection() {
		// Sends the opposite state: "0" removes a collected merchant and "1" adds one.
		final String flag = "1".equals(merDetails.isFavorite) ? "0" : "1";
		showProgressDialog(getString(R.string.data_loading));
		Request request = RequestMaker.getInstance().getCollecionStatus(merId, flag);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GetCollectionStatusResponse>() {
			@Override
			public void onComplete(GetCollectionStatusResponse result, String resultString) {
				dismissProgressDialog();
				if (result == null) {
					showToast(getString(R.string.server_error));
				} else if ("000000".equals(result.recode)) {
					// Local state changes only after the server confirms, so a failed call leaves
					// the button as it was.
					merDetails.isFavorite = flag;
					showCollect();
					showToast(getString("1".equals(flag) ? R.string.scr_collect_ok : R.string.scr_collect_cancel));
					// 10003：收藏列表据此移除该行
					setResult("0".equals(flag) ? 10003 : RESULT_CANCELED);
				} else {
					showToast(result.msg);
				}
			}
		});
	}

	@Override
	public void onClickEvent(View view) {
		// Cases that open another screen only set intent; the single startActivity at the end
		// launches it.
		Intent intent = null;
		switch (view.getId()) {
		case R.id.title_back_ll:
		case R.id.other_back_title:
			finish();
			return;
		case R.id.mer_details_collect:
			// Logged-out users are sent to login instead of toggling.
			if (SoftApplication.softApplication.isLogin()) {
				changeCollection();
			} else {
				intent = new Intent(this, LoginActivity.class);
			}
			break;
		case R.id.mer_details_comments:
			intent = new Intent(this, CommentListActivity.class);
			// Rate and count travel as one "rate,count" string, e.g. "90,12", with missing values
			// sent as "0".
			intent.putExtra("good_rate_info", (merDetails.goodRate == null ? "0" : merDetails.goodRate) + ","
					+ (TextUtils.isEmpty(merDetails.commentCount) ? "0" : merDetails.commentCount));
			intent.putExtra("mer_id", merId);
			break;
		case R.id.mer_details_more_pic:
			intent = new Intent(this, MorePicActivity.class);
			intent.putExtra("more_pic_id_", merId);
			break;
		case R.id.mer_details_address:
		case R.id.mer_details_map:
			intent = new Intent(this, CopyOfMapActivity.class);
			// The whole details bean goes to the map screen, together with 1 under
			// "jump_map_make_".
			intent.putExtra("mer_info_", merDetails);
			intent.putExtra("jump_map_make_", 1);
			break;
		case R.id.mer_details_phone:
			// No dial intent is built for an empty phone, so that tap does nothing.
			if (!TextUtils.isEmpty(merDetails.phone)) {
				intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + merDetails.phone));
			}
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}
}
