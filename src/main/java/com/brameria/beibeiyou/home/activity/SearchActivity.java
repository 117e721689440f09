/*
 * Search screen that keeps the last searches as one comma-joined string in SharedPrefHelper,
 * splits it into hisArrays and lists it through SearchAdapter. Submitting the edit box from the
 * keyboard, or tapping a history row, opens a result screen and finishes this one. The term goes
 * to AllMerchantList when the "fromPage" extra is "OVERSEAS", or to HomePageDetails otherwise,
 * passed as "from_search_history_". A submitted search first moves or adds the term at the front
 * of the stored history and reloads hisArrays, so the list and the stored string stay in step. The
 * clear button empties the stored string.
 */
package com.brameria.beibeiyou.home.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.overseas.activity.AllMerchantList;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchActivity extends BaseActivity {
	private EditText title_edit;
	private LinearLayout search_back_layout;
	private TextView search_back_ll;
	private Button clear_history;
	private ListView search_lv;
	private SearchAdapter adapter = null;// 搜索历史记录适配器
	private String mSaveHistory = null;// 搜索历史记录
	private String[] hisArrays = null;// 历史记录列表
	private static final int MSG_REFRESH = 0x0a;// 清空历史记录
	private LinearLayout search_search_ll;
	/**
	 * Value of the "fromPage" extra. Only the exact string "OVERSEAS" sends results to
	 * AllMerchantList; null or any other value goes to HomePageDetails.
	 */
	private String From = null;
	private List<String> newList;
	 /**
	  * Set by SaveSearchHistory's scan to record whether the term was already in the history.
	  */
	 private boolean isExit = false;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_search);
		From = getIntent().getStringExtra("fromPage");
	}

	@Override
	public void dealLogicBeforeInitView() {
		getSaveHistoryInfo();
	}

	/** 或得保存的历史记录信息 */
	private void getSaveHistoryInfo() {
		// 获得历史记录的数组
		mSaveHistory = SharedPrefHelper.getInstance().GetHistoryString();
		// Null and "" both mean no history. hisArrays then stays null, which getCount reads as
		// zero rows.
		if (mSaveHistory != null && !mSaveHistory.equals("")) {
			// Saved strings end with a comma, and String.split drops trailing empty pieces, so
			// "a,b," yields two entries.
			hisArrays = mSaveHistory.split(",");
		} else {
			hisArrays = null;
		}
	}

	/** 搜索历史记录适配器 */
	class SearchAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returning 0 for a null array means getView is never asked to index it.
			return hisArrays == null ? 0 : hisArrays.length;
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			// Rows are inflated only when the ListView has no recycled view. Reused rows carry
			// their ViewHolder in the tag, so findViewById runs once per row view.
			if (convertView == null) {
				view = View.inflate(getApplication(), R.layout.search_list_item,
						null);
				holder = new ViewHolder();
				holder.tView = (TextView) view
						.findViewById(R.id.search_item_text);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			holder.tView.setText(hisArrays[position]);
			return view;
		}

		class ViewHolder {
			TextView tView;
		}
	}

	@Override
	public void initView() {
		title_edit = (EditText) findViewById(R.id.search_edit);
		search_back_layout = (LinearLayout) findViewById(R.id.search_back_layout);
		search_back_ll = (TextView) findViewById(R.id.search_back_ll);
		search_lv = (ListView) findViewById(R.id.search_history);

		search_back_layout.setOnClickListener(this);
		search_back_ll.setOnClickListener(this);

		clear_history = (Button) findViewById(R.id.search_clear_history);// 清除企记录按钮
		clear_history.setOnClickListener(this);
		title_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Both the IME search action and an Enter key event run the same search, and
				// returning true consumes the action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					GotoSearch();
					handled = true;
				}
				return handled;
			}

		});
		
		
	}

	/** 清除历史记录消息处理 */
	private Handler freshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Clears the stored history and empties the list when a MSG_REFRESH message is
			// handled.
			case MSG_REFRESH:
				SharedPrefHelper.getInstance().SetHistoryString("");
				hisArrays = null;
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void dealLogicAfterInitView() {
		// 初始化历史记录适配器数据
		if (adapter == null) {
			adapter = new SearchAdapter();
			search_lv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

		// 列表项的点击事件
		search_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				title_edit.setText(hisArrays[position]);
				// Only the non-overseas path saves the tapped term again, moving it to the front
				// of the history. The overseas path opens the list without changing the stored
				// order.
				if (From != null && From.equals("OVERSEAS")) {
					Intent intent = new Intent(SearchActivity.this,
							AllMerchantList.class);
					intent.putExtra("from_search_history_", hisArrays[position]);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(SearchActivity.this,
							HomePageDetails.class);
					LogUtil.show(hisArrays[position] + "    position  "
							+ position);
					SaveSearchHistory(hisArrays[position]);
					intent.putExtra("from_search_history_", hisArrays[position]);
					startActivity(intent);
					finish();
				}

			}
		});
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.search_clear_history:

			// Writing "" and then reloading leaves hisArrays null, so the list redraws with no
			// rows.
			SharedPrefHelper.getInstance().SetHistoryString("");
			getSaveHistoryInfo();
			adapter.notifyDataSetChanged();
			break;
		case R.id.search_back_ll:
			finish();
			break;
		case R.id.search_back_layout:
			finish();
			break;

		default:
			break;
		}

	}

	/** 当进行搜索之后，进行保存搜索历史记录 */
	private void GotoSearch() {
		// Leading and trailing spaces are trimmed, so an entry of only spaces is rejected with a
		// toast and nothing is saved.
		String edit = title_edit.getText().toString().trim();
		
		if (StringUtil.isNullOrEmpty(edit)) {
			Toast.makeText(SearchActivity.this,
					getString(R.string.title_search_edit), Toast.LENGTH_SHORT)
					.show();
			return;
		}else{
			LogUtil.show(edit +"   edit");
			SaveSearchHistory(edit);
			// Reloading after the save refreshes hisArrays from the new stored string.
			getSaveHistoryInfo();
			adapter.notifyDataSetChanged();

			if (From != null && From.equals("OVERSEAS")) {
				Intent intent = new Intent(SearchActivity.this,
						AllMerchantList.class);
				if (StringUtil.isNullOrEmpty(edit)) {
					Toast.makeText(SearchActivity.this,
							getString(R.string.title_search_edit),
							Toast.LENGTH_SHORT).show();
					return;
				}
				intent.putExtra("from_search_history_", edit);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(SearchActivity.this,
						HomePageDetails.class);
				if (StringUtil.isNullOrEmpty(edit)) {
					Toast.makeText(SearchActivity.this,
							getString(R.string.title_search_edit),
							Toast.LENGTH_SHORT).show();
					return;
				}
				intent.putExtra("from_search_history_",edit);
				startActivity(intent);
				finish();
		}
		}
	}
	

	/**
	 * 保存搜索历史记录信息
	 * 
	 * @param edit
	 */
	private void SaveSearchHistory(String edit) {
		// Builds the new history string, with a comma after every term.
		StringBuilder sb = new StringBuilder();
		if (hisArrays != null) {
			LogUtil.show(edit);
			newList = new ArrayList<String>();
			List<String> mArrayList = Arrays.asList(hisArrays);// 将数组转换成集合字符串
			List<String> mlist = new ArrayList<String>();// 创建字符串集合
			mlist.clear();
			mlist.addAll(mArrayList);// 将字符串数组元素加到集合当中
		
			LogUtil.show(" mlist : " + mlist.toString());
			// A term already present is taken out of its place and put first. For example,
			// ["a","b","c"] with "b" gives newList [b, a, c] and the stored string "b,a,c,".
			for(int i = 0 ;i < mlist.size() ; i++){
				if(mlist.get(i).equals(edit)){
					mlist.remove(i);
					newList.add(edit);
					newList.addAll(mlist);
					isExit = true;
					break;
				}else{
					isExit = false;
				}
			}
			
			// A new term is prepended to the old entries. When there are already six or more old
			// entries, the last one is dropped. Six entries a to f plus "x" give "x,a,b,c,d,e,",
			// and five entries a to e plus "x" give the same string.
			if(!isExit){
				newList.addAll(mlist);
				// 如果集合的size大于等于6就删除最后一条
				if (newList.size() >= 6) {
					newList.remove(newList.size() - 1);
				}
				
				sb.append(edit).append(",");
				
			}
			
			LogUtil.show("mlist.toString() : " + mlist.toString());
			for (int i = 0; i < newList.size(); i++) {
				sb.append(newList.get(i) + ",");
			}
		
			LogUtil.show("历史记录 ： " + sb.toString());
			SharedPrefHelper.getInstance().SetHistoryString(sb.toString());
		} else {
			// With no history yet, the stored string becomes just the term followed by a comma,
			// e.g. "a,".
			sb.append(edit).append(",");
			SharedPrefHelper.getInstance().SetHistoryString(sb.toString());
		}

	}
	
	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}
}
