/*
 * Shows a single list of countries (entries whose parentId is "0"), first from the "nationlist"
 * cache file and then from a fresh network response that also rewrites that cache. Tapping a
 * country stores it as the selected position in SoftApplication and SharedPrefHelper with position
 * type "nationId". It then returns the country to the activity with result code 101. nationList is
 * shared by the load, parse and click paths and is refilled in place, so the adapter built on it
 * sees updates.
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
import android.widget.ListView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.home.adapter.CountryAdapter;
import com.brameria.beibeiyou.home.bean.NationBean;
import com.brameria.beibeiyou.home.dialog.FragmentDialog;
import com.brameria.beibeiyou.home.response.GetNationResponse;
import com.brameria.beibeiyou.util.FileUtils;
import com.brameria.beibeiyou.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class CountryFragment extends Fragment {
	
	/**
	 * Receives the tapped country through setPositionInfo.
	 */
	protected SoftApplication softApplication = new SoftApplication();
	View view;
	private ListView	country_list;
	private CountryAdapter countryAdapter;
	private List<NationBean.NationList> nationList=null;
	private boolean	 manaul=false, jumpObj=false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_country, null, true);
		initView();
		return view;
	}
	
	
	/**
	 * 初始化控件
	 */
	private void initView(){
		country_list = (ListView) view.findViewById(R.id.country_list);
		initComponent();
		loadData();
	}
	
	
	/**
	 * 先显示缓存数据，再请求最新数据
	 */
	private void loadData(){
		// The cache is shown only when it holds at least one country. The network request below
		// runs either way.
		if(nationList!=null && !nationList.isEmpty()){
			LogUtil.show(nationList.get(0).name+"                     !");
			fillData(nationList);
		}
		GetNationList();
	}
	
	
	/**
	 * 请求国家列表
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
						// Only the toasts are guarded by getActivity(). On success, parseData runs
						// even if the fragment has been detached.
						if (result != null) {
							if("000000".equals(result.recode)){
								LogUtil.show("-------------------------------------------------------------- 链接成功 ! ");
								fd.dismiss();
								parseData(result);
							}else{
								if(getActivity()!=null){
									((BaseActivity)getActivity()).showToast(result.msg);
								}
								fd.dismiss();
							}
						} else {
							if(getActivity()!=null){
								((BaseActivity)getActivity()).showToast(getString(R.string.server_error));
							}
							fd.dismiss();
						}
					}
				});
	}
	
	
	/**
	 * 解析数据，只保留国家并写入缓存
	 * @param result
	 */
	protected void parseData(GetNationResponse result) {
		LogUtil.show("result1111111="+result);
		// Clears the list in place, so the adapter already holding this list object sees the new
		// content after notifyDataSetChanged.
		if(nationList==null){
			nationList = new ArrayList<NationBean.NationList>();
			nationList.clear();
		}else{
			nationList.clear();
		}
		
		// Keeps only countries. For example, {parentId "0"} is kept and {parentId "3"} is dropped,
		// so the "nationlist" file is overwritten with countries only.
		for(int i=0; i<result.nationBean.notionInfoList.size(); i++){
			if(result.nationBean.notionInfoList.get(i).parentId.equals("0")){
				nationList.add(result.nationBean.notionInfoList.get(i));
			}
		}
		
		LogUtil.show(nationList.size()+"   nation！");
		FileUtils.writeFile(nationList, "nationlist");
		fillData(nationList);
	}
	
	
	/**
	 * 填充数据
	 * @param nationList
	 */
	private void fillData(final List<NationBean.NationList> nationList) {
		
		// The adapter is built once on the first fill. Later fills only notify it, which relies on
		// nationList being the same list object.
		if(countryAdapter==null){
			countryAdapter = new CountryAdapter(getActivity(),nationList);	
			country_list.setAdapter(countryAdapter);

		}else{
			countryAdapter.notifyDataSetChanged();
		}
		
		selectDefult(nationList);
		
		country_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				LogUtil.show(nationList.get(position).name+"  手选 "+nationList.get(position).id);
				softApplication.setPositionInfo(nationList.get(position));
				SharedPrefHelper.getInstance().setSelectPositoin(nationList.get(position));
				Intent data = new Intent();
				data.putExtra("select_city_", nationList.get(position));
				// "nationId" marks a country-level choice, whereas the city picker stores
				// "placeId".
				SharedPrefHelper.getInstance().setPosType("nationId");
				LogUtil.show("jumpObj != true  默认    ");
				getActivity().setResult(101, data);
				getActivity().finish();
			}
			
		});
	}


	/**
	 * 默认选中第一项
	 * @param nationList2
	 */
	private void selectDefult(List<NationBean.NationList> nationList2) {
		// The parameter is not read. Row 0 is highlighted and notifyDataSetInvalidated redraws the
		// rows.
		countryAdapter.setSelectedPosition(0);
		countryAdapter.notifyDataSetInvalidated();
	}
	
	
	
	/**
	 * 读取缓存的国家列表
	 */
	private void initComponent() {
		if(nationList==null){
			nationList = new ArrayList<NationBean.NationList>();
		}
		
		// The list created above is replaced by the cache read result. loadData checks it for null
		// and empty before showing it.
		nationList = FileUtils.readerNationList("nationlist");
	}
	
}
