/*
 * Cart row view that inflates item_shopping_cart into itself and shows the image through xUtils
 * BitmapUtils, along with the name, amount and count. Its selected state swaps a dot image, and
 * the minus control lowers the count shown in the text field, never going below 0.
 */
package com.brameria.beibeiyou.overseas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.lidroid.xutils.BitmapUtils;

public class Shopping_item extends RelativeLayout implements View.OnClickListener {

	private ImageView select,mainUrl;
	private TextView txt_number, txt_name, money,add,sub;
	private String amount;
	private boolean isCheck=false;
	private Context ctx;
	private BitmapUtils bitmapUtils;

	public Shopping_item(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.ctx=context;
		initView(context);
	}

	public Shopping_item(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ctx=context;
		initView(context);
	}

	public Shopping_item(Context context) {
		super(context);
		this.ctx=context;
		initView(context);
	}

	private void initView(Context context) {
		bitmapUtils=new BitmapUtils(context);
		View view = View.inflate(context, R.layout.item_shopping_cart, null);
		select=(ImageView) view.findViewById(R.id.shopping_select_);
		mainUrl=(ImageView) view.findViewById(R.id.shopping_main_url);
		txt_name=(TextView) view.findViewById(R.id.shopping_mer_details);
		money=(TextView) view.findViewById(R.id.shopping_money);
		sub=(TextView) view.findViewById(R.id.shopping_number_sub);
		add=(TextView) view.findViewById(R.id.shopping_number_add);
		txt_number=(TextView) view.findViewById(R.id.shopping_mer_number_);
		sub.setOnClickListener(this);
		add.setOnClickListener(this);
		// The inflated layout sits as a child inside this RelativeLayout, so the row is nested one
		// level deep.
		addView(view);
		
	}

	@Override
	public void setSelected(boolean b) {
		// true shows other_dot and false shows current_dot; isCheck records the flag.
		if (b) {
			select.setImageResource(R.drawable.other_dot);

		} else {
			select.setImageResource(R.drawable.current_dot);
		}
		isCheck = b;
	}
	
	public void setMainUrl(String uri){
		bitmapUtils.display(mainUrl, uri);
	}
	
	public void setMerName(String name){
		txt_name.setText(name);
	}
	
	//实际金额
	public void setNeedAmount(String amount){
		money.setText(amount);
	}
	
	//当前数量
	public void setCurNumber(String number){
		txt_number.setText(number);
	}
	
	public String getCurrentCelAmount(){
		return amount;
	}

	@Override
	public void onClick(View v) {
			switch(v.getId()){
			case R.id.shopping_number_sub:
				CalculateCurNumber_sub();
				break;
			case R.id.shopping_number_add:
				CalculateCurNumber_add();
				break;
				default:
					break;
			}
	}
	
	private void CalculateCurNumber_sub() {
		String curCount = txt_number.getText().toString().trim();
		// The count is read back from the text, so text that is not a plain integer makes parseInt
		// throw.
		int count = Integer.parseInt(curCount);
		count--;
		// The count floors at zero: "1" becomes "0", and "0" would reach -1 but is shown as "0".
		if (count <= 0) {
			curCount="0";
		} else {
			curCount = String.valueOf(count);
		}
		setCurNumber(curCount);
	}
	private void CalculateCurNumber_add() {
		String curCount = txt_number.getText().toString().trim();
		Integer.parseInt(curCount);
	}
	

}
