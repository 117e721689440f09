/*
 * Shows the purchase screen for one item, using data passed in through the launching intent.
 * dealLogicBeforeInitView reads a summary item and a detail bean from the extras. initView depends
 * on that state: it binds the views and calls fillHeaderData, which sets the name, prices,
 * discount and a square image, then calls fillDefData. fillDefData turns the detail bean's
 * property list into rows: the last property becomes a list of number buttons, and earlier
 * properties become selection rows. Taps on the contact, traveller and pay buttons all pass
 * through onClickEvent, which opens the next screen based on the view id.
 */
package com.brameria.beibeiyou.overseas.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.overseas.bean.CMDProSpecificaionList;
import com.brameria.beibeiyou.overseas.bean.CMDetailBean;
import com.brameria.beibeiyou.overseas.bean.CMMerProperList;
import com.brameria.beibeiyou.overseas.bean.CommonMerList;
import com.brameria.beibeiyou.overseas.response.GetMerSpecificationResponse;
import com.brameria.beibeiyou.overseas.view.BuySelectButton;
import com.brameria.beibeiyou.overseas.view.NumberSelectButton;
import com.brameria.beibeiyou.overseas.view.PopupPackage;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.LogUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TravelBuyPageActivity extends BaseActivity {
	private Intent intent = null;
	private BuySelectButton buy_package_select_,buy_goout_date;
	private PopupPackage popMenu;
	private LinearLayout buyselect_ll;
	private NumberSelectButton number_select_;
	private String buyStr = null;
	private LinearLayout property_package_ll;
	private BuySelectButton contact_info,travel_info;
	private TextView buy_mer_avtivity_,buy_mer_original_price,buy_mer_price,buy_mer_introduce;
	private List<CMDProSpecificaionList> DefSpecificationList;
	private ImageView buy_mer_main_url;
	private Button go_to_pay;
	private int lastPosition = 0;
	/**
	 * Properties from the detail bean, in order; fillDefData treats the last entry as the package
	 * list and the earlier entries as selection rows.
	 */
	public List<CMMerProperList> propertyList;
	public List<CMDProSpecificaionList> specificationList;
	private RelativeLayout mer_details_layout;
	/**
	 * Summary item taken from the "travel_buying" extra; supplies the header text, prices and
	 * image URL.
	 */
	private CommonMerList.ComMerList comList;
	private RelativeLayout popup_;
	private CMDetailBean cmdb;

	/**
	 * Shared listener for the rows added in the non-zero-parent branch of fillDefData.
	 */
	public View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

		}
	};

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_buypage);
	}

	@Override
	public void dealLogicBeforeInitView() {
		 intent = getIntent();
		 // The summary comes from the "travel_buying" extra and the detail bean from
		 // "travel_property_"; both are read as Serializable.
		 comList=(CommonMerList.ComMerList) intent.getSerializableExtra("travel_buying");
		cmdb=(CMDetailBean) intent.getSerializableExtra("travel_property_");
		// Without the detail bean, propertyList stays null, and fillDefData needs it to loop.
		if (cmdb!=null) {
			propertyList=cmdb.propertyList;
		}
	}

	@Override
	public void initView() {
		property_package_ll = (LinearLayout) findViewById(R.id.property_package_ll);
		buyselect_ll = (LinearLayout) findViewById(R.id.buyselect_ll);
		contact_info = (BuySelectButton) findViewById(R.id.contact_info);
		travel_info = (BuySelectButton) findViewById(R.id.travel_info);
		popup_ = (RelativeLayout) findViewById(R.id.popup_);
		mer_details_layout = (RelativeLayout) findViewById(R.id.mer_details_layout);
		buy_mer_main_url= (ImageView) findViewById(R.id.buy_mer_main_url);
		
		buy_mer_introduce=(TextView) findViewById(R.id.buy_mer_introduce);
		buy_mer_price=(TextView) findViewById(R.id.buy_mer_price);
		buy_mer_original_price=(TextView) findViewById(R.id.buy_mer_original_price);
		buy_mer_avtivity_=(TextView) findViewById(R.id.buy_mer_avtivity_);
		
		go_to_pay=(Button) findViewById(R.id.go_to_pay);
		// The activity itself listens to these three views; onClickEvent chooses the target screen
		// from the view id.
		go_to_pay.setOnClickListener(this);
		contact_info.setOnClickListener(this);
		travel_info.setOnClickListener(this);

		// Needs comList to have been set from the intent before this point.
		fillHeaderData();

	}
	private void fillHeaderData() {
		
		// A true language flag shows the name field; false shows enName.
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			buy_mer_introduce.setText(comList.name);
		}else{
			buy_mer_introduce.setText(comList.enName);
		}
		buy_mer_price.setText(comList.price);
		buy_mer_original_price.setText(comList.originPrice);
		buy_mer_avtivity_.setText(comList.discount);
		
		// The image side is the width from DensityUtil.getWidth divided by 3.5, with +0.5 so the
		// int cast rounds; a width of 1080 gives 308.57 + 0.5, truncated to 309.
		int height =(int) ((DensityUtil.getWidth(SoftApplication.softApplication)/3.5)+0.5);
		RelativeLayout.LayoutParams  params =  new RelativeLayout.LayoutParams(height, height);
		// Gives a 5-pixel left margin; setMargins takes raw pixels.
		params.setMargins(5, 0, 0, 0);
		buy_mer_main_url.setLayoutParams(params);
		// Picasso resizes to the same square as the view's layout params, so the bitmap fits
		// exactly.
		Picasso.with(SoftApplication.softApplication).
		load(comList.imgUrl).resize(height, height).into(buy_mer_main_url);
		fillDefData();
	}
	
	private void fillDefData() {
		     // Only the last index goes through the package branch; each earlier index adds at
		     // most one selection row.
		     for (int i = 0; i < propertyList.size(); i++) {
				    if (i==propertyList.size()-1) {
				    	// The last property's specifications are kept in the public field and
				    	// shown as a list of number buttons.
				    	specificationList=propertyList.get(i).specificationList;
				    	for (int j = 0; j < specificationList.size(); j++) {
						}
				    	
				    	// Adds one NumberSelectButton per specification, in list order, each
				    	// showing that specification's name and price.
				    	for (int j = 0; j < specificationList.size(); j++) {
				    		NumberSelectButton nsb = new NumberSelectButton(this);
				    		nsb.setTitle(specificationList.get(j).specificationName);
				    		nsb.setCurPrice(specificationList.get(j).specificationPrice);
				    		property_package_ll.addView(nsb);
				    		nsb.setOnClickListener(new View.OnClickListener() {
							
				    			@Override
				    			public void onClick(View v) {
								
								
				    			}
				    		});
						}

					}else{
					// Re-created as "0" on every pass of the loop.
					String lastParentId="0";
					List<CMDProSpecificaionList> upSpecificationList=propertyList.get(i).specificationList;
					// Reads the first specification, so each non-last property must have at least
					// one.
					String parentId=upSpecificationList.get(0).parentSpecificationId;
					String specificationId=upSpecificationList.get(0).specificationId;
					// Only a property whose first specification has parent id "0" adds a row here.
					// The row shows property i's name and first specification.
					if (parentId.equals("0")) {
						BuySelectButton bsb = new BuySelectButton(
								this);
						List<CMDProSpecificaionList> tempSpecificationList = propertyList
								.get(i).specificationList;
						bsb.setTitle(propertyList.get(i).propertyName);
						bsb.setContentTxt(tempSpecificationList.get(0).specificationName);
						bsb.setHeadImage(R.drawable.arrow_right);
						buyselect_ll.addView(bsb);
						bsb.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The picked date comes back through onActivityResult under
								// request code 2001.
								Intent intent=new Intent(TravelBuyPageActivity.this, DateSelectActivity.class);
								startActivityForResult(intent, 2001);								
								
							}
						});
					}else{
						if (parentId.equals(lastParentId)) {
							BuySelectButton bsb = new BuySelectButton(
									this);
							List<CMDProSpecificaionList> tempSpecificationList = propertyList
									.get(0).specificationList;
							bsb.setTitle(propertyList.get(0).propertyName);
							bsb.setContentTxt(tempSpecificationList.get(0).specificationName);
							bsb.setHeadImage(R.drawable.arrow_right);
							buyselect_ll.addView(bsb);
							bsb.setOnClickListener(onClick);
						}
					}
				}
				}
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	 private void parseData(GetMerSpecificationResponse result){
	
	 LogUtil.show("result.toString()  "+result.toString());
	 fillData();
	
	 }
	
	 private void fillData() {//填充数据
		
	 }


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

    //下方的点击事件
	@Override
	public void onClickEvent(View view) {
		// Local variable that stays null for any other view id, so no screen starts.
		Intent intent = null;
		switch (view.getId()) {
		case R.id.contact_info:
			intent = new Intent(this, Fill_inInformationActiviy.class);
			// Contact and traveller info open the same form; the "fill_in_info_" extra (1 or 2)
			// tells it which one to show.
			intent.putExtra("fill_in_info_", 1);
			break;
		case R.id.travel_info:
			intent = new Intent(this, Fill_inInformationActiviy.class);
			intent.putExtra("fill_in_info_", 2);
			break;
		case R.id.go_to_pay:
			// Payment opens the order page without extras.
			intent = new Intent(this,TravelOrderPageActivity.class);
			break;

		default:
			break;
		}
		if (intent != null) {         
			startActivity(intent);
		}
	}

	// 弹出选择菜单
	private void popupSelectMenu() {
		if (popMenu == null) {
			popMenu.showAtLocation(popup_, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			popMenu.showAtLocation(popup_, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	public void popMenuData(int position) {
		// Keeps the position last passed in by the popup.
		lastPosition = position;
	}

	public void setBuyPackageSelect(String content) {
		buy_package_select_.setContentTxt(content);
	}

	

}
