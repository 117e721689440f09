/*
 * Shows a bottom popup that lists the specification options whose parent id equals curId and
 * reports the user's pick back to the hosting activity. The constructor and setCurPosition both
 * store the incoming lists and then call setCurDataList, which refills parseDateSpeList and
 * subList in place, followed by fillData, which binds or refreshes the adapter. A row tap builds a
 * new per-level selection list from itemPosition and passes it to the context's popMenuData, then
 * dismisses the window. Because of that call, the Context given here must be a
 * TravelBuyPageActivityII.
 */
package com.brameria.beibeiyou.overseas.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.overseas.activity.TravelBuyPageActivityII;
import com.brameria.beibeiyou.overseas.bean.CMDProSpecificaionList;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class PopupPackage extends PopupWindow {
	private Context ctx;
	private ListView lv;
	private View mMenuView;
	private MyAdapter adapter;
	private TextView pop_title_name;
	private ImageView image_close; // 关闭弹出窗口的按钮 背景是个X
	private LinearLayout popLayout;// 包括曾经穿透的页面以及到布局
	/**
	 * Holds the specificationId of the last option that setCurDataList matched to curId.
	 */
	private String subId;// 下一条数据的父定制化选项的值
	/**
	 * These three lists are created once and then cleared in place on every reload, so the adapter
	 * and the click listener keep seeing the same list objects.
	 */
	private List<CMDProSpecificaionList> list, subList, parseDateSpeList,
			templist;// parseDateSpeList

	/**
	 * Index of the row to show as selected; it is passed to the adapter when the adapter is first
	 * built.
	 */
	private int lastPosition = 0;// 上一条数据点击的到位置
	/**
	 * Reset to false on each data load; getView sets it to true after it has looked up the stored
	 * selection once.
	 */
	private boolean make = false;// 判断是否 进入标志 save now position 如果是上一次的定制化选项非空，就直接跳出
									// 就else 根据保存的上一次的数据来操作
	/*
	 * 两种数据保存 一种上一次相关子选项的数据 一种是上一次点击的视图的位置数据 没次请求都进行刷新
	 */
	private List<CMDProSpecificaionList> defSpecificationList;
	/**
	 * Selected index per level: slot i + 1 belongs to the level whose parent is
	 * defSpecificationList entry i.
	 */
	List<Integer> itemPosition;
	/**
	 * Rebuilt on every row tap and handed to the activity.
	 */
	List<Integer> tempPosition;
	List<CMDProSpecificaionList> showListSpecificationList;

	int viewmake = 0;

	private String curId, titleName;

	// 初始化数据列表
	public PopupPackage(Context context,
			List<CMDProSpecificaionList> moreData,
			List<CMDProSpecificaionList> defListSpecificationList,
			List<CMDProSpecificaionList> listSpecificationList,
			String currentId, int currentPosition, List<Integer> selectState,
			String titleName) {
		super(context);
		ctx = context;
		list = moreData;
		lastPosition = currentPosition;
		curId = currentId;
		itemPosition = selectState;
		this.titleName = titleName;
		make = false;// 点击立即设置
		this.defSpecificationList = defListSpecificationList;
		this.showListSpecificationList = listSpecificationList;
		// The lists must be filtered before fillData runs below, because the adapter reads
		// parseDateSpeList and subList.
		setCurDataList();

		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popup_package_select, null);
		lv = (ListView) mMenuView.findViewById(R.id.lv);
		image_close = (ImageView) mMenuView.findViewById(R.id.dimess_popup_);
		pop_title_name = (TextView) mMenuView.findViewById(R.id.pop_title_name);
		popLayout = (LinearLayout) mMenuView.findViewById(R.id.pop_layout);
		image_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ClosePopWIndow();
			}
		});

		setLvHeight();
		fillData();
		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.popupAnimation);
		// Semi-transparent black (alpha 0xb0) is drawn behind the content.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		// Any touch release that reaches the root view dismisses the window.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int height = popLayout.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					ClosePopWIndow();
				}
				return true;
			}
		});
		// The chosen index and ids go to TravelBuyPageActivityII.popMenuData, so the window
		// depends on that host activity.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter.setSelect(position, lv);// 改变视图
				adapter.notifyDataSetChanged();
				// Copies itemPosition up to the clicked level, puts the new index at that level
				// and zeroes every deeper level. Example: itemPosition [2,1,4,5], parent matched
				// at i = 1, position 3 gives [2,1,3,0]. If nothing matches, the list stays empty.
				tempPosition = new ArrayList<Integer>();
				for (int i = 0; i < defSpecificationList.size(); i++) {
					String tempSecId = parseDateSpeList.get(position).parentSpecificationId;
					if (tempSecId.equals(defSpecificationList.get(i).specificationId)) {
						for (int j = 0; j < itemPosition.size(); j++) {
							if (j == i + 1) {
								tempPosition.add(position);
								for (int k = j + 1; k < itemPosition.size(); k++) {
									tempPosition.add(0);
								}
								break;
							} else
								tempPosition.add(itemPosition.get(j));
						}
					}
				}
				for (int i = 0; i < tempPosition.size(); i++) {
					LogUtil.show(tempPosition.get(i) + "   !");
				}

				((TravelBuyPageActivityII) ctx).popMenuData(position,
						parseDateSpeList.get(position).specificationId, parseDateSpeList.get(position).parentSpecificationId, tempPosition);
				ClosePopWIndow();
			}
		});
	}

	/**
	 * Binds one row per parsed option and keeps its own lastPosition to decide which row shows the
	 * selected icon.
	 */
	class MyAdapter extends BaseAdapter {
		private int lastPosition;
		private List<CMDProSpecificaionList> parseDateSpeList;

		public MyAdapter(List<CMDProSpecificaionList> parseDataList,
				int lastPosition) {
			parseDateSpeList = parseDataList;
			this.lastPosition = lastPosition;
			viewmake = 0;
		};

		/**
		 * Swaps the icons directly on the visible child views instead of waiting for a full
		 * rebind.
		 */
		public void setSelect(int position, ListView listView) {
			int firPos = listView.getFirstVisiblePosition();
			// getChildAt takes an index among the visible children. Example: first visible 5 and
			// position 7 gives child 2.
			View question_title_ll = listView.getChildAt(position - firPos);
			ViewHolder holder = (ViewHolder) question_title_ll.getTag();
			holder.imageSelect.setBackgroundResource(R.drawable.temp_icon_pic_able);
			final int first = listView.getFirstVisiblePosition();
			final int last = listView.getLastVisiblePosition();
			// The previous row is cleared only if it is on screen; an off-screen row picks up the
			// right icon from getView.
			if (lastPosition >= firPos
					&& lastPosition <= last) {
				View last_question = listView.getChildAt(lastPosition - first);
				ViewHolder holder2 = (ViewHolder) last_question.getTag();
				holder2.imageSelect.setBackgroundResource(R.drawable.temp_icon_not);
			}
			lastPosition = position;
		};

		/**
		 * Points the adapter at the list; the lastPosition argument is not stored here.
		 */
		public void setNewPosition(List<CMDProSpecificaionList> parseDataList,
				int lastPosition) {
			parseDateSpeList = parseDataList;
			viewmake = 0;
		}

		@Override
		public int getCount() {
			return parseDateSpeList.size();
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
				convertView = View.inflate(ctx,
						R.layout.item_popup_view_, null);
				holder = new ViewHolder();
				holder.imageSelect = (ImageView) convertView.findViewById(R.id.image_selected);
				holder.pop_txt_info = (TextView) convertView.findViewById(R.id.pop_txt_info);
				holder.sub_view_ll = (SpecificationText) convertView.findViewById(R.id.sub_view_ll);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			// Runs only once per data load. It finds the defSpecificationList entry that is this
			// level's parent and takes the stored index from itemPosition slot i + 1.
			if (make == false)
				 for (int i = 0; i < defSpecificationList.size(); i++) {
				if (parseDateSpeList.get(position).parentSpecificationId
						.equals(defSpecificationList.get(i).specificationId)) {
						lastPosition = itemPosition.get(i + 1);
						make = true;
						break;
					}
				}

			if (position == lastPosition)
				holder.imageSelect.setBackgroundResource(R.drawable.temp_icon_pic_able);
			else
				holder.imageSelect.setBackgroundResource(R.drawable.temp_icon_not);

			holder.pop_txt_info.setText(parseDateSpeList.get(position).specificationName);

			// Clears the child container because recycled views may still hold children from an
			// earlier row.
			holder.sub_view_ll.removeAllViews();
				templist.clear();
				for (int i = 0; i < subList.size(); i++) {
					if (parseDateSpeList.get(position).specificationId
							.equals(subList.get(i).parentSpecificationId)) 
					templist.add(subList.get(i));
				}
				for (int i = 0; i < subList.size(); i++) 
					LogUtil.show("subList    getCount " + getCount() + " " + subList.get(i).specificationName);
			
				for (int i = 0; i < templist.size(); i++) 
					LogUtil.show("templist  " + templist.get(i).specificationName);

			return convertView;
		}

		class ViewHolder {
			public ImageView imageSelect;
			public TextView pop_txt_info;// 展示的首先啊信息
			public SpecificationText sub_view_ll;
		}
	}

	@SuppressLint("UseSparseArrays")
	private void setCurDataList() {
		// The lists are cleared rather than replaced, so the adapter's existing reference to
		// parseDateSpeList sees the new content.
		if (parseDateSpeList == null) {
			parseDateSpeList = new ArrayList<CMDProSpecificaionList>();
			parseDateSpeList.clear();
		} else {
			parseDateSpeList.clear();
		}

		if (subList == null) {
			subList = new ArrayList<CMDProSpecificaionList>();
			subList.clear();
		} else {
			subList.clear();
		}

		if (templist == null) {
			templist = new ArrayList<CMDProSpecificaionList>();
			templist.clear();
		} else {
			templist.clear();
		}

		// Keeps the options that sit directly under curId, in source order.
		for (int i = 0; i < list.size(); i++) {
			if (curId.equals(list.get(i).parentSpecificationId)) {
				parseDateSpeList.add(list.get(i));
				subId = list.get(i).specificationId;
			}
		}
		// Collects each kept option's children, grouped in the order of their parent options.
		for (int i = 0; i < parseDateSpeList.size(); i++) {
			for (int j = 0; j < list.size(); j++) {
				if (list.get(j).parentSpecificationId
						.equals(parseDateSpeList.get(i).specificationId)) {
					subList.add(list.get(j));
				}
			}
		}
		// If no option has children, the separately supplied display list is used instead.
		if (subList == null || subList.size() == 0) {
			LogUtil.show("1231231");
			for (int i = 0; i < showListSpecificationList.size(); i++) {
				subList.add(showListSpecificationList.get(i));
				LogUtil.show("defListSpecificationList.get(i) "
						+ showListSpecificationList.get(i).specificationName);
			}
		}

		for (int i = 0; i < subList.size(); i++)
			LogUtil.show("  !@!@#!@#!@#  " + subList.get(i).specificationName);

	}

	/*
	 * (非 Javadoc) Title: fillData Description: 填充 数据并刷新
	 */
	private void fillData() {
		pop_title_name.setText(titleName);
		// The adapter is created on the first call; later calls swap the data and notify the list.
		if (adapter == null) {
			adapter = new MyAdapter(parseDateSpeList, lastPosition);
			lv.setAdapter(adapter);
		} else {
			adapter.setNewPosition(parseDateSpeList, lastPosition);
			adapter.notifyDataSetChanged();
		}
	}

	/*
	 * (非 Javadoc) Title: setLvHeight Description: set list view hight
	 */
	private void setLvHeight() {
		// Sets the list to the DensityUtil height divided by 2.25 and rounded. Example: 1920 gives
		// 853.83, truncated to 853.
		int height = (int) (((double) DensityUtil.getHeight(ctx)) / 2.25 + 0.5);
		int width = DensityUtil.getWidth(ctx);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height);
		lv.setLayoutParams(lp);
	}

	/*
	 * (非 Javadoc) Title:setCurPosition Description:修改传入的数据列表 param:
	 * moreData defListSpecificationList listSpecificationList currentId
	 * currentPosition selectState title
	 */
	public void setCurPosition(List<CMDProSpecificaionList> moreData,
			List<CMDProSpecificaionList> defListSpecificationList,
			List<CMDProSpecificaionList> listSpecificationList,
			String currentId, int currentPosition, List<Integer> selectState,
			String title) {
		// Stores the new inputs, including make = false, before setCurDataList so the next getView
		// looks up the selection again.
		list = moreData;
		lastPosition = currentPosition;
		curId = currentId;
		itemPosition = selectState;
		make = false;// 点击立即设置
		defSpecificationList = defListSpecificationList;
		showListSpecificationList = listSpecificationList;
		this.titleName = title;

		setCurDataList();

		for (int i = 0; i < itemPosition.size(); i++)
			LogUtil.show(itemPosition.get(i)
					+ " pop menu data 3 ");
		fillData();
	}

	public void ClosePopWIndow() {
		dismiss();
	}
}
