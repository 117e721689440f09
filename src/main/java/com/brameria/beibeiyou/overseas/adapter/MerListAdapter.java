/*
 * Binds merchandise rows to a list or grid. Each row shows a product name chosen by the language
 * flag, an "RMB" price, a discount and a favourite check box, plus a picture scaled from half the
 * screen width. When the footer is enabled, the last position returns one lazily built FooterView
 * whose clicks are passed to the listener set by setOnFooterViewClickListener. getView also stores
 * the bound row's holder, id and favourite flag in fields, and upDataCollection reads them to send
 * a toggle request. On success a Handler message flips that holder's check box and sets isFav to
 * the new flag, and the loading dialog is dismissed on every outcome.
 */
package com.brameria.beibeiyou.overseas.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.home.bean.MerProListBean;
import com.brameria.beibeiyou.home.dialog.loadingDialog;
import com.brameria.beibeiyou.overseas.response.AddCommonCollectionResponse;
import com.brameria.beibeiyou.overseas.view.RoundRectImageView;
import com.brameria.beibeiyou.overseas.view.gridview.FooterView;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.NetUtil;
import com.brameria.beibeiyou.util.StringUtil;
import com.lidroid.xutils.BitmapUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MerListAdapter extends BaseAdapter {
	private List<String> gridData;
	private String footerviewItem;
	private Context ctx;
	private List<MerProListBean.CmMerProTypeList> cmItem;
	private int height, width;
	private BitmapUtils bitmaputils;
	private FooterView footerView;
	private boolean footerViewEnable = false;
	private View.OnClickListener ml;

	public MerListAdapter(Context ctx, List<MerProListBean.CmMerProTypeList> cmItem) {
		this.ctx = ctx;
		// A null list leaves cmItem unset, so SetNewData must supply one before the adapter's
		// count is asked for.
		if (null != cmItem) {
			this.cmItem = cmItem;
		}

		bitmaputils = new BitmapUtils(ctx);
		// The picture box is half the screen width wide and three quarters of that high; a
		// 1080-pixel screen gives 540 by 405, the size Picasso resizes each picture to.
		width = (DensityUtil.getWidth(ctx) / 2);
		height = (int) (width * 0.75f);

	}

	public boolean isFooterViewEnable() {
		return footerViewEnable;
	}
	
	/**
	 * Replaces the backing list by reference and does not notify the view, so notifyDataSetChanged
	 * is needed afterwards for the list to redraw.
	 */
	public void SetNewData(List<MerProListBean.CmMerProTypeList> cmItem) {
		this.cmItem = cmItem;
	}

	public FooterView getFooterView() {
		return footerView;
	}

	public void setFooterViewStatus(int status) {
		// Has no effect until getView has built the footer.
		if (footerView != null) {
			footerView.setStatus(status);
		}
	}

	public void setFootreViewEnable(boolean enable) {
		footerViewEnable = enable;
	}

	public void setOnFooterViewClickListener(View.OnClickListener l) {
		ml = l;
	}

	@Override
	public int getCount() {
		return cmItem.size();
	}

	/**
	 * Returns null for every position, and getItemId returns 0, so the list gets no item object or
	 * stable id back.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Returns the default display's width in pixels; getView passes ctx cast to Activity, so ctx
	 * must be one.
	 */
	private int getDisplayWidth(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		return width;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With the footer on, position size-1 is given the footer instead of an item row, so 10
		// items show 9 rows followed by the footer.
		if (footerViewEnable && (position == cmItem.size() - 1)) {
			// The footer is built once and then reused; it spans the display width, and a click is
			// forwarded to ml only if a listener is set at that moment.
			if (footerView == null) {
				footerView = new FooterView(parent.getContext());
				AbsListView.LayoutParams pl = new AbsListView.LayoutParams(getDisplayWidth((Activity) ctx), AbsListView.LayoutParams.WRAP_CONTENT);
				footerView.setLayoutParams(pl);

				footerView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (ml != null) {
							ml.onClick(v);
						}
					}
				});
			}
			// Sets the footer to status 1 every time it is shown.
			setFooterViewStatus(1);
			return footerView;
		}

		// A recycled footer carries no ViewHolder tag, so it is replaced by a freshly inflated row
		// rather than reused.
		if (convertView == null || (convertView != null && convertView == footerView)) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.mer_list_item, parent, false);

			holder = new ViewHolder();

			holder.tv_pro_name = (TextView) convertView.findViewById(R.id.tv_pro_name);
			holder.image = (RoundRectImageView) convertView.findViewById(R.id.grid_view_pic);
			holder.view_ll = (LinearLayout) convertView.findViewById(R.id.ll_grid_item);
			holder.ivCollectMer = (CheckBox) convertView.findViewById(R.id.iv_collect_mer);
			holder.tv_mer_price = (TextView) convertView.findViewById(R.id.tv_mer_price);
			holder.tv_mer_price_disc = (TextView) convertView.findViewById(R.id.tv_mer_price_disc);
			holder.tv_mer_price = (TextView) convertView.findViewById(R.id.tv_mer_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A true language flag shows the Chinese name; otherwise the English name is shown.
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			holder.tv_pro_name.setText(cmItem.get(position).name);
		} else {
			holder.tv_pro_name.setText(cmItem.get(position).enName);
		}
		
		// 设置商品收藏状态
		if (cmItem.get(position).Isfav.equals("1")) {
			// This branch runs only when Isfav is "1"; any other value goes to the else branch and
			// unchecks the box, and a null Isfav throws at the equals call.
			isFav = cmItem.get(position).Isfav;
			holder.ivCollectMer.setChecked(true);
		} else {
			isFav = cmItem.get(position).Isfav;
			holder.ivCollectMer.setChecked(false);
		}
		
		// isFav, merId and holder are single fields that each bind overwrites, so after a pass
		// they hold the values of the last row bound.
		merId = cmItem.get(position).id;
		holder.tv_mer_price.setText("RMB" + cmItem.get(position).price);
		holder.tv_mer_price_disc.setText(cmItem.get(position).discount + "折");
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(height, height);
		String imgurl = null;
		if (cmItem.get(position).imgUrl != null) {
			imgurl = StringUtil.ImgUrl(cmItem.get(position).imgUrl);
		}

		// Sets the background's alpha to 100 out of 255, which leaves it partly transparent.
		holder.image.getBackground().setAlpha(100);

		// Picasso loads the picture asynchronously and resizes it to width by height; imgurl stays
		// null when the item has no imgUrl.
		Picasso.with(SoftApplication.softApplication).load(imgurl).resize(width, height).into(holder.image);
		return convertView;
	}
	
