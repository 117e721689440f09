/*
 * A LinearLayout row for the settings screen that inflates item_setting_view and holds its icon,
 * title, count badge and language label. The attribute constructor applies title and icon
 * resources from the MineItem styleable. setTextCount raises a flag that showMineText reads to
 * show or hide the badge. setLanguage writes the choice to SharedPrefHelper as well as the field,
 * so stored and in-view values match.
 */
package com.brameria.beibeiyou.view;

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
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;

/**
 * 
 * 
 * @说明：我的界面专用组合控件
 */
@SuppressLint("Recycle")
public class SettingItemView extends LinearLayout {
	/**标签是否显示**/
	private boolean hasInfo = false;
	/**提示信息**/
	private TextView mine_count;
	private TextView mine_text;
	private ImageView mine_image;
	private TextView view_cache_;
	private TextView en_to_cn;
	/**标签**/
	private int label;
	/**头像**/
	private int headImage;
	/**语言**/
	private boolean Language;

	/**
	 * @param context
	 * @param attrs
	 */
	public SettingItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// initView must run first, because setTitle and setHeadImage write into the views it looks
		// up.
		initView();
		// 获取自定义属性和值
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MineItem);
		// MineItem index 1 is read as the icon and index 0 as the title, each falling back to -1
		// when the attribute is absent.
		headImage = typedArray.getResourceId(1, -1);
		label = typedArray.getResourceId(0, -1);

		setTitle(label);
		setHeadImage(headImage);
		typedArray.recycle();
	}

	public SettingItemView(Context context) {
		super(context);
		// This constructor applies no title or icon.
		initView();
	}

	private void setHeadImage(int headImage) {
		mine_image.setImageResource(headImage);
	}

	/**
	 * 设置标题内容
	 * 
	 * @param label
	 */
	public void setTitle(int label) {
		mine_text.setText(label);
		mine_text.setTextColor(getResources().getColor(R.color.black));
	}

	/**
	 * 初始化组合控件
	 * 
	 */
	private void initView() {
		View view = View.inflate(getContext(), R.layout.item_setting_view, null);
		mine_count = (TextView) view.findViewById(R.id.mine_count);
		mine_text = (TextView) view.findViewById(R.id.mine_text);
		mine_image = (ImageView) view.findViewById(R.id.mine_icon);
		en_to_cn = (TextView) view.findViewById(R.id.en_to_cn);
		addView(view);
	}

	/**
	 * 设置气泡窗体中的内容
	 * 
	 * @param text
	 */
	public void setTextContant(String text) {
		// Null or empty text hides the title with INVISIBLE, so the row keeps its layout space.
		if (TextUtils.isEmpty(text) || text == "") {
			mine_text.setVisibility(INVISIBLE);
		} else {
			mine_text.setText(text);
			mine_text.setVisibility(VISIBLE);
		}
	}

	/**
	 * 设置气泡窗体提示数量
	 * 
	 * @param count
	 */
	public void setTextCount(int count) {
		mine_count.setText(count+"");
		// hasInfo is only ever set to true, so once any count is set, showMineText always shows
		// the badge.
		hasInfo = true;
	}

	/**
	 * 对气泡窗体进行显示控制
	 * 
	 */
	public void showMineText() {
		if (hasInfo == true) {
			mine_count.setVisibility(VISIBLE);
		} else {
			mine_count.setVisibility(INVISIBLE);
		}
	}

	/**
	 * 
	 * @param Language
	 *            false为EN true为CN
	 */
	public void setLanguage(boolean Language) {
		if (Language) {
			en_to_cn.setText("中文");
		} else {
			en_to_cn.setText("EngLish");
		}
		SharedPrefHelper.getInstance().setLanguageBool(Language);
		this.Language = Language;
	}

	public boolean getLanguage() {

		return Language;
	}
}
