/*
 * Lists nations, each row holding the nation name and a nested grid of its cities driven by a new
 * CityAdapter built on every bind. Tapping a city stores its id and name, plus the name of the
 * Father whose id equals the city's parentId, through UtilPop.newInstance(), and then calls
 * dismissProgressDlg. Only the constructor taking a Father list sets datas, which getCount and
 * getView read. The other constructor and SetNewData fill the nation and city lists that
 * getSubItem filters by parent id.
 */
package com.brameria.beibeiyou.guide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.guide.bean.Father;
import com.brameria.beibeiyou.guide.bean.Son;
import com.brameria.beibeiyou.guide.view.FixedGridLayout;
import com.brameria.beibeiyou.guide.view.MyGridView;
import com.brameria.beibeiyou.guide.view.UtilPop;
import com.brameria.beibeiyou.guide.view.WordWrapView;
import com.brameria.beibeiyou.home.bean.NationBean;
import com.brameria.beibeiyou.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市adapter
 * 
 */
public class NationAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	private List<NationBean.NationList> mNationList;
	private List<NationBean.NationList> mCityList;
	private int height;
	/** 默认选中 */
	private int selectedPosition = -1;
	private List<NationBean.NationList> subCityList = null;
	/** 默认第一位 */
	public int foucsItem = 0;


	private CityAdapter cityAdapter;
	int itemCount;
	private List<Father> datas;
	List<Father>fathers = new ArrayList<Father>();
	List<Son> sons = new ArrayList<Son>();
	private ListView lvCurList;
	public NationAdapter(Context context,List<Father> mNation){
		this.context = context;
		this.datas = mNation;
		this.inflater = LayoutInflater.from(context);
		// Each nation name is logged once; a null list throws here.
		for (int j = 0; j < mNation.size(); j++) {
			LogUtil.show("测试＝＝" + datas.get(j).name);
		}
	}
	/**
	 * This constructor leaves datas null, so getCount and getView need the Father-list
	 * constructor's data.
	 */
	public NationAdapter(Context context, List<NationBean.NationList> nationList,
						 List<NationBean.NationList> allCitys, ListView lvList) {
		this.context = context;
		this.mNationList = nationList;
		this.mCityList = allCitys;
		this.lvCurList = lvList;
		this.inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		// The item is the boxed position itself, not a Father.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.pop_city_item, null);
			holder = new ViewHolder();
			holder.gv_city_list = (MyGridView) convertView.findViewById(R.id.gv_city_list);
			holder.div_line = convertView.findViewById(R.id.div_line);
			holder.tv_nation_name = (TextView)convertView.findViewById(R.id.tv_nation_name);
			holder.m_grid = (FixedGridLayout)convertView.findViewById(R.id.m_grid);
			holder.m_grid_layout = (WordWrapView)convertView.findViewById(R.id.m_grid_layout);
			convertView.setTag(holder);
			LogUtil.show("111111111111");
		} else {
			holder = (ViewHolder) convertView.getTag();
			LogUtil.show("2222222222");
		}
		LogUtil.show("position====" + position);
		// The divider is visible only above the first row and hidden, but still taking space, on
		// all others.
		if (position == 0) {
			holder.div_line.setVisibility(View.VISIBLE);
		} else {
			holder.div_line.setVisibility(View.INVISIBLE);
		}
			LogUtil.show("datas.get(position).name==" + datas.get(position).name);
			holder.tv_nation_name.setText(datas.get(position).name);
			LogUtil.show("gridview  当前position＝＝＝" + position);
			// subCityList stays null unless getSubItem has run. CityAdapter stores it but draws
			// its labels from the Son list passed as the third argument.
			cityAdapter = new CityAdapter(context, subCityList, datas.get(position).sons);
			holder.gv_city_list.setAdapter(cityAdapter);
			// The row's Son list is captured in a final local so the listener reads the cities of
			// the nation bound here. A recycled row gets a new listener on every bind.
			final List<Son> dataSons = datas.get(position).sons;
			holder.gv_city_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					LogUtil.show("弹出框消失 222＝＝＝＝");
					UtilPop.newInstance().setCityId(dataSons.get(position).id);
					UtilPop.newInstance().setCityName(dataSons.get(position).name);
					LogUtil.show("gridview  item当前position＝＝＝" + position);
					LogUtil.show("gridview  item当前position＝cityname＝＝" + dataSons.get(position).name);
					LogUtil.show("gridview  item当前position＝cityid＝＝" + dataSons.get(position).id);
					// Every Father whose id equals the city's parentId sets the nation name, so
					// with duplicates the last match wins. If nothing matches, the previously
					// stored name stays. A null parentId throws.
					for (int i = 0; i < datas.size(); i++) {
						if (dataSons.get(position).parentId.equals(datas.get(i).id)){
							UtilPop.newInstance().setNationName(datas.get(i).name);
						}
					}
					// The dialog is dismissed only after the city id, city name and nation name
					// are stored.
					UtilPop.newInstance().dismissProgressDlg();
				}
			});



		return convertView;
	}


	/**
	 * The same list instance is cleared and refilled on each call, so an earlier result is
	 * overwritten. For example, with a nation id of "3" and cities whose parentIds are "3", "5"
	 * and "3", it returns two entries. It needs mNationList and mCityList from the second
	 * constructor or SetNewData.
	 */
	private List<NationBean.NationList> getSubItem(int position) {

		if (subCityList == null) {

			subCityList = new ArrayList<NationBean.NationList>();

		} else {

			subCityList.clear();

		}


			String id = mNationList.get(position).id;
			LogUtil.show("城市ID＝＝＝"+id);

			for (int i = 0; i < mCityList.size(); i++) {

				if (id.equals(mCityList.get(i).parentId)) {
					subCityList.add(mCityList.get(i));
				}

			}

		return subCityList;

	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public void setClickItem(int position) {

	}

	/**
	 * This replaces only the lists used by getSubItem; datas, which the rows are drawn from, is
	 * unchanged.
	 */
	public void SetNewData(List<NationBean.NationList> comList,
						   List<NationBean.NationList> allCity) {
		this.mNationList = comList;
		this.mCityList = allCity;
	}

	public void SetItemCount(int count) {
		itemCount = count;
	}

	public static class ViewHolder {
		public GridView gv_city_list;
		public View div_line;
		public TextView tv_nation_name;
		  public FixedGridLayout  m_grid;
		public WordWrapView m_grid_layout;
	}
}
