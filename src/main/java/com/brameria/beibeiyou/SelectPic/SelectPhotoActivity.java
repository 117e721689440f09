/*
 * Lists every image in external media storage, newest first, in a three-column grid and lets the
 * user toggle up to MAX of them. dealLogicBeforeInitView fills photos from a MediaStore query
 * before any view exists, so dealLogicAfterInitView can rely on it for the empty label and the
 * adapter. Each tap edits the shared selected list, then redraws the grid and the counter on the
 * done button. Done wraps the selected paths as PhotoInfo objects in tap order and returns them
 * under "photo_list" with result code 100. The back controls finish without setting a result.
 */
package com.brameria.beibeiyou.SelectPic;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.util.DensityUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地相册多选(最多 5 张)，完成后以结果码 100 返回 "photo_list"
 */
public class SelectPhotoActivity extends BaseActivity {
	/**
	 * Upper bound checked in the item click handler and shown as the counter's denominator.
	 */
	private static final int MAX = 5;
	private GridView select_photo_grid;
	private TextView select_photo_empty, other_title_text;
	private Button select_photo_done;
	private LinearLayout title_back_ll;
	private ImageButton other_back_title;
	private List<String> photos = new ArrayList<String>();
	/**
	 * Chosen paths in tap order; a path is held at most once because a second tap removes it.
	 */
	private List<String> selected = new ArrayList<String>();
	private PhotoAdapter adapter;
	private int cellSize;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_selectphoto);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Screen width split three ways: on a 1080 px wide screen each square cell is 360 px. The
		// value is used both for the cell layout params and for the Picasso resize.
		cellSize = DensityUtil.getWidth(this) / 3;
		Cursor cursor = null;
		try {
			// Only the file path column is requested, sorted by DATE_ADDED descending so that the
			// newest images come first and list index equals grid position.
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				// Rows whose path is null or whose file no longer exists are skipped, so the grid
				// never shows a dead entry.
				if (path != null && new File(path).exists()) {
					photos.add(path);
				}
			}
		} catch (RuntimeException e) {
			// 没有读取存储的权限
		} finally {
			// Closed in finally, so the cursor is released even when the query or the iteration
			// throws.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public void initView() {
		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		other_back_title = (ImageButton) findViewById(R.id.other_back_title);
		other_title_text = (TextView) findViewById(R.id.other_title_text);
		other_title_text.setText(R.string.scr_select_photo);
		select_photo_grid = (GridView) findViewById(R.id.select_photo_grid);
		select_photo_empty = (TextView) findViewById(R.id.select_photo_empty);
		select_photo_done = (Button) findViewById(R.id.select_photo_done);
		title_back_ll.setOnClickListener(this);
		other_back_title.setOnClickListener(this);
		select_photo_done.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		select_photo_empty.setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
		adapter = new PhotoAdapter();
		select_photo_grid.setAdapter(adapter);
		select_photo_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A second tap on a selected path unselects it. With MAX already chosen, a new
				// path is refused with a toast, so selected.size() never exceeds MAX.
				String path = photos.get(position);
				if (selected.contains(path)) {
					selected.remove(path);
				} else if (selected.size() >= MAX) {
					showToast(getString(R.string.scr_photo_max, MAX));
				} else {
					selected.add(path);
				}
				// The whole grid is redrawn so that every cell's checkbox re-reads selected.
				adapter.notifyDataSetChanged();
				showCount();
			}
		});
		showCount();
	}

	private void showCount() {
		select_photo_done.setText(getString(R.string.scr_done) + " (" + selected.size() + "/" + MAX + ")");
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.select_photo_done:
			// Built from selected, so an empty selection still returns an empty list under the
			// extra.
			ArrayList<PhotoInfo> list = new ArrayList<PhotoInfo>();
			for (String path : selected) {
				list.add(new PhotoInfo(path));
			}
			Intent data = new Intent();
			data.putExtra("photo_list", list);
			setResult(100, data);
			finish();
			break;
		case R.id.title_back_ll:
		case R.id.other_back_title:
			finish();
			break;
		default:
			break;
		}
	}

	private class PhotoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views keep their size; only newly inflated cells get the square cellSize
			// layout params.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_selectphoto, parent, false);
				convertView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
			}
			// Image and checkbox are rebound on every call, because a recycled view may have shown
			// another path.
			String path = photos.get(position);
			ImageView image = (ImageView) convertView.findViewById(R.id.item_photo_img);
			Picasso.with(SelectPhotoActivity.this).load(new File(path)).resize(cellSize, cellSize).centerCrop()
					.into(image);
			((CheckBox) convertView.findViewById(R.id.item_photo_check)).setChecked(selected.contains(path));
			return convertView;
		}
	}
}
