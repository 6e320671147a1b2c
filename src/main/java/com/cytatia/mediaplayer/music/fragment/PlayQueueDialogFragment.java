package com.cytatia.mediaplayer.music.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.activity.MediaViewActivity;
import com.cytatia.mediaplayer.music.customview.FastScroller;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

import unnamed.ActionLogger;
import unnamed.ActivityUtils;
import unnamed.AdLog;
import unnamed.AppStateHolder;
import unnamed.BaseFragment;
import unnamed.BottomSheetShowListener;
import unnamed.BufferHolder;
import unnamed.DelayedTask;
import unnamed.ItemTouchCallback;
import unnamed.MenuItemClickHandler;
import unnamed.OnItemMoveListener;
import unnamed.PlayQueueAdapter;
import unnamed.ProgressDialog;
import unnamed.QueueManager;
import unnamed.SelectionState;
import unnamed.TextFormat;
import unnamed.ThemeColors;
import unnamed.ToolbarMenuListener;
import unnamed.i31;
import unnamed.jv1;
import unnamed.k90;
import unnamed.kv1;
import unnamed.ov1;

public class PlayQueueDialogFragment extends BaseFragment implements OnItemMoveListener {
   public PlayQueueAdapter adapter;
   public ProgressDialog dialog;
   public i31 itemTouchHelper;
   public LinearLayoutManager layoutManager;
   public ArrayList songs;
   public Toolbar toolbar;
   public boolean isActive;
   public boolean isInMediaView;
   public BroadcastReceiver receiver;

   @Override
   public final void A(Bundle savedInstanceState) {
      super.A(savedInstanceState);
      this.songs = new ArrayList();
      this.adapter = new PlayQueueAdapter(this, this, this, this.n());
      this.adapter.items = this.songs;
      this.isInMediaView = this.l() instanceof MediaViewActivity;
   }

   @Override
   public final View B(LayoutInflater inflater, ViewGroup vg) {
      Dialog currentDialog = this.z0;
      if (currentDialog != null) {
         currentDialog.setOnShowListener(new BottomSheetShowListener(this, 4));
      }

      return null;
   }

   @Override
   public final void C() {
      this.isActive = false;
      this.V = true;
      if (this.isInMediaView) {
         ActionLogger.sendAction(this.n(), "action_update_media");
      }

   }

   @Override
   public final void G() {
      this.V = true;
      if (this.receiver != null) {
         Context context = this.n();
         if (context != null) {
            context.getApplicationContext().unregisterReceiver(this.receiver);
         }

         this.receiver = null;
      }
   }

   @Override
   public final void H() {
      this.V = true;
      Context context = this.n();
      if (context != null) {
         this.receiver = new FragmentPlay$2(this);
         IntentFilter filter = new IntentFilter();
         filter.addAction("my.action.ACTIVITY");
         AdLog.registerReceiver(context.getApplicationContext(), this.receiver, filter, 4);
      }

      if (this.adapter != null && this.adapter.isSelectionMode()) {
         this.updateSelectionUi();
      }

      this.onPlaylistChanged();
   }

   @Override
   public final Dialog V(Bundle savedInstanceState) {
      this.isActive = true;
      this.dialog = new ProgressDialog(this.n(), R.style.BottomSheetDialogTheme);
      ov1 dispatcher = this.dialog.b();
      ToolbarMenuListener callback = new ToolbarMenuListener(4, this);
      kv1 cancellable = new kv1(callback, null);
      jv1 registration = new jv1(callback, cancellable);
      callback.a.add(registration);
      BufferHolder.g(dispatcher.b().c, registration);
      this.dialog.requestWindowFeature(1);
      this.dialog.setContentView(R.layout.dialog_fragment_list_play);
      this.toolbar = (Toolbar)this.dialog.findViewById(R.id.toolBar);
      if (this.adapter != null) {
         ThemeColors themeColors = ThemeColors.getInstance(this.n());
         this.toolbar.getMenu().add(0, 1, 0, this.r(R.string.add)).setIcon(ActivityUtils.getTintedDrawable(this.n(), R.drawable.ic_add_song_list_play, ThemeColors.getInstance(this.n()).getTextColor())).setShowAsAction(2);
         this.toolbar.getMenu().add(0, 2, 0, this.r(R.string.select)).setIcon(ActivityUtils.getTintedDrawable(this.n(), R.drawable.ic_menu_selection, themeColors.getTextColor())).setShowAsAction(2);
         this.toolbar.setTitleTextColor(themeColors.getTextColor());
         this.toolbar.setOnMenuItemClickListener(new MenuItemClickHandler(23, this));
      }

      ImageView backgroundView = (ImageView)this.dialog.findViewById(R.id.imageViewBG);
      this.layoutManager = new LinearLayoutManager(1);
      RecyclerView recyclerView = (RecyclerView)this.dialog.findViewById(R.id.recyclerView);
      recyclerView.setLayoutManager(this.layoutManager);
      recyclerView.setHasFixedSize(true);
      recyclerView.setItemAnimator(new k90());
      this.itemTouchHelper = new i31(new ItemTouchCallback(this, 0));
      this.itemTouchHelper.i(recyclerView);
      recyclerView.setAdapter(this.adapter);
      recyclerView.setNestedScrollingEnabled(true);
      ((FastScroller)this.dialog.findViewById(R.id.fast_scroller)).setRecyclerView(recyclerView);
      (new AppStateHolder(this.n(), backgroundView, 0)).load();
      this.reloadPlaylist();
      return this.dialog;
   }

