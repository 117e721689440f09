/*
 * Popup window that lists Father place records through a NationAdapter. The four-argument
 * constructor inflates popup_city_select, sizes the list to the screen height divided by 2.5,
 * binds the adapter, then sets the window to full width, wrapped height, focusable and closable by
 * outside touches. A press above the bottom edge of pop_layout also dismisses it. UtilPop can hold
 * an instance so other code can close it.
 */
package com.brameria.beibeiyou.guide.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.guide.adapter.NationAdapter;
import com.brameria.beibeiyou.guide.bean.Father;
import com.brameria.beibeiyou.home.bean.NationBean;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.LogUtil;

import java.util.List;

public class PopupCity extends PopupWindow implements View.OnClickListener {

	private Listener mListener;
	// 声明一个popupwindow
	public static PopupCity newInstance() {
		PopupCity t = new PopupCity();
		return t;
	}
	
	
	
	
	private Context context;
	private View mMenuView;
	private ListView lv_city_list;
	private NationAdapter nationAdapter;
	private List<NationBean.NationList> nationList;
	private List<Father> datas;
	private List<NationBean.NationList> cityList;

	private RelativeLayout  popLayout;
	/**
	 * father is read at once by the logging loop and then given to the adapter, so it must be
	 * non-null; comList and city_list are kept in fields.
	 */
	public PopupCity(Context context, List<NationBean.NationList> comList,List<NationBean.NationList> city_list,  List<Father> father ) {
		super(context);

		this.context = context;
		
		this.nationList = comList;
		this.cityList = city_list;
		this.datas = father;
		
		
		for (int i = 0; i <datas.size(); i++) {
			LogUtil.show("测试1＝＝"+datas.get(i).name);
		}

		// 通过LayoutInflater加载布局
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popup_city_select, null);// 加载到了popupwindow中的布局

		// 设置尺寸
		int height2 = (int) (DensityUtil.getHeight(context) / 2.5);

		popLayout = (RelativeLayout) mMenuView.findViewById(R.id.pop_layout);

		// 找到控件
		lv_city_list = (ListView) mMenuView.findViewById(R.id.lv_city_list);

		// 设置高度
		setLvHeight();
		// 填充数据
		fillData();

		// 设置背景，不设置的话在点击其他方向让其消失的时候会出现不能消失的问题
		PaintDrawable dw = new PaintDrawable();
		// This PaintDrawable is later replaced by the ColorDrawable set below, so the later
		// drawable is the one in effect.
		setBackgroundDrawable(dw);
		// 设置可触摸
		setTouchable(true);
		// 设置外部可点击
		setOutsideTouchable(true);
		update();

		// 设置popupwindow显示的视图为上面加载而成的
		setContentView(mMenuView);
		
		// Full width with wrapped height; the list inside keeps the fixed height set by
		// setLvHeight.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// 设置弹出窗口可点击（必须有才可以点击）
		setFocusable(true);

		// 设置背景
		ColorDrawable dw2 = new ColorDrawable(0xb0000000);
		// 0xb0000000 is ARGB: alpha 0xb0, which is 176 of 255, over black, giving a translucent
		// dark backdrop.
		setBackgroundDrawable(dw2);

		// 控件的onTouch事件：按下位置在弹窗布局上方时关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Read at each press so the current laid-out bottom is used; for example a bottom
				// of 600 with a press at y 450 dismisses, a press at y 700 does not.
				int height = popLayout.getBottom();
				
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					
					if (y < height) {
						dismiss();
					}
					
					
				}
				// Returns true for every event, so the touch is consumed here.
				return true;
			}
		});
		// Private overload that attaches a dismiss-on-click handler to the content view.
		setListener(mMenuView);
	}
	
	/**
	 * Stores only the context; no layout is inflated and no window settings are applied.
	 */
	public PopupCity(Context context) {

		this.context = context;
		
	}
	
	public PopupCity() {

		
	}

	
	
	
	
	/**
	 * Callback taking one Boolean; the public setListener stores it in mListener.
	 */
	public interface Listener{
		void update(Boolean aBoolean);
	}
	
	public void setListener(Listener listener) {
		this.mListener = listener;
	}
	
	/**
	 * Distinguished from the public setListener by its View parameter type.
	 */
	private void setListener(View mMenuView) {
		mMenuView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		
		
	}
	
	

	/**
	 * 设置listview的高度
	 */
	private void setLvHeight() {

		// The + 0.5 rounds to nearest before the int cast: a height of 1281 gives 512.4, plus 0.5
		// is 512.9, cast to 512; 1920 gives 768.0 and stays 768.
		lv_city_list.getLayoutParams().height = (int) (DensityUtil
				.getHeight(context) / 2.5 + 0.5);

	}

	// 填充数据
	private void fillData() {

		// The first call creates the adapter over datas and binds it; later calls only notify the
		// existing adapter.
		if (nationAdapter == null) {
			nationAdapter = new NationAdapter(context, datas);
			lv_city_list.setAdapter(nationAdapter);
		} else {
			nationAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Required by View.OnClickListener; the window never registers itself as a click listener, so
	 * this body is empty.
	 */
	@Override
	public void onClick(View v) {
	}
	

}
