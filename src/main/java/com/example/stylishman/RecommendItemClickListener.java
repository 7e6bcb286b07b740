/*
 * Opens the clicked recommended game's url with a VIEW intent, so whichever app handles that link
 * takes over.
 */
package com.example.stylishman;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

/**
 * 推荐游戏列表点击：打开游戏地址
 */
class RecommendItemClickListener implements AdapterView.OnItemClickListener {
	final RecommendActivity activity;

	RecommendItemClickListener(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the adapter's list directly, so gameAdapter must be the adapter backing
		// the clicked list.
		String url = activity.gameAdapter.getItem(position).getUrl();
		// If no app can handle the parsed URI, startActivity throws ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
