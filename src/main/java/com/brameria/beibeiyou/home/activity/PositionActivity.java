/*
 * Lets the user pick a city from a two-level list and returns it to the caller. initView finds
 * both lists and loads the nation and city lists cached by FileUtils. dealLogicAfterInitView shows
 * that cache, then always requests a fresh list; parseData splits the fresh list by parentId,
 * rewrites both cache files and refills the lists. Tapping a country on the left fills the right
 * list with that country followed by its cities. Tapping a right-hand row saves the pick and ends
 * with result code 101, while backing out returns defNotionList with code 102 only when the launch
 * flag is set.
 */
package com.brameria.beibeiyou.home.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.home.adapter.MyAdapter;
import com.brameria.beibeiyou.home.adapter.SubAdapter;
import com.brameria.beibeiyou.home.bean.NationBean.NationList;
import com.brameria.beibeiyou.home.dialog.FragmentDialog;
import com.brameria.beibeiyou.home.response.GetNationResponse;
import com.brameria.beibeiyou.util.FileUtils;
import com.brameria.beibeiyou.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择界面,返回为上一界面
 * 
 */
public class PositionActivity extends BaseActivity {

	private ImageButton btn_back;
	private ListView one_lv;
	private ListView two_lv;
	/**
	 * Top-level entries, those whose parentId is "0".
	 */
	private List<NationList> nationList = null;
	/**
	 * Every entry whose parentId is not "0"; each links to its country through parentId.
	 */
	private List<NationList> cityList = null;
	private MyAdapter myAdapter;
	/**
	 * Rows of the right-hand list. It is edited in place so the SubAdapter built on this same
	 * instance sees each change.
	 */
	private List<NationList> subCityList = null;
	private SubAdapter subAdapter;
	private LinearLayout title_back_ll;
	private TextView centerText;
	/**
	 * Filled by copying fields from the entry named "曼谷". If no such entry exists, it stays a
	 * blank NationList and is still returned on back.
	 */
	private NationList defNotionList = null;// 点击返回的 时候 返回的值
	private boolean manaul = false;
	/**
	 * Read from the "framgnt_by_jump_" extra. It decides whether leaving without a pick returns
	 * defNotionList with code 102.
	 */
	private boolean jumpObj = false;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_position);
	}

	/**
	 * The empty lists made first are replaced by whatever FileUtils reads from "nationlist" and
	 * "citylist", the files that parseData writes. A previous successful request therefore shows
	 * its data at once.
	 */
	private void initComponent() {
		if (nationList == null)
			nationList = new ArrayList<NationList>();
		if (cityList == null)
			cityList = new ArrayList<NationList>();
		if (subCityList == null)
			subCityList = new ArrayList<NationList>();
		if (defNotionList == null)
			defNotionList = new NationList();
		nationList = FileUtils.readerNationList("nationlist");
		cityList = FileUtils.readerNationList("citylist");

		Intent intent = getIntent();
		jumpObj = intent.getBooleanExtra("framgnt_by_jump_", false);
		manaul = intent.getBooleanExtra("manual_select_", false);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	/**
	 * The dialog stays up during the request and is dismissed in each of the three result
	 * branches.
	 */
	private void GetNationList() {
		LogUtil.show("城市列表中 请求 数据");
		final FragmentDialog fd = new FragmentDialog();
		fd.show(getSupportFragmentManager(), "position");
		Request request = RequestMaker.getInstance().getNationList();
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GetNationResponse>() {

			@Override
			public void onComplete(GetNationResponse result, String resultString) {
				if (result != null) {
					if ("000000".equals(result.recode)) {
						LogUtil.show("-------------------------------------------------------------- 链接成功 ! ");
						fd.dismiss();
						parseData(result);
					} else {
						showToast(result.msg);
						fd.dismiss();
					}
				} else {
					showToast(getString(R.string.server_error));
					fd.dismiss();
				}
			}
		});
	}

	/**
	 * The lists are cleared and refilled in place rather than replaced. MyAdapter, already holding
	 * the cached nationList instance, then shows the new entries after notifyDataSetChanged.
	 */
	protected void parseData(GetNationResponse result) {
		LogUtil.show("result1111111=" + result);
		if (nationList == null) {
			nationList = new ArrayList<NationList>();
			nationList.clear();
		} else {
			nationList.clear();
		}
		if (cityList == null) {
			cityList = new ArrayList<NationList>();
			cityList.clear();
		} else {
			cityList.clear();
		}
		if (subCityList == null) {
			subCityList = new ArrayList<NationList>();
			subCityList.clear();
		} else {
			subCityList.clear();
		}
		// Entries are split by parentId. For example, {id 1, parentId 0} and {id 7, parentId 1}
		// give nationList [1] and cityList [7].
		for (int i = 0; i < result.nationBean.notionInfoList.size(); i++) {
			if (result.nationBean.notionInfoList.get(i).parentId.equals("0")) {
				nationList.add(result.nationBean.notionInfoList.get(i));
			} else {
				cityList.add(result.nationBean.notionInfoList.get(i));
			}
		}
		// Fields are copied into defNotionList (the default city) rather than replacing it. If
		// several cities are named "曼谷", the last one wins.
		if (cityList != null) {
			for (int i = 0; i < cityList.size(); i++) {
				if (cityList.get(i).name.equals("曼谷")) {
					defNotionList.enName = cityList.get(i).enName;
					defNotionList.name = cityList.get(i).name;
					defNotionList.parentId = cityList.get(i).parentId;
					defNotionList.id = cityList.get(i).id;
					defNotionList.path = cityList.get(i).path;
					LogUtil.show("defNotionList.id = cityList.get(i).id;");
				}
			}
			LogUtil.show(defNotionList.enName + " " + defNotionList.name + " " + defNotionList.id);
		}

		LogUtil.show(nationList.size() + "   nation！");
		LogUtil.show(cityList.size() + "   city！");
		// Both lists are written back so that the next opening can fill the screen before the
		// network answers.
		FileUtils.writeFile(nationList, "nationlist");
		FileUtils.writeFile(cityList, "citylist");
		fillData(nationList, cityList);
	}

	/**
	 * The parameters shadow the fields of the same names. nationList must hold at least one entry,
	 * because selectDefult reads index 0.
	 */
	private void fillData(final List<NationList> nationList, final List<NationList> cityList) {
		if (myAdapter == null) {
			myAdapter = new MyAdapter(getApplicationContext(), nationList);
			one_lv.setAdapter(myAdapter);
		} else {
			myAdapter.notifyDataSetChanged();
		}
		// Shows the first country and its cities before any tap.
		selectDefult(nationList);
		one_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// The left adapter learns the tapped row and is invalidated so every row redraws
				// its selection state.
				myAdapter.setSelectedPosition(position);
				myAdapter.foucsItem = position;
				myAdapter.notifyDataSetInvalidated();
				subCityList = getSubItem(position);

				// After selectDefult has run, subAdapter already exists, so this branch normally
				// only notifies it of the in-place change.
				if (subAdapter == null) {
					subAdapter = new SubAdapter(getApplicationContext(), subCityList, position);
					two_lv.setAdapter(subAdapter);
				} else {
					subAdapter.notifyDataSetChanged();
				}

				two_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						LogUtil.show(subCityList.get(position).name + "  手选 " + subCityList.get(position).id);

						// The pick is kept in the application object and in shared preferences
						// before it is returned.
						softApplication.setPositionInfo(subCityList.get(position));
						SharedPrefHelper.getInstance().setSelectPositoin(subCityList.get(position));// 保存
																									// 手选
																									// 城市
						Intent data = new Intent();
						// The cast relies on NationList being Serializable.
						data.putExtra("select_city_", (Serializable) subCityList.get(position));
						LogUtil.show("jumpObj != true  默认    ");
						setResult(101, data);
						finish();
					}
				});
			}

			// Clears subCityList, puts the country itself first, then adds every city whose
			// parentId equals the country's id. For example, country id "5" with cities A and B
			// under "5" gives [country, A, B], so the first right-hand row returns the country.
			private List<NationList> getSubItem(int position) {
				subCityList.removeAll(subCityList);
				subCityList.add(nationList.get(position));
				String id = nationList.get(position).id;
				for (int i = 0; i < cityList.size(); i++) {
					if (id.equals(cityList.get(i).parentId)) {
						subCityList.add(cityList.get(i));
					}
				}
				return subCityList;
			}
		});
	}

	@Override
	public void initView() {
		btn_back = (ImageButton) findViewById(R.id.other_back_title);
		centerText = (TextView) findViewById(R.id.other_title_text);
		centerText.setVisibility(View.VISIBLE);
		centerText.setText(getResources().getString(R.string.title_position));
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		title_back_ll.setVisibility(View.VISIBLE);
		title_back_ll.setOnClickListener(this);

		one_lv = (ListView) findViewById(R.id.listView);
		two_lv = (ListView) findViewById(R.id.subListView);
		initComponent();
	}

	/**
	 * Selects row 0 and builds a new SubAdapter on subCityList with position 0, replacing any
	 * earlier adapter. Its click listener does the same as the one set in fillData.
	 */
	private void selectDefult(final List<NationList> nationList) {
		myAdapter.setSelectedPosition(0);
		myAdapter.notifyDataSetInvalidated(); // 刷新listview
		subCityList.removeAll(subCityList);
		String id = nationList.get(0).id;
		subCityList.add(nationList.get(0));
		for (int i = 0; i < cityList.size(); i++) {
			if (id.equals(cityList.get(i).parentId)) {
				subCityList.add(cityList.get(i));
			}
		}
		subAdapter = new SubAdapter(getApplicationContext(), subCityList, 0);
		two_lv.setAdapter(subAdapter);
		subAdapter.notifyDataSetChanged();
		two_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				softApplication.setPositionInfo(subCityList.get(position));
				SharedPrefHelper.getInstance().setSelectPositoin(subCityList.get(position));// 保存
																							// 手选
																							// 城市
				LogUtil.show(subCityList.get(position).name + "  默认    " + subCityList.get(position).id);
				Intent data = new Intent();
				data.putExtra("select_city_", (Serializable) subCityList.get(position));
				LogUtil.show("jumpObj != true  默认    ");
				setResult(101, data);
				finish();
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		// The cached list is shown only if one was read. The network request below runs in every
		// case and refreshes the screen when it answers.
		if (nationList != null) {
			LogUtil.show(nationList.get(0).name + "                     !");
			fillData(nationList, cityList);

			// The default entry found here gets enName, name, parentId and id copied. parseData
			// later repeats this search on fresh data.
			if (cityList != null) {
				for (int i = 0; i < cityList.size(); i++) {
					if (cityList.get(i).name.equals("曼谷")) {
						defNotionList.enName = cityList.get(i).enName;
						defNotionList.name = cityList.get(i).name;
						defNotionList.parentId = cityList.get(i).parentId;
						defNotionList.id = cityList.get(i).id;
						LogUtil.show("defNotionList.id = cityList.get(i).id; " + defNotionList.name);
						LogUtil.show("defNotionList.id = cityList.get(i).id; " + defNotionList.enName);
						LogUtil.show("defNotionList.id = cityList.get(i).id; " + defNotionList.parentId);
						LogUtil.show("defNotionList.id = cityList.get(i).id; " + defNotionList.id);
					}
				}
				LogUtil.show(defNotionList.enName + " " + defNotionList.name + " " + defNotionList.id);
			}
		}
		GetNationList();
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.other_back_title:// 返回键
			finishCurActivity();
			break;
		case R.id.title_back_ll:// 返回键
			finishCurActivity();
			break;
		}
	}

	/**
	 * Used by both title back controls. Without the jump flag, the activity finishes with no
	 * result.
	 */
	public void finishCurActivity() {
		if (jumpObj) {
			LogUtil.show(defNotionList.enName + " " + defNotionList.name + " " + defNotionList.id);
			Intent intent = new Intent();
			intent.putExtra("cur_def_notion_", defNotionList);
			setResult(102, intent);
			finish();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key with the jump flag set, the result is set and finish is called, and the
		// event still goes to super.
		if (jumpObj) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: // 按返回键
				Intent intent = new Intent();
				intent.putExtra("cur_def_notion_", defNotionList);
				setResult(102, intent);
				this.finish();
				break;
			}
		}
		return super.onKeyDown(keyCode, event);

	}
}
