/*
 * Only inflates the receiving-address layout and keeps a reference to its XListView; this class
 * sets no data, adapter or click handling.
 */
package com.brameria.beibeiyou.mine.activity;

import android.view.View;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.xlisetview.XListView;

/**
 * Description：收货地址界面
 */
public class ReceivingAddressActivity extends BaseActivity
{
	private XListView address_xlv;
	@Override
	public void setContentLayout()
	{
		setContentView(R.layout.activity_receivingaddress);
	}

	@Override
	public void dealLogicBeforeInitView()
	{
		
	}

	@Override
	public void initView()
	{
		this.address_xlv = (XListView) findViewById(R.id.address_xlv);
	}

	@Override
	public void dealLogicAfterInitView()
	{
		
	}

	@Override
	public void onClickEvent(View v)
	{
		
	}

}
