/*
 * Shows the play queue as a bottom-sheet dialog whose RecyclerView rows can be dragged to reorder
 * or swiped away, with a toolbar that switches between a position title and a selection count.
 * After reloadPlaylist, the fragment's song list is the very ArrayList held by the QueueManager
 * singleton, so the adapter draws whatever swaps and removals are made on the queue. onCreate has
 * to run before onCreateDialog, because the dialog wiring and the toolbar menu depend on the
 * adapter. A receiver registered in onResume and removed in onPause keeps the rows in step with
 * playback broadcasts while the fragment is visible.
 */
package com.cytatia.mediaplayer.music.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.activity.MediaViewActivity;
import com.cytatia.mediaplayer.music.customview.FastScroller;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

import unnamed.ActionLogger;
import unnamed.ActivityUtils;
import unnamed.AppStateHolder;
import unnamed.BottomSheetShowListener;
import unnamed.ItemMoveListener;
import unnamed.ItemTouchCallback;
import unnamed.MediaActions;
import unnamed.MenuItemClickHandler;
import unnamed.PlayQueueAdapter;
import unnamed.QueueManager;
import unnamed.SelectionState;
import unnamed.ThemeColors;
import unnamed.ToolbarMenuListener;

public class PlayQueueDialogFragment extends DialogFragment implements ItemMoveListener {
   public PlayQueueAdapter adapter;
   public BottomSheetDialog dialog;
   public ItemTouchHelper itemTouchHelper;
   public LinearLayoutManager layoutManager;
   public ArrayList songs;
   public Toolbar toolbar;
   /**
    * Set to true when the dialog is built and to false at the start of onDestroy; the broadcast
    * receiver does nothing to the fragment while it is false.
    */
   public boolean isActive;
   /**
    * Captured once in onCreate; it decides whether onDestroy asks for a media refresh.
    */
   public boolean isInMediaView;
   public BroadcastReceiver receiver;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Starts empty so the adapter never holds a null list before reloadPlaylist swaps in the
      // queue's own list.
      this.songs = new ArrayList();
      this.adapter = new PlayQueueAdapter(this, this, this, this.getContext());
      this.adapter.items = this.songs;
      this.isInMediaView = this.getActivity() instanceof MediaViewActivity;
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {
      Dialog currentDialog = this.getDialog();
      if (currentDialog != null) {
         // The show listener is attached to the dialog that already exists; returning null leaves
         // all the content to the layout set in onCreateDialog.
         currentDialog.setOnShowListener(new BottomSheetShowListener(this, 4));
      }

      return null;
   }

   @Override
   public final void onDestroy() {
      // Cleared first, because the receiver checks this flag before it touches the fragment.
      this.isActive = false;
      super.onDestroy();
      if (this.isInMediaView && this.getContext() != null) {
         // Sends "action_update_media" through ActionLogger.send only when the host is
         // MediaViewActivity, since the queue may have been reordered or shortened while the
         // dialog was open.
         ActionLogger.send(this.getContext(), "action_update_media");
      }

   }

   @Override
   public final void onPause() {
      super.onPause();
      if (this.receiver != null) {
         Context context = this.getContext();
         if (context != null) {
            // Uses the application context because that is the context onResume registered the
            // receiver on.
            context.getApplicationContext().unregisterReceiver(this.receiver);
         }

         // Nulled so that a second onPause with no onResume in between skips the unregister.
         this.receiver = null;
      }
   }

