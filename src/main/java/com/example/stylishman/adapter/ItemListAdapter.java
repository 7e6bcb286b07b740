/*
 * Backs the recommended game list with a list of GameEntry: each row is built fresh as an icon
 * square beside the game name. The icon is fetched from the entry's image URL on a new thread and
 * posted back to the view once decoded. getItem returns the entry itself so the click listener can
 * read its url.
 */
package com.example.stylishman.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.stylishman.RecommendActivity;
import com.example.stylishman.model.GameEntry;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * 推荐游戏列表的适配器：每行显示游戏图片和名称
 */
public class ItemListAdapter extends BaseAdapter {
	private final RecommendActivity activity;
	private final int screenWidth;
	private final List<GameEntry> games;

	public ItemListAdapter(RecommendActivity activity, int screenWidth, List<GameEntry> games) {
		this.activity = activity;
		this.screenWidth = screenWidth;
		this.games = games;
	}

	@Override
	public int getCount() {
		// The list is kept by reference, so changes made to it appear after notifyDataSetChanged.
		return games.size();
	}

	@Override
	public GameEntry getItem(int position) {
		return games.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so every call builds a new row and starts another image
		// download, even for a row shown before.
		LinearLayout row = new LinearLayout(activity);
		final ImageView image = new ImageView(activity);
		// The icon side is one eighth of the given screen width, e.g. 720 pixels gives a 90 by 90
		// square.
		int size = screenWidth / 8;
		row.addView(image, new LinearLayout.LayoutParams(size, size));
		TextView name = new TextView(activity);
		name.setText(games.get(position).getName());
		row.addView(name);
		loadImage(games.get(position).getImage(), image);
		return row;
	}

	/** 后台下载游戏图片，完成后显示 */
	private void loadImage(final String url, final ImageView image) {
		// One thread per call with no cancellation; a row scrolled away still finishes its
		// download and sets its own ImageView.
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// Decoding runs off the UI thread, but setImageBitmap is posted back to it
					// because views may only be changed there.
					image.post(new Runnable() {
						@Override
						public void run() {
							image.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					// Any network or decode failure just leaves the square empty.
					e.printStackTrace();
				}
			}
		}.start();
	}
}