//	加载框
	private loadingDialog ld = new loadingDialog();
//	设置收藏状态
	String flag;
//	是否已收藏用做传递
	private String isFav;
//	商品id
	private String merId;
	
	/**
	 * 收藏接口请求
	 */
	private void upDataCollection() {
		// Toggles from the current flag, so "1" becomes "0" and "0" becomes "1"; any other isFav
		// leaves flag unchanged, and a null isFav throws.
		if (isFav.equals("1")) {
//			收藏-->取消收藏
			flag = "0";
		} else if (isFav.equals("0")) {
//			取消收藏-->收藏
			flag = "1";
		}
		// The dialog opens before the network check, so every branch below calls
		// failCollectionDate to close it; ctx must be a BaseActivity.
		ld.show(((BaseActivity) ctx).getFragmentManager(), "COLLECTION_CM");
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			Request request = RequestMaker.getInstance().getCommonMerchantCollection(merId, flag);
			((BaseActivity) ctx).getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<AddCommonCollectionResponse>() {

				@Override
				public void onComplete(AddCommonCollectionResponse result, String resultString) {

					if (result != null) {
						// Only recode "000000" counts as success, and the check-box change is
						// posted to freshHandler rather than applied here.
						if ("000000".equals(result.recode)) {
							LogUtil.show("普通商品 ------------------------------------------------------------- 链接成功 !收藏。。。。。。。。。。。 ");
							parseCollectionData(result);
							failCollectionDate();
						} else {
							((BaseActivity) ctx).showToast(result.msg);
							failCollectionDate();
						}
					} else {
						((BaseActivity) ctx).showToast(ctx.getString(R.string.server_error));
						failCollectionDate();
					}
				}
			});
		} else {
			((BaseActivity) ctx).showToast(ctx.getString(R.string.network_is_not_available));
			failCollectionDate();
		}
	}
	
//	取消弹框
	protected void failCollectionDate() {
		ld.dismiss();
	}
	
//	 刷新UI成功
	private static final int MSG_REFRESH = 10;
	/**
	 * Built with the no-argument constructor, so it is bound to the Looper of the thread that
	 * creates the adapter.
	 */
	private Handler freshHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MSG_REFRESH:
				// A flag of "1" checks the box and "0" unchecks it; copying flag into isFav
				// afterwards makes the next toggle go the other way.
				if (flag.equals("1")) {
					LogUtil.show("设置收藏状态111");
					holder.ivCollectMer.setChecked(true);
				} else if (flag.equals("0")) {
					LogUtil.show("设置收藏状态222");
					holder.ivCollectMer.setChecked(false);
				}
				isFav = flag;
				break;
			}
		}
	};
	
//	解析数据
	protected void parseCollectionData(AddCommonCollectionResponse result) {
		// The result argument is not read; the method only sends the MSG_REFRESH signal.
		Message msg = freshHandler.obtainMessage();
		msg.what = MSG_REFRESH;
		freshHandler.sendMessage(msg);
	}

	/**
	 * One holder is shared by all rows and is reassigned on each getView call.
	 */
	ViewHolder holder = null;

	/**
	 * Kept in each inflated row's tag so the row's findViewById lookups run only once.
	 */
	public static class ViewHolder {
		RoundRectImageView image;
		LinearLayout view_ll;
		TextView tv_pro_name;
		TextView tv_mer_price;
		TextView tv_mer_price_disc;
		RelativeLayout rl_collect_mer;
		CheckBox ivCollectMer;
	}
}
