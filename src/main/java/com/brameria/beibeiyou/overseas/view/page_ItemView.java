/*
 * Row view that inflates allpage_item_ into itself, with a leading icon, a title and a trailing
 * arrow. When built from XML, it reads the title and both images from the PageItem attributes, and
 * the title setters also apply colour c_3.
 */
package com.brameria.beibeiyou.overseas.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;

@SuppressLint("Recycle")
public class page_ItemView extends LinearLayout {

	private ImageView page_icon, page_arrow;
	private TextView page_text;
	private boolean hasInfo = false;
	private int headImage, footImage,label;

	public page_ItemView(Context context) {
		super(context);
		initView();
	}

	public page_ItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		// Indices 0, 1 and 2 must follow PageItem's attribute order: label, head image, foot
		// image. A missing attribute yields -1; the label is then skipped, the images pass it on.
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.PageItem);
		headImage = ta.getResourceId(1, -1);
		footImage = ta.getResourceId(2, -1);
		label = ta.getResourceId(0, -1);
		if (label != -1) {
			setTitle(label);
		}
		setHeadImage(headImage);
		setFootImage(footImage);
		ta.recycle();
	}

	private void setFootImage(int footImage) {
		page_arrow.setImageResource(footImage);
	}

	private void setHeadImage(int headImage) {
		page_icon.setImageResource(headImage);
	}

	public void setTitle(int label) {
		page_text.setText(label);
		// Both setTitle overloads apply the same colour, so a title set in code looks the same as
		// one set from XML.
		page_text.setTextColor(getResources().getColor(R.color.c_3));
	}
	
	public void setTitle(String label) {
		page_text.setText(label);
		page_text.setTextColor(getResources().getColor(R.color.c_3));
	}

	private void initView() {
		View view = View.inflate(getContext(), R.layout.allpage_item_, null);

		page_text = (TextView) view.findViewById(R.id.page_text);
		page_icon = (ImageView) view.findViewById(R.id.page_icon);
		page_arrow = (ImageView) view.findViewById(R.id.page_arrow);

		addView(view);
	}

	public void setTextContant(String str) {
		// An empty or null string makes the text INVISIBLE, which keeps its space in the layout;
		// any other text is shown and made visible again.
		if (TextUtils.isEmpty(str) || str == "") {
			page_text.setVisibility(View.INVISIBLE);
		} else {
			page_text.setText(str);
			page_text.setVisibility(View.VISIBLE);
		}
	}

}
