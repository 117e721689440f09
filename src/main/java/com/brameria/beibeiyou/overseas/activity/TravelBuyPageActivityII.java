/*
 * Drives a travel product purchase page: it shows the product header, builds a chain of
 * specification selectors and a set of package rows from the product's property list, and forwards
 * the choices to an order page. The page is rebuilt by fillDefData in three cases: on first
 * display, after a date picked in DateSelectActivity triggers a specification request, and after a
 * popup choice comes back through popMenuData. The fields itemPosition, lastParentId and
 * clickParentId carry selection state between these rebuilds. The lists that fillDefData builds
 * are what the pay button packs into the order intent. Contact and traveller details come from
 * shared preferences or from the fill-in screen's result.
 */
package com.brameria.beibeiyou.overseas.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.home.activity.HomeActivity;
import com.brameria.beibeiyou.overseas.bean.CMDProSpecificaionList;
import com.brameria.beibeiyou.overseas.bean.CMDetailBean;
import com.brameria.beibeiyou.overseas.bean.CMMerProperList;
import com.brameria.beibeiyou.overseas.bean.MerDetailBeanByPass;
import com.brameria.beibeiyou.overseas.response.GetTravelSpecificationResponse;
import com.brameria.beibeiyou.overseas.view.BuySelectButton;
import com.brameria.beibeiyou.overseas.view.NumberSelectButton;
import com.brameria.beibeiyou.overseas.view.PopupPackage;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.NetUtil;
import com.brameria.beibeiyou.util.StringUtil;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TravelBuyPageActivityII extends BaseActivity {

	private MerDetailBeanByPass comList;
	private ImageButton btn_back_title,title_back_home;
	/**
	 * Request codes for the fill-in screen; onActivityResult uses them to tell a contact result
	 * from a traveller result, while the date picker uses the literal 2001.
	 */
	private final int CONTACT_INFO = 1001;
	private final int TRAVEL_INFO = 1002;
	private LinearLayout property_package_ll, buyselect_ll;
	private BuySelectButton contact_info, travel_info, buy_goout_date, buy_package_select_;
	private RelativeLayout popup_, trv_details_layout;
	private Intent intent = null;
	private CMDetailBean cmdb;
	private ImageView buy_trv_main_url;
	private TextView buy_trv_introduce, buy_trv_price, buy_trv_original_price,
			buy_trv_avtivity_, amout_of_money_;
	private String buyStr = null;
	private Button go_to_pay;
	private PopupPackage popMenu;
	private TextView center_title;
	private String type,MerId;
	private List<NumberSelectButton> NumberSelectButtonList;
	private List<String> specificationName;
	private List<List<CMDProSpecificaionList>> allSpecificationList;
	public List<CMDProSpecificaionList> specificationList;
	private List<CMDProSpecificaionList> DefListSpecificationList;
	private List<CMDProSpecificaionList> showListSpecificationList;
	private List<CMDProSpecificaionList> showSpecificationList;
	private List<CMDProSpecificaionList> DefSpecificationList;
	private List<CMDProSpecificaionList> tempSpecificationListSet;
	private List<String> itemSelectId;
	/**
	 * Index chosen at each selector level, as reported by the popup; fillDefData reads it from
	 * index 1, one entry per level below the root.
	 */
	private List<Integer> itemPosition;
	private List<CMMerProperList> propertyList;
	List<CMMerProperList> pp;
	/**
	 * Id of the newest entry in the selector chain; once fillDefData finishes it is the final
	 * entry, whose children become the package rows.
	 */
	String lastParentId = null;
	/**
	 * Parent id of the level the user last changed in the popup, set by popMenuData and matched in
	 * fillDefData.
	 */
	private String clickParentId;
	int index = 0;
	String parentId;
	String curId;
	private String curDate;
	private boolean selectMake = false;

	/**
	 * Last formatted total, kept alongside the text shown in amout_of_money_.
	 */
	String tempAmount = "0";

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_buypage);
	}

	@Override
	public void dealLogicBeforeInitView() {
		intent = getIntent();
		// comList is required: MerId is read from it unconditionally below.
		comList = (MerDetailBeanByPass) intent.getSerializableExtra("travel_buying");
        cmdb = (CMDetailBean) intent.getSerializableExtra("travel_property_");
        if(cmdb != null){
        	propertyList = cmdb.propertyList;
        	// Needs at least one property with at least one specification; this first code is kept
        	// as the current date and later handed to the date picker.
        	curDate = cmdb.propertyList.get(0).specificationList.get(0).specificationCode;
        	LogUtil.show(curDate);
        	type = cmdb.type;
        }
        MerId = comList.id;
	}

	@Override
	public void initView() {
		btn_back_title = (ImageButton) findViewById(R.id.btn_back_title);
		title_back_home = (ImageButton)findViewById(R.id.title_back_home);
		title_back_home.setOnClickListener(this);
		btn_back_title.setOnClickListener(this);
		property_package_ll = (LinearLayout) findViewById(R.id.property_package_ll);
		buyselect_ll = (LinearLayout) findViewById(R.id.buyselect_ll);
		contact_info = (BuySelectButton) findViewById(R.id.contact_info);
		travel_info = (BuySelectButton) findViewById(R.id.travel_info);
		popup_ = (RelativeLayout) findViewById(R.id.popup_);
		trv_details_layout = (RelativeLayout) findViewById(R.id.trv_details_layout);
		buy_trv_main_url = (ImageView) findViewById(R.id.buy_trv_main_url);
		buy_trv_introduce = (TextView) findViewById(R.id.buy_trv_introduce);
		buy_trv_price = (TextView) findViewById(R.id.buy_trv_price);
		buy_trv_original_price = (TextView) findViewById(R.id.buy_trv_original_price);

		buy_trv_avtivity_ = (TextView) findViewById(R.id.buy_trv_avtivity_);
		amout_of_money_ = (TextView) findViewById(R.id.amout_of_money_);
		go_to_pay = (Button) findViewById(R.id.go_to_pay);
		go_to_pay.setOnClickListener(this);
		contact_info.setOnClickListener(this);
		travel_info.setOnClickListener(this);
        fillHeaderData();
	}

	private void fillHeaderData() {
		buy_trv_introduce.setText(comList.name);

		buy_trv_price.setText("RMB " + comList.price);

		buy_trv_original_price.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		buy_trv_original_price.setText("RMB "
				+ comList.originPrice);

		buy_trv_avtivity_.setText(comList.discount+ getString(R.string.discount_));
		// 图片
		int dis = DensityUtil.getWidth(SoftApplication.softApplication);
		// Image side is the screen width divided by 3.5, rounded: a 1080 px width gives 308.57,
		// plus 0.5 truncates to 309.
		int total = (int) ((dis / 3.5) + 0.5f);
		RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(total, total);
		pm.setMargins(5, 0, 0, 0);
		String imgurl = StringUtil.ImgUrl(comList.mainImg);
		buy_trv_main_url.setLayoutParams(pm);
		Picasso.with(SoftApplication.softApplication).load(imgurl).resize(total, total)
		.into(buy_trv_main_url);
		
		// Cleared so the first fillDefData keeps itemPosition as it is (still null here) and
		// builds the default positions.
		dateRequestMake = false;
		
		if(propertyList != null){
			fillDefData(null,null,propertyList);
		}
	}
	// Rebuilds the specification selectors and package rows from the given property list
	private void fillDefData(String id,String curParentId,List<CMMerProperList> newPropertyList) {
		// The passed list replaces propertyList, so a later popup rebuild in popMenuData works on
		// the list from the latest date query.
		propertyList = newPropertyList;
		
		for(int i=0;i<propertyList.size();i++){
			for(int j=0;j<propertyList.get(i).specificationList.size();j++){
				LogUtil.show(propertyList.get(i).specificationList.get(j).specificationName);
			}
		}
		
		    LogUtil.show(" index   " + index);
		    // pp is a working copy; it and the containers below are cleared first, so each rebuild
		    // starts empty instead of appending to the previous selection.
		    if(pp == null){
		    	pp = new ArrayList<CMMerProperList>();
		    	pp.clear();
		    }else{
		    	pp.clear();
		    }
			pp.addAll(propertyList);
			
			buyselect_ll.removeAllViews();
			property_package_ll.removeAllViews();
			itemSelectId = new ArrayList<String>();
			
			// After a date query the old positions may not fit the new specification tree, so they
			// are dropped and rebuilt as defaults.
			if(dateRequestMake){
				itemPosition.clear();
				itemPosition = null;
			}
			// Defaults are all zero, one per selector level. The last property becomes package
			// rows rather than a selector, so three properties give two zeros, while a single
			// property still gets one.
			if(itemPosition == null){
				dateRequestMake = false;
				itemPosition = new ArrayList<Integer>();
				if (pp.size() == 1) {
					itemPosition.add(0);
				} else {
					for (int j = 0; j < pp.size() - 1; j++) {
						itemPosition.add(0);
					}
				}
			}
			
			if(NumberSelectButtonList == null){
				NumberSelectButtonList = new ArrayList<NumberSelectButton>();
				NumberSelectButtonList.clear();
			}else{
				NumberSelectButtonList.clear();
			}
			if(tempSpecificationListSet == null){
				tempSpecificationListSet = new ArrayList<CMDProSpecificaionList>();
			}else{
				tempSpecificationListSet.clear();
			}
			
			selectMake = false;

			if(specificationName == null){
				specificationName = new ArrayList<String>();
			}else{
				specificationName.clear();
			}
			if(allSpecificationList == null){
				allSpecificationList = new ArrayList<List<CMDProSpecificaionList>>();
			}else{
				allSpecificationList.clear();
			}
			if(DefSpecificationList == null){
				DefSpecificationList = new ArrayList<CMDProSpecificaionList>();
			}else{
				DefSpecificationList.clear();
			}

			if(DefListSpecificationList == null){
				DefListSpecificationList = new ArrayList<CMDProSpecificaionList>();
			}else{
				DefListSpecificationList.clear();
			}
			if(showListSpecificationList == null){
				showListSpecificationList = new ArrayList<CMDProSpecificaionList>();
			}else{
				showListSpecificationList.clear();
			}
			
			if(showSpecificationList == null){
				showSpecificationList = new ArrayList<CMDProSpecificaionList>();
			}else{
				showSpecificationList.clear();
			}
			
			// With more than one property, the last one feeds showListSpecificationList (package
			// rows) and every other property feeds showSpecificationList (selector chain); a
			// single property goes wholly into the selector chain.
			for (int i = 0; i < pp.size(); i++) {
				specificationName.add(pp.get(i).propertyName);
				allSpecificationList.add(pp.get(i).specificationList);
				
				if(i == pp.size() -1 && pp.size() >1){
					for (int j = 0; j < pp.get(i).specificationList.size(); j++) {
						showListSpecificationList.add(pp.get(i).specificationList.get(j));
					}
				}else{
					for (int j = 0; j < pp.get(i).specificationList.size(); j++) {
						showSpecificationList.add(pp.get(i).specificationList.get(j));
					}
				}
			}
			
			for(int i=0;i<showSpecificationList.size();i++){
				LogUtil.show(showSpecificationList.get(i).specificationName);
			}
			for(int i=0;i<showListSpecificationList.size();i++){
				LogUtil.show(showListSpecificationList.get(i).specificationName);
			}
			
			CMDProSpecificaionList tempSpecificationList = new CMDProSpecificaionList();
			
			int curLoc = 0;
			
				// Builds DefSpecificationList, one chosen entry per level, linked through
				// parentSpecificationId. An entry whose parent is "0" starts the chain, and each
				// later level is found by matching lastParentId, which then advances to the entry
				// just added.
				for (int i = 0; i < showSpecificationList.size(); i++) {
					tempSpecificationList = showSpecificationList.get(i);
					if(tempSpecificationList.parentSpecificationId.equals("0")){
						DefSpecificationList.add(tempSpecificationList);
						parentId = tempSpecificationList.parentSpecificationId;
						curId = tempSpecificationList.specificationId;
						lastParentId = curId;
						curLoc +=1;
					}else{
						// With a popup choice, each level x from 1 collects into
						// tempSpecificationListSet the entries whose parent is lastParentId and
						// takes the one at itemPosition[x]; at least one candidate must exist per
						// level.
						if(id != null){
							int loc = 0;
							for(int x=1;x<itemPosition.size();x++){
								tempSpecificationListSet.clear();
								for(int z=i;z<showSpecificationList.size();z++){
									if(lastParentId.equals(showSpecificationList.get(z).parentSpecificationId)){
										tempSpecificationListSet.add(showSpecificationList.get(z));
										loc = z;
									}
								}
								// At the changed level the chosen entry is taken, then the first
								// matching child at each deeper level, so levels below a new
								// choice fall back to their first option. With positions [0, 2, 1]
								// and a change at level 1, the third entry is taken there and the
								// first child below it, ignoring the old 1. Setting i past the end
								// stops the outer loop.
								if(clickParentId.equals(tempSpecificationListSet.get(0).parentSpecificationId)){
									tempSpecificationList = tempSpecificationListSet.get(itemPosition.get(x));
									
									DefSpecificationList.add(tempSpecificationList);
									parentId = tempSpecificationList.parentSpecificationId;
									curId = tempSpecificationList.specificationId;
									lastParentId = curId;
									for(int y=loc;y<showSpecificationList.size();y++){
										if(lastParentId.equals(showSpecificationList.get(y).parentSpecificationId)){
											tempSpecificationList = showSpecificationList.get(y);
											DefSpecificationList.add(tempSpecificationList);
											parentId = tempSpecificationList.parentSpecificationId;
											curId = tempSpecificationList.specificationId;
											lastParentId = curId;
										}
									}
									
									i = showSpecificationList.size();
									break;
								}
								// Levels above the changed one keep the entry at their stored
								// position.
								tempSpecificationList = tempSpecificationListSet.get(itemPosition.get(x));
								
								DefSpecificationList.add(tempSpecificationList);
								parentId = tempSpecificationList.parentSpecificationId;
								curId = tempSpecificationList.specificationId;
								lastParentId = curId;
							}
						}else{
							// Without a popup choice (first display or after a date query),
							// entries from index 1 are followed in list order whenever their
							// parent is the current chain tail, so each level takes its first
							// listed child.
							for (int j = 1; j < showSpecificationList.size(); j++) {
								if(lastParentId.equals(showSpecificationList.get(j).parentSpecificationId)){
									tempSpecificationList = showSpecificationList.get(j);
									DefSpecificationList.add(tempSpecificationList);
									parentId = tempSpecificationList.parentSpecificationId;
									curId = tempSpecificationList.specificationId;
									lastParentId = curId;
								}
							}
						}
					}
				}
			
	
			// Package rows are the last property's entries whose parent is the final chain entry,
			// so they change whenever the selector choices change.
			for(int i=0;i<showListSpecificationList.size();i++){
				tempSpecificationList = showListSpecificationList.get(i);
				
				if(lastParentId.equals(tempSpecificationList.parentSpecificationId)){
					DefListSpecificationList.add(tempSpecificationList);
				}
			}
			for(int i=0;i<DefSpecificationList.size();i++){
				LogUtil.show("DefSpecificationList " + DefSpecificationList.get(i).toString());
			}
			for(int i=0;i<DefListSpecificationList.size();i++){
				LogUtil.show("DefListSpecificationList " + DefListSpecificationList.get(i).toString());
			}
			// The first selector opens the date picker under request 2001. The others carry their
			// parent id as view id, which the shared onClick uses to find their level.
			for (int i = 0; i < DefSpecificationList.size(); i++) {
				if (i == 0) {
					BuySelectButton bsb = new BuySelectButton(this);
					bsb.setTitle(specificationName.get(i));
					bsb.setContentTxt(DefSpecificationList.get(i).specificationName);
					bsb.setHeadImage(R.drawable.ic_into);
					
					if (i == DefSpecificationList.size() - 1) {
						bsb.hideLine();
					}
					buyselect_ll.addView(bsb);
					bsb.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(TravelBuyPageActivityII.this,DateSelectActivity.class);
							intent.putExtra("travel_mer_date_select_id_", comList);
							intent.putExtra("travel_mer_date_select_date_", curDate);
							startActivityForResult(intent, 2001);
						}

					});
				} else {
					final BuySelectButton bsb = new BuySelectButton(this);
					bsb.setTitle(specificationName.get(i));
					bsb.setContentTxt(DefSpecificationList.get(i).specificationName);
					bsb.setHeadImage(R.drawable.ic_into);
					// Parent ids must be numeric strings to serve as view ids.
					int parseInt = Integer.parseInt(DefSpecificationList.get(i).parentSpecificationId);
					bsb.setId(parseInt);
					if (i == DefSpecificationList.size() - 1) {
						bsb.hideLine();
					}
					buyselect_ll.addView(bsb);
					bsb.setOnClickListener(onClick);
				}
			}
			
			for(int i=0;i<DefListSpecificationList.size();i++){
				final NumberSelectButton nsb = new NumberSelectButton(this);
				nsb.setTitle(DefListSpecificationList.get(i).specificationName);
				nsb.setCurPrice(DefListSpecificationList.get(i).specificationPrice);
				nsb.setOrgPrice(DefListSpecificationList.get(i).specificationPrice);
				// Each package row starts with a count of 1, and its current and original price
				// are both the specification price.
				nsb.setSelectNumberCount("1");
				nsb.setMake(true);
				property_package_ll.addView(nsb);
				NumberSelectButtonList.add(nsb);
				View.OnClickListener onClick2 = nsb.getOnClick();
				nsb.setOnClickListener(onClick2);
			}
			for(int i=0;i<DefSpecificationList.size();i++){
				LogUtil.show(DefSpecificationList.get(i).specificationName);
			}
			for(int i=0;i<DefListSpecificationList.size();i++){
				LogUtil.show(DefListSpecificationList.get(i).specificationName);
			}

			for(int i=0;i<showSpecificationList.size();i++){
				LogUtil.show(showSpecificationList.get(i).specificationName);
			}
			// The total is the sum of each row's current price string parsed as a double: rows at
			// 199 and 99.5 give 298.5 before StringUtil.getPrice formats it.
			double dTotalAmount = 0;
			for(int i=0;i<NumberSelectButtonList.size();i++){
				dTotalAmount += Double.parseDouble(NumberSelectButtonList.get(i).getCurPrice());
			}
			tempAmount = StringUtil.getPrice(String.valueOf(dTotalAmount));
			amout_of_money_.setText(tempAmount);
	}
	public View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The view id is the row's parentSpecificationId. The title comes from the
			// DefSpecificationList entry (index 1 on) with that parent and stays null if none
			// matches.
			int id = v.getId();
			String titleName = null;
			LogUtil.show(lastParentId+"   ");
			for(int i=1;i<DefSpecificationList.size();i++){
				if(String.valueOf(id).equals(DefSpecificationList.get(i).parentSpecificationId)){
					titleName = specificationName.get(i);
				}
			}
			popupSelectMenu(showSpecificationList,DefSpecificationList,showListSpecificationList,String.valueOf(id),titleName);
		}
	};
	/**
	 * Set by parseGuiGeData so the next fillDefData discards itemPosition; fillDefData clears it
	 * again once it has rebuilt the defaults.
	 */
	private boolean dateRequestMake = false;

	/**
	 * Recomputes the displayed total from the rows' current prices, the same sum fillDefData ends
	 * with.
	 */
	public void onItemClick() {
		double dTotalAmount = 0;
		for(int i=0;i<NumberSelectButtonList.size();i++){
			dTotalAmount += Double.parseDouble(NumberSelectButtonList.get(i).getCurPrice());
		}
		tempAmount = StringUtil.getPrice(String.valueOf(dTotalAmount));
		amout_of_money_.setText(tempAmount);
	}
	private List<String> contactList;
	private List<String> travelList;
	@Override
	public void dealLogicAfterInitView() {
		// The lists created here are replaced right after by the stored details, so contactList
		// and travelList end up as whatever SharedPrefHelper returns. The pay button treats null
		// as not filled in.
		if(contactList == null){
			contactList = new ArrayList<String>();
			contactList.clear();
		}else{
			contactList.clear();
		}
		
		if(travelList == null){
			travelList = new ArrayList<String>();
			travelList.clear();
		}else{
			travelList.clear();
		}
		
		contactList = SharedPrefHelper.getInstance().getContactInfo();
		travelList = SharedPrefHelper.getInstance().getGoOutInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CONTACT_INFO:
			// A result without data leaves the stored list unchanged; both fill-in screens return
			// their fields under the same extra key.
			if (data != null) {
				contactList = data.getStringArrayListExtra("fill_in_info_result_");
			}
			break;
		case TRAVEL_INFO:
			if (data != null) {
				travelList = data.getStringArrayListExtra("fill_in_info_result_");
			}
			break;
		// Date picker result: the chosen date triggers a specification query for that date.
		case 2001:
			if (data != null) {
				String selectDate = data.getStringExtra("SELECT_CLICK_DATE");
				QurGuiGe(selectDate);
			}
			break;
		default:
			break;
		}

	}
	private void QurGuiGe(final String selectDate) {
		LogUtil.show(MerId +"   " +  selectDate );
		// With no network, or with no parsed response, the generic server error is shown; a
		// response whose recode is not "000000" shows its own message instead.
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			Request request = RequestMaker.getInstance().getTravelSpecificationSub(null, MerId, selectDate);
			getNetWorkDate(request,
					new HttpRequestAsyncTask.OnCompleteListener<GetTravelSpecificationResponse>() {

						@Override
						public void onComplete(
								GetTravelSpecificationResponse result,
								String resultString) {
							if (result != null) {
								if ("000000".equals(result.recode)) {
									LogUtil.show("规格 详情 "
											+ "-------------------------------------------------------------"
											+ " 链接成功 ! ");
									parseGuiGeData(result);
								} else {
									showToast(result.msg);
								}
							} else {
								showToast(getString(R.string.server_error));
							}
						}
					});
		} else {
			showToast(getString(R.string.server_error));
		}
	
	}
	private List<CMMerProperList> QurpropertyList;
	protected void parseGuiGeData(
			GetTravelSpecificationResponse result) {
		// Tells fillDefData to reset the selector positions, since the specification tree now
		// belongs to a new date.
		dateRequestMake = true;
		
		if(QurpropertyList == null){
			QurpropertyList = new ArrayList<CMMerProperList>();
			QurpropertyList.clear();
		}else{
			QurpropertyList.clear();
		}
		if(result.ts.properyList != null){
			QurpropertyList.addAll(result.ts.properyList);
			for(int i=0;i<result.ts.properyList.size();i++){
				LogUtil.show(result.ts.properyList.get(i).propertyName);
			}
		}
		// An absent or empty list leaves the current page as it is; otherwise the page is rebuilt
		// with default choices for the new date.
		if(result.ts.properyList != null&&result.ts.properyList.size() >= 1){
			fillDefData(null,null,QurpropertyList);
		}
	}
	
	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.contact_info:
			Intent intent = new Intent(TravelBuyPageActivityII.this,Fill_inInformationActiviy.class);
			intent.putExtra("fill_in_info_", 1);
			startActivityForResult(intent, CONTACT_INFO);
			break;
		case R.id.travel_info:
			Intent intent1 = new Intent(this, Fill_inInformationActiviy.class);
			intent1.putExtra("fill_in_info_", 2);
			startActivityForResult(intent1,TRAVEL_INFO);
			break;
		case R.id.go_to_pay:
			// Checks run in order: contact details, then traveller details, then a total reading
			// ".00", which is taken to mean no package was chosen.
			if(contactList == null){
				Toast.makeText(this, getString(R.string.please_complete_contact_info), Toast.LENGTH_SHORT).show();
			}else if(travelList == null){
				Toast.makeText(this, getString(R.string.please_complete_travel_info), Toast.LENGTH_SHORT).show();
			}else if(amout_of_money_.getText().toString().trim().equals(".00")){
				Toast.makeText(this, getString(R.string.please_select_package), Toast.LENGTH_SHORT).show();
			}else{
				Intent intent2 = new Intent(this, TravelOrderPageActivity.class);
				intent2.putExtra("pay_mer_info_", comList);
				Bundle bundle = new Bundle();
				bundle.putString("mer_buy_type_", type);
				bundle.putSerializable("pay_mer_info_", comList);
				// The order page receives the chosen entry per level, the property names, the
				// package rows, and price and count lists in the same order as the rows, plus the
				// displayed total and both detail lists.
				bundle.putSerializable("pay_mer_package_", (Serializable)DefSpecificationList);
				bundle.putStringArrayList("pay_mer_name_", (ArrayList<String>)specificationName);
				bundle.putSerializable("pay_mer_pagckage_item", (Serializable)DefListSpecificationList);
				List<String> priceList = new ArrayList<String>();
				List<String> numberList = new ArrayList<String>();
				
				for(int i=0;i<NumberSelectButtonList.size();i++){
					priceList.add(NumberSelectButtonList.get(i).getCurPrice());
				}
				for(int i=0;i<NumberSelectButtonList.size();i++){
					numberList.add(NumberSelectButtonList.get(i).getSelectNumber());
				}
				bundle.putStringArrayList("pay_mer_pagckage_item_price", (ArrayList<String>)priceList);
				bundle.putStringArrayList("pay_mer_pagckage_item_number", (ArrayList<String>)numberList);
				bundle.putString("total_amount_", amout_of_money_.getText().toString().trim());
				bundle.putStringArrayList("comtact_info_", (ArrayList<String>)contactList);
				bundle.putStringArrayList("travel_info_", (ArrayList<String>)travelList);
				intent2.putExtras(bundle);
				startActivity(intent2);
			}
			break;
		case R.id.btn_back_title:
			finish();
			break;
		case R.id.title_back_home:
			Intent backHome = new Intent(this, HomeActivity.class);
			startActivity(backHome);
			finish();
			break;
		default:
			break;
		}
	}

	private int lastPosition = 0;

	private void popupSelectMenu(List<CMDProSpecificaionList> list,List<CMDProSpecificaionList> defSpecificationList, List<CMDProSpecificaionList> showListSpecificationList, String id,String titleName) {
		// A single PopupPackage is created on first use and then reused; each call hands it the
		// current lists, level id, last position and itemPosition before showing it at the bottom
		// of popup_.
		if (popMenu == null) {
			popMenu = new PopupPackage(this, list, defSpecificationList, showListSpecificationList,id,lastPosition,itemPosition,titleName);
			popMenu.showAtLocation(popup_, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			popMenu.setCurPosition(list, defSpecificationList, showListSpecificationList,id,lastPosition,itemPosition,titleName);
			popMenu.showAtLocation(popup_, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	/**
	 * Receives a popup choice. The position becomes lastPosition for the next popup, parentId
	 * marks the changed level, and newItemPosition replaces itemPosition. The page is then rebuilt
	 * from the current propertyList; fillDefData only checks that id is non-null.
	 */
	public void popMenuData(int position, String id, String parentId,
			List<Integer> newItemPosition) {
		lastPosition = position;
		clickParentId = parentId;
		LogUtil.show(id + "                  id ");
		LogUtil.show(parentId + "                  parentId ");
		for(int i=0;i<newItemPosition.size();i++){
			LogUtil.show(String.valueOf(newItemPosition.get(i)) + " pop menu data  1 ");
		}
		itemPosition = newItemPosition;
		
		for(int i=0;i<itemPosition.size();i++){
			LogUtil.show(String.valueOf(itemPosition.get(i)+ " pop menu data 2 "));
		}
		fillDefData(id,parentId,propertyList);
	}
	public void setBuyPackageSelect(String content) {
		buy_package_select_.setContentTxt(content);
	}
}
