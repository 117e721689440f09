/*
 * Quantity stepper that inflates a minus icon, a plus icon and a count TextView, and registers
 * itself as the click listener for both icons. Each click reads the number currently shown, adds
 * or subtracts one, and writes it back through setCurNumber, which also records it for
 * getSelectNumber. When the application's getIsSkipe value is "1", both buttons only show a toast
 * and the count never changes. Subtraction never goes below 1, and addition has no upper bound
 * here.
 */
package com.brameria.beibeiyou.shopping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;

public class add_sub_button extends LinearLayout implements View.OnClickListener {
	private View view = null;
	private ImageView sub;
	private ImageView add;
	/**
	 * Last value passed to setCurNumber; it stays null until that method is first called, so
	 * getSelectNumber returns null before then.
	 */
	private String numberCount;
	private TextView mer_number;

	public add_sub_button(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public add_sub_button(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		view = View.inflate(context, R.layout.item_add_sub_subview, null);
		sub = (ImageView) view.findViewById(R.id.shopping_number_sub);
		add = (ImageView) view.findViewById(R.id.shopping_number_add);
		mer_number = (TextView) view.findViewById(R.id.shopping_mer_number_);
		add.setOnClickListener(this);
		sub.setOnClickListener(this);
		addView(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shopping_number_sub:
			// A null getIsSkipe is treated like any value other than "1", so the count changes
			// normally.
			if (SoftApplication.softApplication.getIsSkipe() != null) {
				if (SoftApplication.softApplication.getIsSkipe().equals("1")) {
					Toast.makeText(getContext(), "秒杀商品限购一件", Toast.LENGTH_SHORT).show();
				} else {
					NumberCalculat_sub();
				}
			} else {
				NumberCalculat_sub();
			}
			break;
		case R.id.shopping_number_add:
			if (SoftApplication.softApplication.getIsSkipe() != null) {
				if (SoftApplication.softApplication.getIsSkipe().equals("1")) {
					Toast.makeText(getContext(), "秒杀商品限购一件", Toast.LENGTH_SHORT).show();
				} else {
					NumberCalculat_add();
				}
			} else {
				NumberCalculat_add();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Both branches display the same text. str must not be null, because calling equals on it
	 * would throw.
	 */
	public void setCurNumber(String str) {
		if (str.equals("1")) {
			mer_number.setText("1");
		} else {
			mer_number.setText(str);
		}
		numberCount = str;
	}

	public String getSelectNumber() {
		return numberCount;
	}

	/**
	 * Reads the displayed text rather than numberCount, so it works even before setCurNumber is
	 * called; for example "3" becomes "4". Text that is not an integer makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	private void NumberCalculat_add() {
		String curCount = mer_number.getText().toString().trim();
		int count = Integer.valueOf(curCount);
		setCurNumber(String.valueOf(count + 1));
	}

	/**
	 * Clamps at 1: "5" gives 4 and becomes "4", while "2" or "1" gives 1 or 0 and becomes "1".
	 */
	private void NumberCalculat_sub() {
		String curCount = mer_number.getText().toString().trim();
		int count = Integer.valueOf(curCount);
		count--;
		if (count <= 1) {
			setCurNumber("1");
		} else {
			setCurNumber(String.valueOf(count));
		}
	}

}
