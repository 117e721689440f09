/*
 * Popup shown in map mode with the details of one merchant. The constructor inflates item_map_view
 * and sizes its main layout from the screen height. It then fills the name, brief, activity name
 * and picture from mListMer at the given position. Last, it makes the window full width, wrap
 * content, focusable and backed by a translucent dark color. A touch on the content view that ends
 * in ACTION_UP closes the popup, wherever the finger lifts.
 */
package com.brameria.beibeiyou.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.home.adapter.MyAdapter;
import com.brameria.beibeiyou.home.bean.MerchantSrarchBean;
import com.brameria.beibeiyou.util.DensityUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

/*
 * 地图模式的详情popview的展示
 */
public class PopupMapMenu extends PopupWindow {
	/**
	 * Context used to load the picture with Picasso in fillData.
	 */
	private Context context;
	private View mMenuView;
	private ListView lv;
	/**
	 * Height in pixels of the main layout, also used as both sides of the square picture resize.
	 */
	private int height;
	private int LastPosition = 0;
	private MyAdapter adapter;
	private int listnumber;
	private int position;
	private List<MerchantSrarchBean.MerList> mListMer;
	private List<MerchantSrarchBean.FavMerList> mFavMerList;
	private ImageView map_shop_pic;
	private TextView map_shop_name;
	private TextView map_shop_introduce;
	private TextView shop_other_info;
	private RelativeLayout popLayout;

	/**
	 * position must be a valid index into mListMer, because fillData reads that entry right away.
	 */
	public PopupMapMenu(Context context, int position, int listnumber, List<MerchantSrarchBean.MerList> mListMer,
			List<MerchantSrarchBean.FavMerList> mFavMerList) {
		super(context);
		this.context = context;
		this.position=position;
		this.listnumber = listnumber;
		this.mListMer = mListMer;
		this.mFavMerList = mFavMerList;
		LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.item_map_view, null);
		map_shop_pic = (ImageView)mMenuView. findViewById(R.id.map_shop_pic);
		map_shop_name = (TextView)mMenuView. findViewById(R.id.map_shop_name);
		map_shop_introduce = (TextView)mMenuView. findViewById(R.id.map_shop_introduce);
		shop_other_info = (TextView)mMenuView. findViewById(R.id.shop_other_info);
		popLayout = (RelativeLayout)mMenuView.findViewById(R.id.map_pop_layout);
		// setLvHeight must come before fillData, because the Picasso resize uses height, which is
		// 0 until it is set.
		setLvHeight();
		fillData();
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// mMenuView添加OnTouchListener监听，触摸抬起时销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			// Returns true for every event, so the content view consumes all touches and only
			// ACTION_UP ends the popup.
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int height = popLayout.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					PopupMapMenu.this.dismiss();
				}
				return true;
			}
		});

	}

	/*填充数据*/
	private void fillData() {
		// Reads only the mListMer entry at position; each text comes from a field of that one
		// merchant.
		map_shop_name.setText(mListMer.get(position).merchantName);
		map_shop_introduce.setText(mListMer.get(position).merchantBrief);
		shop_other_info.setText(mListMer.get(position).activityName);
		// Picasso loads mainImgUrl asynchronously and resizes it to a height by height square
		// before putting it into the image view.
		Picasso.with(context).load(mListMer.get(position).mainImgUrl).resize(height, height).into(map_shop_pic);

	}

	private void setLvHeight() {
		// Divides the screen height by 2.25 and adds 0.5 before the int cast so it rounds to
		// nearest: 1920 / 2.25 = 853.33, plus 0.5 gives 853.83, cast to 853 px.
		height = (int)(DensityUtil.getHeight(context) / 2.25+0.5);
		// Changes the existing layout params in place; it takes effect because the popup content
		// is laid out after the constructor returns.
		popLayout.getLayoutParams().height = height;

	}

	


}
