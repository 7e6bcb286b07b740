/*
 * Runnable that installs a fresh list adapter built from the owning loader's games onto that
 * loader's activity, so the list view shows the loaded games.
 */
package com.example.stylishman;

import com.example.stylishman.adapter.ItemListAdapter;

class AdapterUpdateRunnable implements Runnable {
   final RecommendActivity.GameListLoader owner;

   AdapterUpdateRunnable(RecommendActivity.GameListLoader owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      // Skips the rebuild when there are no games or the list view is not yet set, so any earlier
      // adapter stays in place.
      if(this.owner.games != null && !this.owner.games.isEmpty() && this.owner.activity.listView != null) {
         this.owner.activity.gameAdapter = new ItemListAdapter(this.owner.activity, this.owner.activity.screenWidth, this.owner.games);
         this.owner.activity.listView.setAdapter(this.owner.activity.gameAdapter);
      }

   }
}
