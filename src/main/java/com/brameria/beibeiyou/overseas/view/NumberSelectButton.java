/*
 * Quantity stepper row: a count label starting at 1, add and subtract buttons, and a price label.
 * Each button changes the count and a running total in curPrice by adding or removing orgPrice,
 * then calls onItemClick on the hosting TravelBuyPageActivityII. setOrgPrice and setCurPrice must
 * be given numeric strings before the first click, since both are parsed there. While make is
 * true, price changes are stored but not shown.
 */
package com.brameria.beibeiyou.overseas.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.overseas.activity.TravelBuyPageActivityII;
import com.brameria.beibeiyou.util.LogUtil;

import java.io.Serializable;

public class NumberSelectButton extends RelativeLayout implements OnClickListener, Serializable
{
	private TextView txt_Title;
	private TextView txt_price;
	private ImageView iamge_sub;
	private ImageView image_add;
	private int title;
	private int image;
	private TextView txt_count;
	private int content;
	private String orgPrice;
	private String curPrice;

	private String numberCount;
	private Context ctx;
	private boolean make = false;
	private LinearLayout number_addsub_ll;
	private String titleText;
	private static final long serialVersionUID = -3108903788857487524L;

	/**
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public NumberSelectButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		ctx = context;
		initView();
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public NumberSelectButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// ctx is set in every constructor; the click listener casts it to
		// TravelBuyPageActivityII.
		ctx = context;
		initView();
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Buy_price_item);
		title = ta.getResourceId(0, -1);
		setTitle(title);
		ta.recycle();
	}

	public void setTitle(int resId)
	{
		txt_Title.setText(resId);
	}

	public void setTitle(String text)
	{
		txt_Title.setText(text);
		// Only this String overload records titleText, so getTitle returns null after a
		// resource-id title alone.
		titleText = text;
	}

	public String getTitle()
	{
		return titleText;
	}

	public NumberSelectButton(Context context)
	{
		super(context);
		ctx = context;
		initView();
	}

	private void initView()
	{
		View view = View.inflate(getContext(), R.layout.number_select_button, null);
		txt_Title = (TextView) view.findViewById(R.id.number_select_title);
		txt_price = (TextView) view.findViewById(R.id.nubmer_select_price);
		txt_count = (TextView) view.findViewById(R.id.nubmer_select_price_number);
		number_addsub_ll = (LinearLayout) view.findViewById(R.id.number_addsub_ll);

		iamge_sub = (ImageView) view.findViewById(R.id.number_sub);
		image_add = (ImageView) view.findViewById(R.id.number_add);
		txt_count.setText("1");
		iamge_sub.setOnClickListener(onClick);
		image_add.setOnClickListener(onClick);
		addView(view);
	}

	/**
	 * @Title: setShowPriceInfo
	 * @Description: 不做任何处理
	 * @param price
	 */
	public void setShowPriceInfo(String price)
	{
	}

	/**
	 * @Title: getLayoutLL 
	 * @Description: 获取加减布局  使用不是很规范  因为改变布局对象可能会导致其他问题
	 * @return
	 */
	public LinearLayout getLayoutLL(){
		return number_addsub_ll;
	}
	
	/**
	 * @Title: setCurPrice 设置当前价格
	 * @Description: make 为 true 时不刷新显示
	 * @param price
	 */
	public void setCurPrice(String price)
	{
		// With make true the label is left as is, but curPrice below is still updated.
		if (!make)
		{
			LogUtil.show(make + "");
			txt_price.setText(price);
		} else
		{
			LogUtil.show(make + "");
		}

		curPrice = price;
	}

	/**
	 * @Title: setOrgPrice
	 * @Description: 设置item价格
	 * @param price
	 */
	public void setOrgPrice(String price)
	{
		orgPrice = price;
	}

	/**
	 * @Title: getOnClick
	 * @Description: 事件处理方法
	 * @return
	 */
	public OnClickListener getOnClick()
	{
		return onClick;
	}

