/*
 * Fills a grid of city labels from a list of Son entries; the count, the items and the label text
 * all come from that list. The label whose name equals UtilPop.newInstance().getSelectCityName()
 * gets the selected background and white text, and every other label gets the white background and
 * grey text. setNewData replaces only the NationList reference, not the Son list that getView
 * reads.
 */
package com.brameria.beibeiyou.guide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.guide.bean.Son;
import com.brameria.beibeiyou.guide.view.UtilPop;
import com.brameria.beibeiyou.home.bean.NationBean;
import com.brameria.beibeiyou.util.LogUtil;

import java.util.List;

/**
 * 选择城市adapter
 * 
 */
public class CityAdapter extends BaseAdapter {
	List<Son> sons;
	private Context context;
	private List<NationBean.NationList> item;

	public CityAdapter(Context context, List<NationBean.NationList> item, List<Son> child) {
		this.context = context;
		// The field is still null while the constructor runs, so the passed list is stored as
		// given.
		if (this.item != null) {
			this.item.clear();
			this.item = item;
		} else {
			this.item = item;
		}
		this.sons = child;

	}

	@Override
	public Object getItem(int position) {
		// A position equal to the size yields null, while any larger position throws from
		// List.get.
		if (position == sons.size())

			return null;

		else

			return sons.get(position);
	}

	@Override
	public int getCount() {

		return sons.size();
	}

	@Override
	public long getItemId(int id) {

		// The id is the position itself.
		return id;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.city_mul_item, null, false);
			holder.tv_lable = (TextView) convertView
					.findViewById(R.id.tv_lable);
			convertView.setTag(holder);
			LogUtil.show("3333333333");
		} else {
			holder = (ViewHolder) convertView.getTag();
			LogUtil.show("444444444");
		}
		LogUtil.show("城市名" + sons.get(position).name);
		LogUtil.show("城市名position＝＝＝＝" + position);
		// Text and colours are applied only when the position equals the parent's current child
		// count. For any other call the view keeps what an earlier bind set, or stays empty if it
		// is new.
		if (parent.getChildCount() == position) {
			holder.tv_lable.setText(sons.get(position).name);
			// A Son with a null name throws here. The match is an exact string comparison, so
			// names differing only in case or spacing are not highlighted.
			if (sons.get(position).name.equals(UtilPop.newInstance().getSelectCityName())){
				holder.tv_lable.setBackgroundResource(R.drawable.iv_bg_select);
				holder.tv_lable.setTextColor(context.getResources().getColor(R.color.white));
			}else{
				holder.tv_lable.setBackgroundResource(R.drawable.iv_bg_white);
				holder.tv_lable.setTextColor(context.getResources().getColor(R.color.c_9));
			}

		}

		return convertView;
	}

	public class ViewHolder {
		TextView tv_lable;
	}

	public void setNewData(List<NationBean.NationList> mcList) {
		this.item = mcList;
	}

}
