/*
 * Shows a feedback form with a content box and a phone-number box, and posts both to the server
 * when submit is pressed. BaseActivity drives the screen: setContentLayout inflates page_feedback,
 * initView binds the views and registers this activity for clicks on the back area and submit, and
 * onClickEvent routes those clicks to submitData or finish. submitData checks the two inputs in
 * order and only then hands them to initData, whose callback reports the outcome with a toast.
 */
package com.brameria.beibeiyou.mine.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.mine.response.GetFeedbackResponse;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.StringUtil;

/***
 * 意见反馈的界面
 */
public class FeedbackActivity extends BaseActivity {
	private EditText feedback_edit, feedback_phone_number;
	private Button submit;
	private ImageButton backBtn;
	private TextView titleText;
	private LinearLayout title_back_ll;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.page_feedback);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		feedback_edit = (EditText) findViewById(R.id.feedback_edit);
		submit = (Button) findViewById(R.id.submit);
		backBtn = (ImageButton) findViewById(R.id.other_back_title);
		titleText = (TextView) findViewById(R.id.other_title_text);
		titleText.setText(getResources().getString(R.string.feedback));

		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		title_back_ll.setVisibility(View.VISIBLE);
		// Registering this activity here is what lets onClickEvent receive clicks on the back
		// area.
		title_back_ll.setOnClickListener(this);
		titleText.setVisibility(View.VISIBLE);
		backBtn.setVisibility(View.VISIBLE);
		submit.setOnClickListener(this);
		feedback_phone_number = (EditText) findViewById(R.id.feedback_phone_number);
		ViewGroup.LayoutParams params = feedback_edit.getLayoutParams();
		// The content box gets one fifth of the height DensityUtil.getHeight reports, by integer
		// division: 1920 gives 384, and 1924 also gives 384.
		params.height = DensityUtil.getHeight(this) / 5;
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.submit:
			submitData();
			break;
		case R.id.title_back_ll:
			finish();
			break;
		case R.id.other_back_title:
			finish();
			break;
		}
	}

	private void submitData() {
		String content = feedback_edit.getText().toString().trim();
		String phone = feedback_phone_number.getText().toString().trim();
		// Both values are trimmed first, so surrounding spaces are neither checked nor sent;
		// content is checked before phone, so with both empty only the content prompt shows.
		if (StringUtil.isNullOrEmpty(content)) {
			Toast.makeText(FeedbackActivity.this, getString(R.string.input_contents), Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isNullOrEmpty(phone)) {
			Toast.makeText(FeedbackActivity.this, getString(R.string.feedback_phone_number), Toast.LENGTH_SHORT).show();
		} else {
			initData(content, phone);
		}
	}

	private void initData(String text, String phone) {
		Request request = RequestMaker.getInstance().getSubitData(text,phone);
		// The callback treats a null result as a server failure and any recode other than "000000"
		// as a server error, showing that code after the message; on success it toasts and calls
		// parseData, and neither path clears the fields or closes the screen.
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GetFeedbackResponse>() {
			@Override
			public void onComplete(GetFeedbackResponse result, String resultString) {
				if (result != null) {
					if ("000000".equals(result.recode)) {
						LogUtil.show("提交意见 。。。。。。。。。。。。 ");
						showToast(getResources().getString(R.string.subit_complete));
						parseData(result);
					} else {
						showToast(getString(R.string.server_error_code) + "  " + result.recode);
					}
				} else {
					showToast(getString(R.string.server_error));
				}
			}
		});

	}

	/**
	 * Empty hook run only after a successful submit; a subclass can override it to use the
	 * response.
	 */
	protected void parseData(GetFeedbackResponse result) {
	}
}