   @Override
   public final void onResume() {
      super.onResume();
      Context context = this.getContext();
      if (context != null) {
         // A new receiver is made on each resume and paired with the unregister in onPause;
         // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
         this.receiver = new FragmentPlay$2(this);
         IntentFilter filter = new IntentFilter();
         filter.addAction("my.action.ACTIVITY");
         ContextCompat.registerReceiver(context.getApplicationContext(), this.receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
      }

      // Restores the selection toolbar after a return; onPlaylistChanged below then re-reads a
      // current position that may have moved while the fragment was paused.
      if (this.adapter != null && this.adapter.isSelectionMode()) {
         this.updateSelectionUi();
      }

      this.onPlaylistChanged();
   }

   @Override
   public final Dialog onCreateDialog(Bundle savedInstanceState) {
      // Set here rather than in onCreate, so broadcasts are acted on only once the dialog and its
      // views exist.
      this.isActive = true;
      this.dialog = new BottomSheetDialog(this.requireContext(), R.style.BottomSheetDialogTheme);
      // Back is handled by ToolbarMenuListener type 4: it leaves selection mode first.
      ToolbarMenuListener callback = new ToolbarMenuListener(4, this);
      this.dialog.getOnBackPressedDispatcher().addCallback(callback);
      this.dialog.requestWindowFeature(1);
      this.dialog.setContentView(R.layout.dialog_fragment_list_play);
      this.toolbar = (Toolbar)this.dialog.findViewById(R.id.toolBar);
      if (this.adapter != null) {
         ThemeColors themeColors = ThemeColors.getInstance(this.getContext());
         // Menu id 1 is the add action and id 2 is the select toggle; updateSelectionUi and
         // exitSelectionMode look both up by these ids.
         this.toolbar.getMenu().add(0, 1, 0, this.getString(R.string.add)).setIcon(ActivityUtils.getTintedDrawable(this.getContext(), R.drawable.ic_add_song_list_play, ThemeColors.getInstance(this.getContext()).getTextColor())).setShowAsAction(2);
         this.toolbar.getMenu().add(0, 2, 0, this.getString(R.string.select)).setIcon(ActivityUtils.getTintedDrawable(this.getContext(), R.drawable.ic_menu_selection, themeColors.getTextColor())).setShowAsAction(2);
         this.toolbar.setTitleTextColor(themeColors.getTextColor());
         this.toolbar.setOnMenuItemClickListener(new MenuItemClickHandler(23, this));
      }

      ImageView backgroundView = (ImageView)this.dialog.findViewById(R.id.imageViewBG);
      this.layoutManager = new LinearLayoutManager(this.getContext());
      RecyclerView recyclerView = (RecyclerView)this.dialog.findViewById(R.id.recyclerView);
      recyclerView.setLayoutManager(this.layoutManager);
      recyclerView.setHasFixedSize(true);
      recyclerView.setItemAnimator(new DefaultItemAnimator());
      this.itemTouchHelper = new ItemTouchHelper(new ItemTouchCallback(this, 0));
      this.itemTouchHelper.attachToRecyclerView(recyclerView);
      recyclerView.setAdapter(this.adapter);
      recyclerView.setNestedScrollingEnabled(true);
      ((FastScroller)this.dialog.findViewById(R.id.fast_scroller)).setRecyclerView(recyclerView);
      (new AppStateHolder(this.getContext(), backgroundView, 0)).applyBackground();
      // Fills the list from the queue now that layoutManager exists, which the delayed scroll in
      // reloadPlaylist needs.
      this.reloadPlaylist();
      return this.dialog;
   }

   public final void reloadPlaylist() {
      if (this.adapter != null) {
         QueueManager queueManager = QueueManager.getInstance(this.getContext());
         ArrayList playlist;
         // Only the reference is read under the lock; after that the fragment, the adapter and the
         // queue all share the same list object.
         synchronized(queueManager.lock) {
            playlist = queueManager.playlist;
         }

         this.songs = playlist;
         this.adapter.items = this.songs;
         int currentPosition = QueueManager.getInstance(this.getContext()).getCurrentPosition();
         this.adapter.currentPosition = currentPosition;
         // In selection mode the title shows the selected count over the new total instead of the
         // position.
         if (this.adapter.isSelectionMode()) {
            this.updateSelectionUi();
         } else {
            this.updateTitle();
         }

         this.adapter.notifyDataSetChanged();
         // Scrolls the current song into view once the rows are laid out.
         (new Handler(Looper.getMainLooper())).postDelayed(() -> this.layoutManager.scrollToPositionWithOffset(currentPosition, 0), 200L);
      }
   }

   public final void updateSelectionUi() {
      if (this.adapter != null) {
         // Made non-cancelable while items are selected so a cancel cannot dismiss the sheet with
         // a pending selection; exitSelectionMode turns this back on.
         this.dialog.setCancelable(false);
         SelectionState selection = this.adapter.selection;
         // The map is created lazily, so the count below is 0 the first time selection mode is
         // entered.
         if (selection.selectedItems == null) {
            selection.selectedItems = new LinkedHashMap();
         }

         AbstractMap selectedItems = this.adapter.selection.selectedItems;
         int selectedCount;
         if (selectedItems != null) {
            selectedCount = selectedItems.size();
         } else {
            selectedCount = 0;
         }

         MenuItem addItem = this.toolbar.getMenu().findItem(1);
         Drawable icon;
         // With nothing selected, the add item is disabled and its icon dimmed to alpha 100 out of
         // 255; any selection re-enables it at full opacity.
         if (selectedCount == 0) {
            addItem.setEnabled(false);
            icon = addItem.getIcon();
            if (icon != null) {
               icon.setAlpha(100);
            }
         } else {
            addItem.setEnabled(true);
            icon = addItem.getIcon();
            if (icon != null) {
               icon.setAlpha(255);
            }
         }

         MenuItem selectItem = this.toolbar.getMenu().findItem(2);
         if (selectItem != null) {
            selectItem.setTitle(this.getString(R.string.cancel)).setIcon(ActivityUtils.getTintedDrawable(this.getContext(), R.drawable.ic_remove_bg_oval, ThemeColors.getInstance(this.getContext()).getTextColor())).setShowAsAction(2);
         }

         // The title is the selected count over the total, for example 3 picked from a 20-song
         // queue gives both formatted numbers joined by " / ".
         this.toolbar.setTitle(MediaActions.formatNumber(selectedCount) + " / " + MediaActions.formatNumber(this.songs.size()));
      }
   }

   /**
    * Reverses updateSelectionUi: the dialog is cancelable again, the add item is re-enabled, the
    * select item gets its normal title and icon back, the selection map is cleared and dropped so
    * the next entry starts fresh, and the position title returns.
    */
   public final void exitSelectionMode() {
      if (this.adapter != null) {
         this.dialog.setCancelable(true);
         MenuItem addItem = this.toolbar.getMenu().findItem(1);
         addItem.setEnabled(true);
         Drawable icon = addItem.getIcon();
         if (icon != null) {
            icon.setAlpha(255);
         }

         this.toolbar.getMenu().findItem(2).setTitle(this.getString(R.string.select)).setIcon(ActivityUtils.getTintedDrawable(this.getContext(), R.drawable.ic_menu_selection, ThemeColors.getInstance(this.getContext()).getTextColor())).setShowAsAction(2);
         PlayQueueAdapter queueAdapter = this.adapter;
         SelectionState selection = queueAdapter.selection;
         LinkedHashMap selectedItems = selection.selectedItems;
         if (selectedItems != null) {
            selectedItems.clear();
            selection.selectedItems = null;
         }

         queueAdapter.notifyDataSetChanged();
         this.updateTitle();
      }
   }

   public final void updateTitle() {
      // The current position is zero-based, so one is added; for example position 4 in a 12-song
      // queue shows 5 before the formatted count of 12 songs.
      this.toolbar.setTitle(MediaActions.formatNumber(QueueManager.getInstance(this.getContext()).getCurrentPosition() + 1) + "/" + MediaActions.formatSongCount(this.getContext(), this.songs.size()));
   }

   /**
    * Lighter than reloadPlaylist: it keeps the same list and only moves the now-playing highlight,
    * and it leaves the title alone in selection mode, where the title shows counts.
    */
   public final void onPlaylistChanged() {
      if (this.adapter != null) {
         this.adapter.currentPosition = QueueManager.getInstance(this.getContext()).getCurrentPosition();
         this.adapter.notifyDataSetChanged();
         if (!this.adapter.isSelectionMode()) {
            this.updateTitle();
         }
      }

   }

   @Override
   public final void onItemMove(int fromPosition, int toPosition) {
      // Negative positions are rejected before the lock is taken; the upper bounds are checked
      // inside the lock against the live queue size.
      if (this.adapter != null && fromPosition >= 0 && toPosition >= 0) {
         QueueManager queueManager = QueueManager.getInstance(this.getContext());
         synchronized(queueManager.lock) {
            if (fromPosition >= 0 && fromPosition < queueManager.playlist.size() && toPosition >= 0 && toPosition < queueManager.playlist.size()) {
               // Keep the current position on the same song after the swap
               int currentPosition = queueManager.getCurrentPosition();
               // For example, with the current song at 2, moving 2 to 3 makes 3 current; moving 3
               // to 2 also makes 3 current, because the playing song now sits at 3.
               if (fromPosition == currentPosition) {
                  queueManager.setCurrentPosition(toPosition);
               } else if (toPosition == currentPosition) {
                  queueManager.setCurrentPosition(fromPosition);
               }

               // Swaps only these two elements; notifyItemMoved below shows the same result when
               // the two positions are neighbours.
               Collections.swap(queueManager.playlist, fromPosition, toPosition);
               queueManager.notifyQueueChanged();
            }
         }

         this.adapter.currentPosition = queueManager.getCurrentPosition();
         // No reload is needed, because after reloadPlaylist the songs list is the queue's own
         // list and the adapter already holds the swapped order.
         this.adapter.notifyItemMoved(fromPosition, toPosition);
         this.updateTitle();
      }

   }

   /**
    * A swiped row: its song leaves the queue (QueueManager.removeAt) and the row goes.
    */
   public final void removeItem(int position) {
      // The bounds come from the shown list; the reload afterwards re-reads the list, the current
      // position and the title once the song is removed.
      if (this.adapter != null && position >= 0 && position < this.songs.size()) {
         QueueManager queueManager = QueueManager.getInstance(this.getContext());
         queueManager.removeAt(position);
         this.reloadPlaylist();
      }
   }
}