   public final void reloadPlaylist() {
      if (this.adapter != null) {
         QueueManager queueManager = QueueManager.getInstance(this.n());
         ArrayList playlist;
         synchronized(queueManager.lock) {
            playlist = queueManager.playlist;
         }

         this.songs = playlist;
         this.adapter.items = this.songs;
         int currentPosition = QueueManager.getInstance(this.n()).getCurrentPosition();
         this.adapter.currentPosition = currentPosition;
         if (this.adapter.isSelectionMode()) {
            this.updateSelectionUi();
         } else {
            this.updateTitle();
         }

         this.adapter.e();
         (new Handler()).postDelayed(new DelayedTask(currentPosition, 3, this), 200L);
      }
   }

   public final void updateSelectionUi() {
      if (this.adapter != null) {
         this.dialog.setCancelable(false);
         SelectionState selection = this.adapter.selection;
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
            selectItem.setTitle(this.r(R.string.cancel)).setIcon(ActivityUtils.getTintedDrawable(this.n(), R.drawable.ic_remove_bg_oval, ThemeColors.getInstance(this.n()).getTextColor())).setShowAsAction(2);
         }

         this.toolbar.setTitle(TextFormat.formatNumber(selectedCount) + " / " + TextFormat.formatNumber(this.songs.size()));
      }
   }

   public final void exitSelectionMode() {
      if (this.adapter != null) {
         this.dialog.setCancelable(true);
         MenuItem addItem = this.toolbar.getMenu().findItem(1);
         addItem.setEnabled(true);
         Drawable icon = addItem.getIcon();
         if (icon != null) {
            icon.setAlpha(255);
         }

         this.toolbar.getMenu().findItem(2).setTitle(this.r(R.string.select)).setIcon(ActivityUtils.getTintedDrawable(this.n(), R.drawable.ic_menu_selection, ThemeColors.getInstance(this.n()).getTextColor())).setShowAsAction(2);
         PlayQueueAdapter queueAdapter = this.adapter;
         SelectionState selection = queueAdapter.selection;
         LinkedHashMap selectedItems = selection.selectedItems;
         if (selectedItems != null) {
            selectedItems.clear();
            selection.selectedItems = null;
         }

         queueAdapter.e();
         this.updateTitle();
      }
   }

   public final void updateTitle() {
      this.toolbar.setTitle(TextFormat.formatNumber(QueueManager.getInstance(this.n()).getCurrentPosition() + 1) + "/" + TextFormat.formatCount(this.n(), this.songs.size()));
   }

   public final void onPlaylistChanged() {
      if (this.adapter != null) {
         this.adapter.currentPosition = QueueManager.getInstance(this.n()).getCurrentPosition();
         this.adapter.e();
         if (!this.adapter.isSelectionMode()) {
            this.updateTitle();
         }
      }

   }

   @Override
   public final void onItemMove(int fromPosition, int toPosition) {
      if (this.adapter != null && fromPosition >= 0 && toPosition >= 0) {
         QueueManager queueManager = QueueManager.getInstance(this.n());
         synchronized(queueManager.lock) {
            if (fromPosition >= 0 && fromPosition < queueManager.playlist.size() && toPosition >= 0 && toPosition < queueManager.playlist.size()) {
               // Keep the current position on the same song after the swap
               int currentPosition = queueManager.getCurrentPosition();
               if (fromPosition == currentPosition) {
                  queueManager.setCurrentPosition(toPosition);
               } else if (toPosition == currentPosition) {
                  queueManager.setCurrentPosition(fromPosition);
               }

               Collections.swap(queueManager.playlist, fromPosition, toPosition);
               queueManager.notifyQueueChanged();
            }
         }

         this.adapter.currentPosition = queueManager.getCurrentPosition();
         this.adapter.a.c(fromPosition, toPosition);
         this.updateTitle();
      }

   }
}
