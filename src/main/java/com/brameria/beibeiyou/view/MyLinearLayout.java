/*
 * Builds one item from the item_scroll layout, an image above or beside a text, sized to a quarter
 * of the screen width. The inflated view is kept in a field rather than added to this layout, so
 * callers take it from getView and place it themselves.
 */
package com.brameria.beibeiyou.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.util.DensityUtil;

public class MyLinearLayout extends LinearLayout
{
	private ImageView iv;
	private TextView tView;
	private View view;
	private int DisplayWidth;
	private int DisplayHeight;

	public MyLinearLayout(Context context)
	{
		super(context);
		// Display must run before initView, because the layout params read DisplayWidth, which is
		// still 0 until Display runs.
		Display();
		initView();
	}

	private void initView()
	{
		view = View.inflate(getContext(), R.layout.item_scroll, null);
		iv = (ImageView) view.findViewById(R.id.item_iv);
		tView = (TextView) view.findViewById(R.id.text_tv);
		// With a 1080 px wide screen the item is 1080 / 4 = 270 px wide, and its height wraps the
		// content.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayWidth, LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
	}

	public void Display()
	{
		DisplayWidth = DensityUtil.getWidth(getContext()) / 4;
		DisplayHeight = DensityUtil.getHeight(getContext());
	}

	public View getView()
	{
		return view;
	}

	public void setText(String text)
	{
		tView.setText(text);
	}

	public void setImageView(Bitmap bitmap)
	{
		iv.setImageBitmap(bitmap);
	}
	public void setImageView(int res){
		iv.setImageResource(res);
	}
}
