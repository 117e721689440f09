/*
 * Bottom popup for choosing a product's options and quantity before adding it to the cart. The
 * constructor inflates the layout, sizes the options list and calls fillData. fillData shows the
 * name, image and price, sets the quantity to 1 and builds selectId, which holds one chosen
 * specification id per property row, found by following parent ids down the rows. MyAdapter draws
 * each row from selectId and rewrites it when a radio choice changes. addShoppingCart reads
 * selectId and the quantity and hands the deepest chosen specification to the AllMerDetails
 * context, while setNewData reruns fillData for new data and resets the choices.
 */
package com.brameria.beibeiyou.overseas.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.overseas.activity.AllMerDetails;
import com.brameria.beibeiyou.overseas.bean.CMDProSpecificaionList;
import com.brameria.beibeiyou.overseas.bean.CMMerProperList;
import com.brameria.beibeiyou.overseas.bean.MerDetailBeanByPass;
import com.brameria.beibeiyou.shopping.view.add_sub_button;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.view.MyRadioGroup;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PopupShoppingCart extends PopupWindow {

	private Context ctx;
	private View mMenuView;
	private TextView pop_text_type;
	private ListView shopping_select_lv, lv;
	private Button pop_shoppingcart_btn;
	private MerDetailBeanByPass comList;
	private ImageView image_close,common_mer_main_url;
	private TextView common_mer_price_pop,common_mer_introduce,common_mer_surplus;
	private add_sub_button add_sub_number;
	private LinearLayout popLayout;
	/**
	 * One entry per property, in row order; each specificationList links its entries to the row
	 * above through parentSpecificationId.
	 */
	List<CMMerProperList> propertyList;
	private MyAdapter adapter;
	String curPrice;

	public PopupShoppingCart(final Context context, final MerDetailBeanByPass comList,
			List<CMMerProperList> propertyList) {
		super(context);
		this.ctx = context;
		this.comList = comList;
		this.propertyList = propertyList;
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popup_shopping_cart, null);

		shopping_select_lv = (ListView) mMenuView
				.findViewById(R.id.shopping_select_lv);
		pop_shoppingcart_btn = (Button) mMenuView
				.findViewById(R.id.pop_shoppingcart_btn);
		image_close = (ImageView) mMenuView.findViewById(R.id.dimess_popup_);
		common_mer_main_url=(ImageView) mMenuView.findViewById(R.id.common_mer_main_url);
		common_mer_introduce=(TextView) mMenuView.findViewById(R.id.common_mer_introduce);
		common_mer_price_pop=(TextView) mMenuView.findViewById(R.id.common_mer_price_pop);
		common_mer_surplus=(TextView) mMenuView.findViewById(R.id.common_mer_surplus);
		add_sub_number=(add_sub_button) mMenuView.findViewById(R.id.add_sub_number);
		popLayout=(LinearLayout) mMenuView.findViewById(R.id.pop_layout);

		// 设置按钮监听
		
		image_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

        pop_shoppingcart_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addShoppingCart();
			}
		});
        
		setLvHeight();
		fillData();
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.popupAnimation);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// 点击弹出布局上方区域时关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// popLayout.getTop() and event.getY() are both in mMenuView's coordinates, so a
				// release above the panel dismisses; returning true consumes every touch on the
				// root view.
				int height = popLayout.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}
	
	private void fillData() {
		common_mer_introduce.setText(comList.name);
		common_mer_price_pop.setText("RMB " + comList.price);
		// The starting price is the first specification of the last property, so propertyList and
		// that last specificationList must be non-empty or get throws.
		curPrice=propertyList.get(propertyList.size()-1).specificationList.get(0).specificationPrice;
		common_mer_price_pop.setText("RMB " + curPrice);
		add_sub_number.setCurNumber("1");
		// Both lists are emptied on every call, so setNewData starts again from fresh defaults
		// instead of keeping old choices.
		if (selectId == null) {
			selectId = new ArrayList<String>();
			selectId.clear();
		} else {
			selectId.clear();
		}

		if (selectIdPos == null) {
			selectIdPos = new ArrayList<Integer>();
			selectIdPos.clear();
		} else {
			selectIdPos.clear();
		}

		// 从第一个规格开始，沿父规格id逐级找出每个属性的默认规格
		CMMerProperList merProperList;
		CMDProSpecificaionList proSpecification;
		String tempId = null;
		// Row 0 takes its first specification; each later row takes the last entry whose parent id
		// equals the running tempId. With row 0 = A, B and row 1 = A1 (parent A), A2 (parent A),
		// B1 (parent B), selectId becomes [A, A2].
		for (int i = 0; i < propertyList.size(); i++) {
			int size = propertyList.get(i).specificationList.size();
			for (int j = 0; j < size; j++) {
				if (i == 0 && j == 0) {
					merProperList = propertyList.get(i);
					tempId = merProperList.specificationList.get(j).specificationId;
				} else {
					for (int k = 0; k < propertyList.get(i).specificationList
							.size(); k++) {
						if (tempId.equals(propertyList.get(i).specificationList
								.get(k).parentSpecificationId)) {
							proSpecification = propertyList.get(i).specificationList
									.get(k);
							tempId = proSpecification.specificationId;
						}
					}
				}
			}
			// One id per row, so selectId.get(i) pairs with propertyList.get(i); when no child
			// matches, the row repeats the previous row's id.
			selectId.add(tempId);
			selectIdPos.add(i);
		}

		for (int i = 0; i < selectId.size(); i++) {
			LogUtil.show(selectId.get(i)	+ "    selectId.get()");
		}
		
		// The image is a square whose side is DensityUtil.getWidth(ctx) / 3.5, rounded: 1080 gives
		// 308.57 + 0.5, which truncates to 309.
		int leftWidthAndRight = (int) (DensityUtil.getWidth(ctx) / 3.5 + 0.5);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				leftWidthAndRight, leftWidthAndRight);
		lp.setMargins(5, 0, 0, 0);
		common_mer_main_url.setLayoutParams(lp);
		Picasso.with(ctx)
		.load(comList.mainImg)
		.resize(leftWidthAndRight, leftWidthAndRight).into(common_mer_main_url);
		
		// The adapter is reused on later calls with the new property list.
		if (adapter == null) {
			adapter = new MyAdapter(propertyList);
			shopping_select_lv.setAdapter(adapter);
		} else {
			adapter.setNewData(propertyList);
			adapter.notifyDataSetChanged();
		}
        
	}

	private void setLvHeight() {
		ViewGroup.LayoutParams lp = shopping_select_lv.getLayoutParams();
		// Changes the list's existing layout params in place; a DensityUtil.getHeight result of
		// 1920 gives 1920 / 3.2 = 600.
		lp.height = (int) (DensityUtil.getHeight(ctx) / 3.2 + 0.5);
	}
	
	public void setNewData(MerDetailBeanByPass comList,
			List<CMMerProperList> propertyList) {
		this.comList=comList;
		this.propertyList = propertyList;
		fillData();
	}
	
	private List<CMDProSpecificaionList> fillSpecificationList;
	private List<String> selectId;
	private List<Integer> selectIdPos;
	/**
	 * For each row, collects the specification whose id equals selectId at that row; a row whose
	 * selected id is not in its own list adds nothing. The context must be an AllMerDetails, or
	 * the cast throws.
	 */
	protected void addShoppingCart() {
		fillSpecificationList = new ArrayList<CMDProSpecificaionList>();
		for (int i = 0; i < propertyList.size(); i++) {
			for (int j = 0; j < propertyList.get(i).specificationList.size(); j++) {
				if (selectId.get(i).equals(propertyList.get(i).specificationList.get(j).specificationId)) {
					fillSpecificationList.add(propertyList.get(i).specificationList.get(j));
				}
			}
		}
		String specId=null,price = null;
		String number = add_sub_number.getSelectNumber();
		for (int i = 0; i < fillSpecificationList.size(); i++) {
			LogUtil.show(fillSpecificationList.get(i).specificationName+" "+number);
			// Only the last collected entry, the deepest chosen level, supplies specId and price;
			// if nothing matched, both are passed as null.
			if(i==(fillSpecificationList.size()-1)){
				specId=fillSpecificationList.get(i).specificationId;
				price=fillSpecificationList.get(i).specificationPrice;
			}
		}
		
		((AllMerDetails) ctx).setCtrlResult(number,specId,price);
		dismiss();
	}
	
	/**
	 * One row per property, each a MyRadioGroup. Rows after the first show only the children of
	 * the previous row's choice. lastId is read from selectId at the row above, so the build order
	 * of rows does not matter.
	 */
	class MyAdapter extends BaseAdapter {
		/**
		 * One buffer reused by parserData for every row after the first.
		 */
		List<CMDProSpecificaionList> tempSpecificationList;
		private List<CMMerProperList> propertyList;
		private TextView tv;
		private MyRadioGroup mrg;
		/**
		 * Holds the id that parserData filters on: the choice in the row above.
		 */
		private String lastId;
		int tempPositison;
		public MyAdapter(List<CMMerProperList> propertyList) {
			this.propertyList = propertyList;
		}

		@Override
		public int getCount() {
			return propertyList.size();
		}

		public void setNewData(List<CMMerProperList> propertyList) {
			this.propertyList = propertyList;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh row view is inflated on every call and convertView is ignored, so
			// notifyDataSetChanged rebuilds every row from the current selectId.
			View view = View.inflate(ctx, R.layout.item_add_shopping_cart, null);
			tv = (TextView) view.findViewById(R.id.add_shopping_tv);
			mrg = (MyRadioGroup) view.findViewById(R.id.shopping_select_type_);
			tv.setText(propertyList.get(position).propertyName);
            // Row 0 gets its full list. Every later row is filtered through parserData using
            // lastId, the selection of the row above.
            if(position==0){
            	// setContext receives the row's options, its index and selectId, and its return
            	// value replaces selectId.
            	selectId = mrg.setContext(propertyList.get(position).specificationList,position,selectId);
                lastId = selectId.get(position);
            }else{
                lastId = selectId.get(position - 1);
                tempSpecificationList = parserData(propertyList.get(position).specificationList,position);
            	selectId = mrg.setContext(tempSpecificationList,position,selectId);
				lastId=(selectId.get(position));
            }
			// The listener reads the mrg field when it fires, not this row's local group; mrg is
			// passed on only for logging.
			mrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					restartSelectIdData(checkedId,mrg);
				}
			});

			return view;
		}

		// 重新生成selectId的数据
		protected void restartSelectIdData(int checkedId,MyRadioGroup mrg) {
			// Finds the row that holds checkedId, stores it there, then walks down the rows
			// choosing children again, so every later choice stays consistent with the new one.
			LogUtil.show(mrg.getPosition()+"   getPosition !");
			String tempId = null;
			CMDProSpecificaionList proSpecification2 = null;
			int id_pos = 0;
			for (int i = 0; i < propertyList.size(); i++) {
				int size = propertyList.get(i).specificationList.size();
				for (int j = 0; j < size; j++) {
					// Radio button ids are the specification ids as ints, so the match uses the
					// decimal string; break leaves only the inner loop, and the outer loop keeps
					// scanning.
					if (String.valueOf(checkedId).equals(propertyList.get(i).specificationList.get(j).specificationId)) {
						id_pos = i;
						tempId = String.valueOf(checkedId);
						proSpecification2 = propertyList.get(i).specificationList.get(j);
						break;
					}
				}
			}
			selectId.set(id_pos, String.valueOf(checkedId));

			// The walk starts at the changed row itself: a child found there would replace the new
			// id, otherwise the row keeps it. Each later row takes its last child of the running
			// id, or repeats it when none matches.
			for (int i = id_pos; i < propertyList.size(); i++) {
				int size = propertyList.get(i).specificationList.size();
				for (int j = 0; j < size; j++) {
					if (tempId.equals(propertyList.get(i).specificationList.get(j).parentSpecificationId)) {
						tempId = propertyList.get(i).specificationList.get(j).specificationId;
						proSpecification2 = propertyList.get(i).specificationList.get(j);
					}
				}
				selectId.set(i, tempId);
			}
			// The price shown comes from the last specification reached by the walk.
			common_mer_price_pop.setText("RMB " + proSpecification2.specificationPrice);
			// Redrawing makes getView filter each row again against the updated selectId.
			notifyDataSetChanged();
		}

		private List<CMDProSpecificaionList> parserData(List<CMDProSpecificaionList> specificationList, int position) {
			if (tempSpecificationList == null) {
				tempSpecificationList = new ArrayList<CMDProSpecificaionList>();
				tempSpecificationList.clear();
			} else {
				tempSpecificationList.clear();
			}
			for (int i = 0; i < specificationList.size(); i++) {
				// Keeps only the options whose parent is lastId, so the row offers just the
				// children of the choice above it.
				if (lastId.equals(specificationList.get(i).parentSpecificationId)) {
					tempSpecificationList.add(specificationList.get(i));
					}
				}
			return tempSpecificationList;
		}

		class ViewHolder {
			TextView tv;
			MyRadioGroup mrg;
		}
	}

}
