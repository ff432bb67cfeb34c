/*
 * Shows the shared Bimp.bmp previews in a full-screen pager, starting at the index from the ID
 * extra. The adapter reads Bimp.bmp live, so deleting the current photo from Bimp's lists and
 * notifying the adapter rebuilds the pages. The activity closes when no photos remain.
 */
package com.daldator.selectpic;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daldator.R;

/**
 * Pages through the photos being published from the "ID" one; delete removes the shown photo.
 */
public class PhotoActivity extends Activity {
	private ViewPager mPager;
	private PagerAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		mPager = (ViewPager) findViewById(R.id.viewpager);
		mAdapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return Bimp.bmp.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(PhotoActivity.this);
				image.setImageBitmap(Bimp.bmp.get(position));
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so a
				// deleted photo's page does not stay on screen with shifted data.
				return POSITION_NONE;
			}
		};
		mPager.setAdapter(mAdapter);
		// With no extra the pager opens on the first photo.
		mPager.setCurrentItem(getIntent().getIntExtra("ID", 0));
		findViewById(R.id.photo_bt_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.photo_bt_del).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = mPager.getCurrentItem();
				// This guards the empty list, where getCurrentItem is 0 but there is nothing to
				// remove.
				if (index < Bimp.bmp.size()) {
					Bimp.bmp.remove(index);
					// drr and max change together with bmp, so the index pairing and the decoded
					// count stay consistent for Bimp's other users.
					Bimp.drr.remove(index);
					Bimp.max--;
					mAdapter.notifyDataSetChanged();
				}
				if (Bimp.bmp.isEmpty()) {
					finish();
				}
			}
		});
	}
}
