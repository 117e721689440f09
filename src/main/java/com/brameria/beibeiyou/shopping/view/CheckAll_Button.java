/*
 * Custom "select all" control that inflates a layout holding one ImageView and keeps a boolean
 * check state beside it. setCheckStatus updates both the state and the icon, while setChecked
 * changes only the stored flag, so the icon can disagree with isChecked. The class implements
 * OnClickListener but never registers itself on any view, so clicking it does not toggle the
 * state; callers have to drive it through the setters.
 */
package com.brameria.beibeiyou.shopping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brameria.beibeiyou.R;

public class CheckAll_Button extends  LinearLayout implements View.OnClickListener{
	/**
	 * Starts false, but no icon is set at inflation, so the icon shows whatever the layout defines
	 * until setCheckStatus is first called.
	 */
	private boolean isCheck = false;
	private ImageView check;
	
	public CheckAll_Button(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public CheckAll_Button(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CheckAll_Button(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context){
		View view = View.inflate(context, R.layout.check_all_button, null);
		check =(ImageView) view.findViewById(R.id.select_all_);
		addView(view);
	}
	
	public boolean isChecked(){
		return isCheck;
	}
	
	public void setCheckStatus(boolean b) {
		if (b) {
			check.setBackgroundResource(R.drawable.ic_select_u);
		} else {
			check.setBackgroundResource(R.drawable.unchecked);
		}
		isCheck = b;
	}
	

	/**
	 * Unlike setCheckStatus, this leaves the ImageView background untouched.
	 */
	public void setChecked(boolean b) {
		isCheck = b;
	}

	
	@Override
	public void onClick(View v) {
		
	}
}