	/**
	 * @Title: getOrgPrice
	 * @Description: 获取item 价格
	 */
	public String getOrgPrice()
	{
		return orgPrice;
	}

	/**
	 * @Title: hideAdd_Sub
	 * @Description: 隐藏掉加减器
	 */
	public void hideAdd_Sub()
	{
		iamge_sub.setVisibility(View.GONE);
		image_add.setVisibility(View.GONE);
	}

	/**
	 * @Title: setCurNumber
	 * @Description: 设置总的数量包括布局
	 * @param number
	 */
	public void setCurNumber(String number)
	{
		// number must be non-null. Zero resets the running total to "0" without calling
		// setCurPrice; in both branches the price label shows the unit price orgPrice, not the
		// total.
		if (number.equals("0"))
		{
			txt_count.setText("0");
			if (!make)
			{
				txt_price.setText(orgPrice);
			}
			curPrice = "0";
		} else
		{
			if (!make)
			{
				txt_price.setText(orgPrice);
			}
			txt_count.setText(number);
		}
		numberCount = number;
	}

	/**
	 * @Title: setSelectNumberCount
	 * @Description: 设置选中状态下加减器数量
	 * @param number
	 */
	public void setSelectNumberCount(String number)
	{
		// Unlike setCurNumber, this leaves the price label and curPrice untouched.
		txt_count.setText(number);
		numberCount = number;
	}

	/**
	 * @Title: getSelectNumber
	 * @Description: 获取选中状态下加减器数量
	 * @return
	 */
	public String getSelectNumber()
	{
		return numberCount;
	}

	/**
	 * The view's own click handler does nothing; the add and subtract buttons use the onClick
	 * field, which getOnClick exposes.
	 */
	@Override
	public void onClick(View v)
	{
	}

	OnClickListener onClick = new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// Ids other than the two buttons fall through to the activity callback without
			// changing the count.
			switch (v.getId())
			{
			case R.id.number_sub:
				NumberCalculat_sub();
				break;
			case R.id.number_add:
				NumberCalculat_add();
				break;
			}
			((TravelBuyPageActivityII) ctx).onItemClick();
		}
	};

	// 加
	private void NumberCalculat_add()
	{
		String curCount = txt_count.getText().toString().trim();
		// Integer.valueOf throws NumberFormatException if the label holds anything but an integer.
		int count = Integer.valueOf(curCount);
		count++;
		String sCurPrice = getCurPrice();
		// curPrice starts null, so without an earlier setCurPrice parseDouble throws here.
		Double dCurPrice = Double.parseDouble(sCurPrice);
		dCurPrice += Double.parseDouble(getOrgPrice());
		// Example: count 1, curPrice "100.0" and orgPrice "100" give total "200.0" and count 2;
		// setCurNumber then rewrites the label with orgPrice, so it shows the unit price while
		// curPrice holds the total.
		setCurPrice(String.valueOf(dCurPrice));
		setCurNumber(String.valueOf(count));

	}

	public String getCurPrice()
	{
		return curPrice;
	}

	/**
	 * @Title: setMake
	 * @Description: 设置是否改变了
	 * @param make
	 */
	public void setMake(boolean make)
	{
		this.make = make;
	}

	// 减
	private void NumberCalculat_sub()
	{

		String curCount = txt_count.getText().toString().trim();
		int count = Integer.valueOf(curCount);
		count--;
		// Going from 1 to 0 resets the total to "0" rather than subtracting; at 0 the count stays
		// 0 instead of going negative.
		if (count <= 0)
		{
			setCurNumber("0");
		} else
		{
			String sCurPrice = getCurPrice();
			Double dCurPrice = Double.parseDouble(sCurPrice);
			// Example: count 3, total "300.0" and orgPrice "100" give "200.0" and count 2.
			dCurPrice = dCurPrice - Double.parseDouble(getOrgPrice());
			setCurPrice(String.valueOf(Double.valueOf(dCurPrice)));
			setCurNumber(String.valueOf(count));
		}
	}
}
