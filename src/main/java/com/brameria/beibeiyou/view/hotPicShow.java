/*
 * A RelativeLayout that inflates item_show_pic and exposes one image and one caption. Every
 * constructor runs initView, and setImage passes the URI to xUtils BitmapUtils, which loads the
 * picture into the image view.
 */
package com.brameria.beibeiyou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.lidroid.xutils.BitmapUtils;

public class hotPicShow extends RelativeLayout{
	/**
	 * Built from getContext() during construction, giving each view its own loader.
	 */
	BitmapUtils bitmapUtils = new BitmapUtils(getContext());
	private ImageView iv;
	private TextView tv;
	public hotPicShow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	
	public hotPicShow(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	public hotPicShow(Context context) {
		super(context);
		initView();
	}
	private void initView(){
		View view = View.inflate(getContext(), R.layout.item_show_pic, null);
		iv = (ImageView)view.findViewById(R.id.show_pic_item);
		tv = (TextView)view.findViewById(R.id.show_text_item);
		addView(view);
	}
	public void setImage(String uri){
		bitmapUtils.display(iv, uri);
	}
	public void setText(String str){
		tv.setText(str);
	}
	
}
