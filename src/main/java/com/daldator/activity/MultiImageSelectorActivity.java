/*
 * Lists every image path the media store knows, newest first, in a grid and lets the user tick up
 * to a maximum. Ticks live in mSelected, which both the item click handler and the adapter read. A
 * click toggles the path and redraws, and the adapter shows the checkmark for ticked paths. The
 * finish button hands mSelected back to the caller.
 */
package com.daldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.daldator.R;
import com.daldator.utils.AppToast;

import java.util.ArrayList;

/**
 * The device's images (MediaStore), newest first; at most "max_select_count" ticked. 完成 returns
 * RESULT_OK with their paths under "select_result".
 */
public class MultiImageSelectorActivity extends Activity {
	/**
	 * Decodes at a quarter of the width and height, one sixteenth of the pixels, to keep
	 * thumbnails small.
	 */
	private static final BitmapFactory.Options THUMBNAIL = new BitmapFactory.Options();

	static {
		THUMBNAIL.inSampleSize = 4;
	}
	private final ArrayList<String> mImages = new ArrayList<String>();
	private final ArrayList<String> mSelected = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_multi_image);
		// Defaults to 9 when the caller gives no limit. PostProvide passes the number of slots it
		// has left.
		final int max = getIntent().getIntExtra("max_select_count", 9);
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves the grid empty.
		while (cursor != null && cursor.moveToNext()) {
			mImages.add(cursor.getString(0));
		}
		if (cursor != null) {
			cursor.close();
		}
		final BaseAdapter adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mImages.size();
			}

			@Override
			public Object getItem(int position) {
				return mImages.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(MultiImageSelectorActivity.this).inflate(R.layout.list_item_image, parent, false);
				}
				((ImageView) convertView.findViewById(R.id.image)).setImageBitmap(BitmapFactory.decodeFile(mImages.get(position), THUMBNAIL));
				// The checkmark follows mSelected, so a recycled view is always reset for its new
				// path.
				convertView.findViewById(R.id.checkmark).setVisibility(mSelected.contains(mImages.get(position)) ? View.VISIBLE : View.GONE);
				return convertView;
			}
		};
		GridView grid = (GridView) findViewById(R.id.grid);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = mImages.get(position);
				// A ticked path is unticked even at the limit. An unticked path is added only
				// while fewer than max are ticked, so with max 2 and two ticked, a third tap shows
				// the limit toast.
				if (mSelected.contains(path)) {
					mSelected.remove(path);
				} else if (mSelected.size() >= max) {
					AppToast.show(MultiImageSelectorActivity.this, getString(R.string.msg_amount_limit));
				} else {
					mSelected.add(path);
				}
				adapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Paths come back in the order they were ticked.
				setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", mSelected));
				finish();
			}
		});
	}
}
