/*
 * Lets the user pick a city through two lists: countries (entries whose parentId is "0") on the
 * left, and the cities whose parentId matches the selected country's id on the right. On creation
 * it reads cached lists from the "nationlist" and "citylist" files and shows them, then always
 * requests the full list from the network. On success it splits the entries into countries and
 * cities, rewrites the cache and refills both lists. Picking a city stores it in SoftApplication
 * and SharedPrefHelper and returns it to the hosting activity with result code 101. The fields
 * nationList, cityList and subCityList are shared by the load, fill and click paths.
 */
package com.brameria.beibeiyou.home.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.home.adapter.CityAdapter;
import com.brameria.beibeiyou.home.adapter.MyAdapter;
import com.brameria.beibeiyou.home.bean.NationBean;
import com.brameria.beibeiyou.home.dialog.FragmentDialog;
import com.brameria.beibeiyou.home.response.GetNationResponse;
import com.brameria.beibeiyou.util.FileUtils;
import com.brameria.beibeiyou.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class CityFragment extends Fragment implements View.OnClickListener {
	
	private LinearLayout title_back_ll;
	private TextView centerText;
	private ImageButton btn_back;

	View view;
	private ListView one_lv,two_lv;
	private MyAdapter myAdapter;
	private CityAdapter subAdapter;
	/**
	 * Countries shown in the left list. Filled from the cache in initComponent and refilled in
	 * place by parseData, so an adapter built on this list object sees the new rows on notify.
	 */
	private List<NationBean.NationList> nationList=null;
	/**
	 * cityList holds every non-country entry. subCityList holds the cities of the selected country
	 * and is emptied and refilled in place.
	 */
	private List<NationBean.NationList> cityList=null,subCityList=null;
	/**
	 * Default city, copied field by field from the last cityList entry whose name matches the
	 * literal. finishCurActivity returns it with result code 102 when jumpObj is set.
	 */
	private NationBean.NationList defNotionList=null;
	/**
	 * Both flags are read from the launching intent's extras in initComponent.
	 */
	private boolean manaul=false, jumpObj=false;
	private SoftApplication softApplication = new SoftApplication();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run before dealLogicAfterInitView, which uses one_lv, two_lv and the
		// cached lists that initView loads.
		view = inflater.inflate(R.layout.fragment_city_position, null, true);
		initView();
		dealLogicAfterInitView();
		return view;
	}

	private void initComponent() {
		
		if(nationList==null){
			nationList = new ArrayList<NationBean.NationList>();
		}
		
		if(cityList==null){
			cityList = new ArrayList<NationBean.NationList>();
		}
		
		if(subCityList==null){
			subCityList = new ArrayList<NationBean.NationList>();
		}
		
		// defNotionList is created only here and never reassigned, so parseData and
		// dealLogicAfterInitView write its fields directly.
		if(defNotionList==null){
			defNotionList = new NationBean.NationList();
		}
		// The empty lists created above are replaced by the cache read results. The later null
		// checks on nationList and cityList cover a read that yields null.
		nationList = FileUtils.readerNationList("nationlist");
		cityList = FileUtils.readerNationList("citylist");
		Intent intent = getActivity().getIntent();
		jumpObj = intent.getBooleanExtra("framgnt_by_jump_", false);
		manaul = intent.getBooleanExtra("manual_select_", false);
	}

	/**
	 * Shows a progress dialog tagged "position" and requests the nation list through the hosting
	 * BaseActivity. The callback dismisses that dialog on every path after the activity check.
	 */
	private void GetNationList() {
		LogUtil.show("城市列表中 请求 数据");
		final FragmentDialog fd = new FragmentDialog();
		fd.show(getActivity().getSupportFragmentManager(), "position");
		Request request = RequestMaker.getInstance().getNationList();
		((BaseActivity)getActivity()).getNetWorkDate(
				request,
				new HttpRequestAsyncTask.OnCompleteListener<GetNationResponse>() {
					@Override
					public void onComplete(GetNationResponse result,
							String resultString) {
						// If the fragment is detached when the response arrives, there is no
						// activity to toast or fill views for, so the callback returns without
						// dismissing the progress dialog.
						if (getActivity() == null) {
							return;
						}
						if (result != null) {
							// "000000" is the success code. Any other code shows the server's msg
							// as a toast.
							if("000000".equals(result.recode)){
								LogUtil.show("-------------------------------------------------------------- 链接成功 ! ");
								fd.dismiss();
								parseData(result);
							}else{
								((BaseActivity)getActivity()).showToast(result.msg);
								fd.dismiss();
							}
						} else {
							((BaseActivity)getActivity()).showToast(getString(R.string.server_error));
							fd.dismiss();
						}
					}
				});
	}

	/**
	 * Clears the three lists in place rather than replacing them, so adapters holding these list
	 * objects pick up the new content. For example, entries {id "1", parentId "0"} and {id "5",
	 * parentId "1"} put the first in nationList and the second in cityList.
	 */
	protected void parseData(GetNationResponse result) {
		LogUtil.show("result1111111="+result);
		if(nationList==null){
			nationList = new ArrayList<NationBean.NationList>();
			nationList.clear();
		}else{
			nationList.clear();
		}
		
		if(cityList==null){
			cityList = new ArrayList<NationBean.NationList>();
			cityList.clear();
		}else{
			cityList.clear();
		}
		
		if(subCityList==null){
			subCityList = new ArrayList<NationBean.NationList>();
			subCityList.clear();
		}else{
			subCityList.clear();
		}
		
		for(int i=0; i<result.nationBean.notionInfoList.size(); i++){
			if(result.nationBean.notionInfoList.get(i).parentId.equals("0")){
				nationList.add(result.nationBean.notionInfoList.get(i));
			}else{
				cityList.add(result.nationBean.notionInfoList.get(i));
			}
		}
		
		// Every city whose name equals the literal overwrites defNotionList (the default city), so
		// the last match wins. With no match, defNotionList keeps its earlier values.
		if(cityList!=null){
			for(int i=0; i<cityList.size(); i++){
				if(cityList.get(i).name.equals("曼谷")){
					defNotionList.enName = cityList.get(i).enName;
					defNotionList.name = cityList.get(i).name;
					defNotionList.parentId = cityList.get(i).parentId;
					defNotionList.id = cityList.get(i).id;
					defNotionList.path = cityList.get(i).path;
					LogUtil.show("imgurl12421   "+defNotionList.path);
					LogUtil.show("defNotionList.id = cityList.get(i).id;");
				}
			}
			LogUtil.show(defNotionList.enName+" "+defNotionList.name+" "+defNotionList.id);
		}
		
		LogUtil.show(nationList.size()+"   nation！");
		LogUtil.show(cityList.size()+"   city！");
		// These file names are the ones initComponent and CountryFragment read on the next start,
		// so the cache always holds the latest successful response.
		FileUtils.writeFile(nationList, "nationlist");
		FileUtils.writeFile(cityList, "citylist");
		fillData(nationList,cityList);
	}

	/**
	 * Creates the country adapter once and afterwards only notifies it. It then selects the first
	 * country and installs the left list's tap listener, which replaces the one from any earlier
	 * call.
	 */
	private void fillData(final List<NationBean.NationList> nationList,final List<NationBean.NationList> cityList) {
		if(myAdapter==null){
			myAdapter = new MyAdapter(getActivity(),nationList);	
			one_lv.setAdapter(myAdapter);

		}else{
			myAdapter.notifyDataSetChanged();
		}
		
		selectDefult(nationList);
		one_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Both the selected position and foucsItem take the tapped index.
				// notifyDataSetInvalidated then redraws the rows with the new highlight.
				myAdapter.setSelectedPosition(position);
				myAdapter.foucsItem=position;
				myAdapter.notifyDataSetInvalidated();
				// getSubItem returns the same subCityList object. Since selectDefult has normally
				// created subAdapter already, this usually just notifies it, and the position
				// passed to CityAdapter stays the one from creation.
				subCityList = getSubItem(position);
				
				if(subAdapter==null){
					subAdapter = new CityAdapter(getActivity(),subCityList,position);
					two_lv.setAdapter(subAdapter);
				}else{
					subAdapter.notifyDataSetChanged();
				}
				
				// Re-installed on every country tap. It reads the subCityList field, so it always
				// sees the currently shown cities.
				two_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						LogUtil.show(subCityList.get(position).name+"  手选 "+subCityList.get(position).id);
						// The choice is saved to application state and preferences. posType
						// "placeId" marks it as a city-level pick, and the city is returned under
						// "select_city_" with result code 101.
						softApplication.setPositionInfo(subCityList.get(position));
						SharedPrefHelper.getInstance().setSelectPositoin(subCityList.get(position));
						Intent data = new Intent();
						data.putExtra("select_city_", subCityList.get(position));
						SharedPrefHelper.getInstance().setPosType("placeId");//城市下面
						LogUtil.show("jumpObj != true  默认    ");
						getActivity().setResult(101, data);
						getActivity().finish();
					}
					
				});
			}
			
			private List<NationBean.NationList> getSubItem(int position) {
				// removeAll with the list itself empties it. It then collects the cities whose
				// parentId equals the tapped country's id; for country id "1", every city with
				// parentId "1" is added.
				subCityList.removeAll(subCityList);
				String id = nationList.get(position).id;
				for(int i=0; i<cityList.size(); i++){
					if(id.equals(cityList.get(i).parentId)){
						subCityList.add(cityList.get(i));
					}
				}
				return subCityList;
			}
			
		});
		
	}
	



	

	public void initView(){
		
		// view must already be inflated, because both lists are looked up inside it.
		one_lv = (ListView) view.findViewById(R.id.listView);
		two_lv = (ListView) view.findViewById(R.id.subListView);
		initComponent();
	}
	
	
	/**
	 * 默认选中第一个国家
	 * @param cityList
	 */
	private void selectDefult(List<NationBean.NationList> cityList) {
		// Highlights row 0 and loads its cities, so the first country's cities appear without a
		// tap. The parameter named cityList holds the country list, while this.cityList is the
		// city list. Row 0 must exist, because get(0) is called directly.
		myAdapter.setSelectedPosition(0);
		myAdapter.notifyDataSetInvalidated();
		subCityList.removeAll(subCityList);
		String id = cityList.get(0).id;
		for(int i=0; i<this.cityList.size(); i++){
			if(id.equals(this.cityList.get(i).parentId)){
				subCityList.add(this.cityList.get(i));
			}
		}
		// A new CityAdapter over subCityList, with position 0, is built on every call, replacing
		// any earlier subAdapter.
		subAdapter = new CityAdapter(getActivity(), subCityList, 0);
		two_lv.setAdapter(subAdapter);
		subAdapter.notifyDataSetChanged();
		// Same result as the tap-path listener (saved choice, result code 101), except that it
		// does not call setPosType.
		two_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
				softApplication.setPositionInfo(subCityList.get(position));
				SharedPrefHelper.getInstance().setSelectPositoin(subCityList.get(position));
				LogUtil.show(subCityList.get(position).name+"  默认    "+subCityList.get(position).id);
				Intent data = new Intent();
				data.putExtra("select_city_",subCityList.get(position));
				LogUtil.show("jumpObj != true  默认    ");
				getActivity().setResult(101, data);
				getActivity().finish();
			}

		});
}

	/**
	 * Shows the cached lists first if they exist, then always requests fresh data. get(0) requires
	 * a non-empty cached country list.
	 */
	public void dealLogicAfterInitView() {
		if(nationList!=null){
			LogUtil.show(nationList.get(0).name+"                     !");
			fillData(nationList,cityList);
			
			if(cityList!=null){
				for(int i=0; i<cityList.size(); i++){
					// Same default-city search as in parseData, except that path is not copied
					// here.
					if(cityList.get(i).name.equals("曼谷")){
						defNotionList.enName = cityList.get(i).enName;
						defNotionList.name = cityList.get(i).name;
						defNotionList.parentId = cityList.get(i).parentId;
						defNotionList.id = cityList.get(i).id;
						LogUtil.show("defNotionList.id = cityList.get(i).id; "+defNotionList.name);
						LogUtil.show("defNotionList.id = cityList.get(i).id; "+defNotionList.enName);
						LogUtil.show("defNotionList.id = cityList.get(i).id; "+defNotionList.parentId);
						LogUtil.show("defNotionList.id = cityList.get(i).id; "+defNotionList.id);
					}
				}
				LogUtil.show(defNotionList.enName+" "+defNotionList.name+" "+defNotionList.id);
			}
		}
		
		GetNationList();
	}


	public void finishCurActivity() {
		// With jumpObj set, it returns the default city under "cur_def_notion_" with code 102.
		// Otherwise the activity finishes without setting a result.
		if(jumpObj){
			LogUtil.show(defNotionList.enName+" "+defNotionList.name+" "+defNotionList.id);
			Intent intent = new Intent();
			intent.putExtra("cur_def_notion_",defNotionList);
			getActivity().setResult(102, intent);
			getActivity().finish();
		}else{
			getActivity().finish();
		}		
	}

	@Override
	public void onClick(View v) {
		// The clicked id is read and discarded, so clicks routed here have no effect.
		v.getId();
	}
	
}
