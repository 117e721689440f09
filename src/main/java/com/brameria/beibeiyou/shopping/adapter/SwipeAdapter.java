/*
 * Shows shopping-cart items in a list, one row per item with a checkbox, name, price, quantity,
 * minus and plus buttons and a square image. Selection, quantity and price for each row are kept
 * in static maps keyed by row index. The constructor and setNewData, SetEditNewData and
 * setNunmberChange fill these maps from the item list, and getView reads quantity and price from
 * them rather than from the items. Each checkbox and minus or plus button is tagged with its
 * position and handled by the adapter's own onClick, which updates selection or forwards to the
 * caller's callbacks. Because the maps are static, outside code reads them through static getters
 * without holding the adapter.
 */
package com.brameria.beibeiyou.shopping.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.shopping.bean.ShoppingCartBean;
import com.brameria.beibeiyou.shopping.view.add_sub_button;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.StringUtil;
import com.lidroid.xutils.BitmapUtils;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class SwipeAdapter extends BaseAdapter implements OnClickListener {
	private Context ctx;
	private List<ShoppingCartBean.CShoppingMer> cmList;
	private BitmapUtils bitmapUtils = null;
	Intent intent = null;

	/**
	 * Quantity string per row index, copied from each item's quantity; being static, it is
	 * replaced for every reader when a new adapter is built.
	 */
	private static HashMap<Integer, String> ItemCount = null;

	// 判断CheckBox的选中状态
	private static HashMap<Integer, Boolean> isSelected;

	// checkbox全选的boolean变量
	private static boolean isCheckAll;

	/**
	 * Told after a row's checkbox has toggled, so it can recompute totals from getIsSelected().
	 */
	private ItemSelectClick itemSelectClick;

	@SuppressLint("UseSparseArrays") 
	public SwipeAdapter(Context ctx, List<ShoppingCartBean.CShoppingMer> cmList, CallbackClick callbackClick, ItemSelectClick itemSelectClick) {
		this.ctx = ctx;
		this.cmList = cmList;
		this.mCallback = callbackClick;
		this.itemSelectClick = itemSelectClick;
		bitmapUtils = new BitmapUtils(ctx);
		// Fresh maps must exist before initData, which writes into them.
		isSelected = new HashMap<Integer, Boolean>();
		ItemCount = new HashMap<Integer, String>();
		itemMoney = new HashMap<Integer, String>();
		initData();

	}

	// 初始化Map的value值
	private void initData() {
		// Every row starts unselected; quantity and price are copied as strings, so the maps hold
		// one entry per list position.
		for (int i = 0; i < cmList.size(); i++) {
			getIsSelected().put(i, false);
			ItemCount.put(i, cmList.get(i).quantity);
			itemMoney.put(i, cmList.get(i).price);
		}
	}

	/**
	 * Returns the live map, so later reloads are visible to callers holding it.
	 */
	public static HashMap<Integer, String> getSelecttemCount() {// 各项数量
		return ItemCount;
	}

	public static void setCheckAll(boolean b) { // 提供一个外部接口，让列表全选或全不选
		isCheckAll = b;
	}

	public static boolean getCheckAll() { // 判断是否为全选状态
		return isCheckAll;
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		SwipeAdapter.isSelected = isSelected;
	}

	@Override
	public int getCount() {
		return cmList.size();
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
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with no parent; the holder is cached in the tag so recycled rows skip the
			// view lookups.
			convertView = View.inflate(ctx, R.layout.item_shopping_cart, null);
			holder = new ViewHolder();
			holder.shopping_select_ = (CheckBox) convertView.findViewById(R.id.shopping_select_);
			holder.shopping_main_url = (ImageView) convertView.findViewById(R.id.shopping_main_url);
			holder.shopping_money = (TextView) convertView.findViewById(R.id.shopping_money);
			holder.shopping_cart_number_sub = (ImageView) convertView.findViewById(R.id.shopping_cart_number_sub);
			holder.shopping_cart_mer_number_ = (TextView) convertView.findViewById(R.id.shopping_cart_mer_number_);
			holder.shopping_cart_number_add = (ImageView) convertView.findViewById(R.id.shopping_cart_number_add);
			holder.shopping_mer_details = (TextView) convertView.findViewById(R.id.shopping_mer_details);
			holder.shopping_item_click = (RelativeLayout) convertView.findViewById(R.id.shopping_item_click);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.shopping_mer_details.setText(cmList.get(position).cmName);
		// Price comes from itemMoney rather than the item, so it shows the values loaded by the
		// latest setNunmberChange.
		holder.shopping_money.setText(ctx.getString(R.string.RMB) + " " + itemMoney.get(position));
		
		
		// 根据isSelected来设置checkbox的选中状况
		holder.shopping_cart_mer_number_.setText(ItemCount.get(position));
		Boolean bstate = getIsSelected().get(position);
		// The Boolean unboxes here, so isSelected must hold an entry for every position, which
		// initData and initSecData provide.
		holder.shopping_select_.setChecked(bstate);
		getIsSelected().put(position, getIsSelected().get(position));
		holder.shopping_select_.setOnClickListener(this);// 响应checkbox的点击事件
		// Recycled views are re-tagged on each bind so onClick reads the row now shown, not the
		// one first bound.
		holder.shopping_select_.setTag(position); // 设置tag

		holder.shopping_cart_number_add.setOnClickListener(this);
		holder.shopping_cart_number_add.setTag(position);

		holder.shopping_cart_number_sub.setOnClickListener(this);
		holder.shopping_cart_number_sub.setTag(position);
		// Image side is screen width divided by 3.5 and rounded, e.g. 1080 / 3.5 = 308.57, plus
		// 0.5 gives 309.
		int Width2 = (int) (DensityUtil.getWidth(SoftApplication.softApplication) / 3.5 + 0.5);// 商品图片宽高一样

		LayoutParams params = new LayoutParams(Width2,
				Width2);
		params.setMargins(5, 0, 0, 0);
		String imgurl = StringUtil.ImgUrl(cmList.get(position).imgUrl);
		holder.shopping_main_url.setLayoutParams(params);
		// Resizing to the same square keeps the loaded bitmap at its display size.
		Picasso.with(SoftApplication.softApplication).load(imgurl).resize(Width2, Width2).into(holder.shopping_main_url);
		return convertView;
	}

	class ViewHolder {
		TextView shopping_mer_details, shopping_money;
		CheckBox shopping_select_;
		TextView shopping_cart_mer_number_;
		ImageView shopping_cart_number_sub, shopping_cart_number_add;
		ImageView shopping_main_url;
		public RelativeLayout shopping_item_click;
		add_sub_button asb;

		Intent intent = null;
	}

	private void setSelectCheck(CheckBox shopping_select_, add_sub_button asb, final int position) {
		shopping_select_.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Boolean bstate = !getIsSelected().get(position);
				getIsSelected().put(position, bstate);
			}
		});
	}

	/**
	 * 加入新数据
	 */
	public void setNewData(List<ShoppingCartBean.CShoppingMer> cmList1) {
		// Replaces the list and resets every row to unselected while reloading quantity and price.
		this.cmList = cmList1;
		initSecData();
	}

	private void initSecData() {
		// Only selection is cleared; quantity and price entries are overwritten position by
		// position below.
		isSelected.clear();
		for (int i = 0; i < cmList.size(); i++) {
			getIsSelected().put(i, false);
			ItemCount.put(i, cmList.get(i).quantity);
			   itemMoney.put(i, cmList.get(i).price);
		}
	}

	/**
	 * Builds new selection and quantity maps, then refills them along with prices through
	 * initData.
	 */
	public void SetEditNewData(List<ShoppingCartBean.CShoppingMer> cmList2) {
		this.cmList = cmList2;
		bitmapUtils = new BitmapUtils(ctx);
		isSelected = new HashMap<Integer, Boolean>();
		ItemCount = new HashMap<Integer, String>();
		initData();
	}

	public interface CallbackClick {
		public void click(View view);

		void setClickType(String clickType);
	}

	public interface ItemSelectClick {
		public void selectClick(View view);
	}

	/**
	 * Receives minus and plus clicks.
	 */
	private CallbackClick mCallback;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shopping_select_:
			// Position set as the tag in getView.
			int position = (Integer) v.getTag();
			// The map is toggled before selectClick runs, so the listener sees the new state.
			getIsSelected().put(position, !getIsSelected().get(position)); // 当检查其状态发生相应的改变，并且将结果返回给这个map集合
			itemSelectClick.selectClick(v);
			break;
		case R.id.shopping_cart_number_sub:
			// Type is set before click so the callback can tell minus from plus on the same view.
			mCallback.setClickType("SUB");
			mCallback.click(v);
			break;
		case R.id.shopping_cart_number_add:
			mCallback.setClickType("ADD");
			mCallback.click(v);
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps each row's selection and reloads only quantity and price, clearing both maps first.
	 */
	public void setNunmberChange(List<ShoppingCartBean.CShoppingMer> cmList2) {
		this.cmList = cmList2;
		 
		ItemCount.clear();
		itemMoney.clear();
		
		for (int i = 0; i < cmList.size(); i++) {
			ItemCount.put(i, cmList.get(i).quantity);
			itemMoney.put(i, cmList.get(i).price);
		}
	}
	/**
	 * Price string per row index, filled alongside ItemCount.
	 */
	private static HashMap<Integer, String> itemMoney = null;
	
}
