/*
 * Loads a bundled XML resource of provinces, cities and areas into a tree of models, lists the
 * province names, then walks the user through a city popup and an area popup before returning the
 * three chosen names. initView finds the views and calls initData, which reads the resource
 * through getRawAddress and builds provinceList in analysisXML. A list click stores pPosition and
 * opens the city popup. returnCityResult takes a city index against that province and opens the
 * area popup, and returnZipResult sends back the joined names and finishes, so pPosition must be
 * set before either of them runs.
 */
package com.brameria.beibeiyou.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.mine.model.CityModel;
import com.brameria.beibeiyou.mine.model.CountyModel;
import com.brameria.beibeiyou.mine.model.ProvinceModel;
import com.brameria.beibeiyou.mine.view.MyListAdapter;
import com.brameria.beibeiyou.mine.view.PopupSelectPlace;
import com.brameria.beibeiyou.mine.view.PopupSelectZip;
import com.brameria.beibeiyou.util.LogUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 选择收货人地址
 * 
 */
public class AddressSelectActivity extends BaseActivity {
	private ListView lv;
	private RelativeLayout popup_;
	private LinearLayout title_back_ll;
	private View title_address_select;
	private TextView other_title_text;

	/**
	 * Whole resource text with no line breaks, because readLine strips them before appending.
	 */
	private String AddressXML;
	/**
	 * Root of the parsed tree, created only when the root start tag is seen.
	 */
	private List<ProvinceModel> provinceList;
	private List<String> sProvinceList;
	private List<String> CityList;
	private List<String> zipList;
	private String sProvince;
	private String sCity;
	private String sZip;
	private MyListAdapter adapter;
	private PopupSelectPlace popMenu;
	/**
	 * Index of the chosen province; returnCityResult and selectNextArea both index provinceList
	 * with it.
	 */
	private int pPosition;
	private int cPosition;
	/**
	 * Set to 2 when the area popup opens.
	 */
	private int popCount = 0;
	private PopupSelectZip popZip;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_address_select);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	private void initData() {
		AddressXML = getRawAddress().toString();

		try {
			analysisXML(AddressXML);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		// Both indexes restart at the first province each time the list is rebuilt.
		pPosition = 0;
		cPosition = 0;
		sProvinceList = new ArrayList<String>();
		for (int i = 0; i < provinceList.size(); i++) {
			sProvinceList.add(provinceList.get(i).getProvince());
		}
		// Builds the adapter on the first call; later calls swap its data and refresh it.
		if (adapter == null) {
			adapter = new MyListAdapter(this, sProvinceList);
			lv.setAdapter(adapter);
		} else {
			adapter.setNewdata(sProvinceList);
			adapter.notifyDataSetChanged();
		}

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				pPosition = position;
				sProvince = provinceList.get(position).getProvince();
				// A fresh list on each click, so names from an earlier province never carry over.
				CityList = new ArrayList<String>();
				List<CityModel> city_list = provinceList.get(position)
						.getCity_list();
				for (int i = 0; i < city_list.size(); i++) {
					CityList.add(city_list.get(i).getCity());
					LogUtil.show(position + "  "
							+ city_list.get(i).getCity());
				}
				// Names keep city_list order, so an index chosen in the popup maps straight back
				// to a CityModel.
				selectNextLevel(position, CityList);
			}
		});
	}

	/**
	 * Logs the CityList field while the popup gets the parameter; the click handler passes the
	 * same list as both.
	 */
	protected void selectNextLevel(int position, List<String> cityList) {
		for (int i = 0; i < CityList.size(); i++) {
			LogUtil.show(position + "  " + CityList.get(i));
		}
		popMenu = new PopupSelectPlace(this, cityList);
		popMenu.showAsDropDown(title_address_select);
	}

	@Override
	public void initView() {
		lv = (ListView) findViewById(R.id.lv);
		popup_ = (RelativeLayout) findViewById(R.id.popup_);
		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		other_title_text = (TextView) findViewById(R.id.other_title_text);
		other_title_text.setVisibility(View.VISIBLE);
		other_title_text.setText(getString(R.string.select_recive_address_));
		title_back_ll.setVisibility(View.VISIBLE);
		title_back_ll.setOnClickListener(this);
		title_address_select = findViewById(R.id.title_address_select);
		// initData runs last because it needs lv and the title view already found.
		initData();
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.title_back_ll:// 头部返回
			// Closes any open popup before finishing so none stays attached to the closing window.
			if (popMenu != null && popMenu.isShowing()) {
				popMenu.dismiss();
			}
			if (popZip != null && popZip.isShowing()) {
				popZip.dismiss();
			}
			finish();
			break;
		default:
			break;
		}
	}

	public void returnCityResult(int position) {
		// For example, with pPosition 1 and position 0 this picks the first city of the second
		// province.
		sCity = provinceList.get(pPosition).getCity_list().get(position)
				.getCity();
		if (popMenu != null && popMenu.isShowing()) {
			popMenu.dismiss();
		}
		selectNextArea(position);
	}

	private void selectNextArea(int position) {
		List<CountyModel> county_list = provinceList.get(pPosition)
				.getCity_list().get(position).getCounty_list();

		// One list is reused across calls and cleared, so each area popup shows only the current
		// city's areas.
		if (zipList == null) {
			zipList = new ArrayList<String>();
			zipList.clear();
		} else {
			zipList.clear();
		}
		for (int i = 0; i < county_list.size(); i++) {
			zipList.add(county_list.get(i).getCounty());
		}
		popCount = 2;
		popZip = new PopupSelectZip(this, zipList);
		popZip.showAsDropDown(title_address_select);
	}

	public void returnZipResult(int position, String zip) {
		sZip = zip;
		if (popMenu != null && popMenu.isShowing()) {
			popMenu.dismiss();
		}
		if (popZip != null && popZip.isShowing()) {
			popZip.dismiss();
		}
		Intent intent = new Intent();
		// Three names joined by single spaces, such as province, city and area, under the key
		// "select_address".
		intent.putExtra("select_address", sProvince + " " + sCity + " "
				+ sZip);
		// The caller tells this result apart by request code 3002.
		setResult(3002, intent);
		finish();
	}

	/**
	 * 获取raw下的XML文件并转换为String
	 * 
	 * @return 文件内容
	 */
	public StringBuffer getRawAddress() {

		// Opens the raw resource with the platform default charset.
		InputStream in = getResources().openRawResource(R.raw.address);
		InputStreamReader isr = new InputStreamReader(in);
		BufferedReader br = new BufferedReader(isr);

		StringBuffer sb = new StringBuffer();
		String s = null;
		try {
			// Lines are appended with no separator between them.
			while ((s = br.readLine()) != null)
				sb.append(s);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			// Closes the outer reader first, then the wrapped streams; a failure here is only
			// logged.
			br.close();
			isr.close();
			in.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return sb;
	}

	/**
	 * XML解析
	 * 
	 * @param address
	 * @throws XmlPullParserException
	 */
	public void analysisXML(String address) throws XmlPullParserException {
		String name = null;
		String id = null;
		ProvinceModel provinceModel = null;
		CityModel cityModel = null;
		CountyModel countyModel = null;

		List<CityModel> citylist = null;
		List<CountyModel> arealist = null;

		try {
			// Re-encodes the text as UTF-8 bytes, matching the encoding given to the parser below.
			InputStream is = new ByteArrayInputStream(address.getBytes("UTF-8"));
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(is, "utf-8");

			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				// getName is null for text events, so each comparison keeps the literal on the
				// left.
				name = parser.getName();
				switch (type) {
				case XmlPullParser.START_TAG:
					if ("root".equals(name)) {
						provinceList = new ArrayList<ProvinceModel>();
					} else if ("province".equals(name)) {
						// The first attribute, whatever its name, is taken as the display name.
						id = parser.getAttributeValue(0);
						provinceModel = new ProvinceModel();
						provinceModel.setProvince(id);

						// A new city list for each province, filled by city end tags and attached
						// when the province ends.
						citylist = new ArrayList<CityModel>();
					} else if ("city".equals(name)) {
						id = parser.getAttributeValue(0);
						cityModel = new CityModel();
						cityModel.setCity(id);

						arealist = new ArrayList<CountyModel>();
					} else if ("area".equals(name)) {
						id = parser.getAttributeValue(0);
						countyModel = new CountyModel();
						countyModel.setCounty(id);
					}
					break;
				case XmlPullParser.END_TAG:
					if ("root".equals(name)) {

					} else if ("province".equals(name)) {
						// Attaching on the end tag means the model is added only after all its
						// children are parsed.
						provinceModel.setCity_list(citylist);
						provinceList.add(provinceModel);
					} else if ("city".equals(name)) {
						cityModel.setCounty_list(arealist);
						citylist.add(cityModel);
					} else if ("area".equals(name)) {
						// An area is added to the current city's list once its element closes.
						arealist.add(countyModel);
					}
					break;
				}
				// Advances to the next event; the loop stops at the end of the document.
				type = parser.next();
			}
		} catch (UnsupportedEncodingException e) {
			// Errors are only logged, and provinceList keeps whatever provinces were already
			// closed.
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
