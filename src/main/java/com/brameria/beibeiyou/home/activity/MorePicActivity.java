/*
 * Shows a grid of pictures fetched for either a merchant or a comment, and opens ShowPicActivity
 * on the tapped picture. The id in the launching Intent picks the search type, and initData sends
 * the request. On a "000000" response, parseData copies the image list into mListPic and appends
 * each URL to Images, then fillData binds the grid. The adapter reads mListPic and the click
 * listener hands over Images, so both are filled before the adapter is attached.
 */
package com.brameria.beibeiyou.home.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.home.bean.MorePicBean;
import com.brameria.beibeiyou.home.response.GetMorePicResponse;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.StringUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class MorePicActivity extends BaseActivity {

	private GridView more_pic;// 图片
	private String merID = null;// 商户 自來的 id
	private MyBaseAdapter adapter;
	private List<MorePicBean.PicInfo> mListPic;
	private String CommentID = null; // 评论 的
	private BitmapUtils bitmapUtil = null;
	private int[] imageids = null;
	private String searchType = null;
	private String searchValue = null;
	private TextView centerView;
	private ImageButton btn_back;
	private LinearLayout title_back_ll;
	/**
	 * Comma-joined image URLs, each followed by a comma, e.g. two images give "a.jpg,b.jpg,".
	 * ShowPicActivity receives the whole string together with the tapped position.
	 */
	private StringBuffer Images = new StringBuffer();

	@Override
	public void setContentLayout() {
		// 获取 merid 再分析 数据
		Intent data = getIntent();
		merID = data.getStringExtra("more_pic_id_");
		CommentID = data.getStringExtra("comment_more_pic_");
		// Created before the request is sent; getView uses it to load every cell's image.
		bitmapUtil = new BitmapUtils(softApplication);
		setContentView(R.layout.activity_more_pic);
		setCurrTitle();

	}

	private void setCurrTitle() {
		centerView = (TextView) findViewById(R.id.other_title_text);
		btn_back = (ImageButton) findViewById(R.id.other_back_title);
		centerView.setVisibility(View.VISIBLE);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		centerView.setText(getResources().getString(R.string.more_pic));
		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		title_back_ll.setVisibility(View.VISIBLE);
		title_back_ll.setOnClickListener(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// A merchant id takes precedence over a comment id. With neither extra, searchType and
		// searchValue stay null and are still passed to getMorePic.
		if (merID != null) {
			searchValue = merID;
			searchType = "merchant";
		} else if (CommentID != null) {
			searchValue = CommentID;
			searchType = "comment";
		}
		initData();
		imageids = new int[] {};
	}

	private void initData() {
		Request request = RequestMaker.getInstance().getMorePic(searchType, searchValue);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GetMorePicResponse>() {

			@Override
			public void onComplete(GetMorePicResponse result, String resultString) {
				if (result != null) {
					// Only the code "000000" counts as success. Any other code shows the server's
					// msg, and a null result shows the generic server error, leaving the grid
					// empty.
					if ("000000".equals(result.recode)) {
						LogUtil.show("更多图片  ------------------------------------------------------------- 链接成功 ! ");
						parseData(result);
					} else {
						showToast(result.msg);
					}
				} else {
					showToast(getString(R.string.server_error));
				}
			}
		});
	}

	/**
	 * Runs inside the network callback, after initView has assigned more_pic, which fillData
	 * needs.
	 */
	protected void parseData(GetMorePicResponse result) {
		mListPic = new ArrayList<MorePicBean.PicInfo>();
		mListPic.clear();

		mListPic.addAll(result.moreBean.imgList);

		// Every URL is appended with a trailing comma, so list positions match the grid positions
		// passed on click.
		for (int i = 0; i < result.moreBean.imgList.size(); i++) {
			Images.append(result.moreBean.imgList.get(i).imgUrl).append(",");
		}

		fillData();
	}

	@Override
	public void initView() {
		more_pic = (GridView) findViewById(R.id.more_pic);
	}

	private void fillData() {

		// The adapter is created once. Later calls only notify it, since it reads mListPic
		// directly.
		if (adapter == null) {
			adapter = new MyBaseAdapter();
			more_pic.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

		// The grid position goes straight to ShowPicActivity as the index into the Images string.
		more_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(MorePicActivity.this, ShowPicActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("iamge", Images.toString());
				LogUtil.show(position + " !");
				startActivity(intent);
			}
		});

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.title_back_ll:// 返回键
			this.finish();
			break;
		case R.id.other_back_title:// 返回键
			this.finish();
			break;
		}
	}

	class MyBaseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// mListPic is non-null here because the adapter is only created after parseData fills
			// it.
			return mListPic.size();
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
			View view;
			ViewHolder holder;
			// A recycled cell keeps its ViewHolder in the view tag, so findViewById runs only for
			// newly inflated cells.
			if (convertView == null) {
				view = View.inflate(MorePicActivity.this, R.layout.item_more_pic, null);
				holder = new ViewHolder();
				holder.more_pic = (ImageView) view.findViewById(R.id.more_pic);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			// Cells are square at half of DensityUtil.getWidth. For example, 1080 gives 540 by
			// 540, so two fit across one row.
			int width = DensityUtil.getWidth(softApplication) / 2;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
			holder.more_pic.setLayoutParams(params);
			String imgurl = StringUtil.ImgUrl(mListPic.get(position).imgUrl);
			bitmapUtil.display(holder.more_pic, imgurl);
			return view;
		}

		class ViewHolder {
			public ImageView more_pic;

		}
	}
}
