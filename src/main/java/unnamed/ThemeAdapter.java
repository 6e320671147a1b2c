/*
 * Serves two lists, chosen by constructor. In view type 0 it is a folder path bar: items are
 * Files, and selected is the activity used for styling. In view type 1 it is a grid of theme
 * backgrounds: items are WallpaperItems, and selected is the chosen theme's key, starting as "no".
 * Theme previews come from a drawable, the memory cache or a background BitmapLoadTask.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.mediaplayer.music.R;

import java.io.File;
import java.util.ArrayList;

public final class ThemeAdapter extends RecyclerView.Adapter<ItemViewHolder> {
   // The folder tab's FolderBrowser (path bar) or the Themes screen (an ItemClickListener).
   public final Object host;
   /**
    * 0 for the path bar and 1 for theme backgrounds. It is fixed per constructor and picks both
    * the holder type and the binding.
    */
   public final int viewType;
   /**
    * The path-bar constructor leaves this null, so it must be assigned before the list is laid
    * out.
    */
   public ArrayList items;
   /**
    * Holds a Context in path mode or a String key in theme mode. The cast made when reading it
    * depends on viewType.
    */
   public Object selected;

   public ThemeAdapter(FolderBrowser browser, FragmentActivity activity) {
      this.viewType = 0;
      this.selected = activity;
      this.host = browser;
   }

   public ThemeAdapter(Context context, ArrayList items) {
      this.viewType = 1;
      this.selected = "no";
      this.items = items;
      // The context must implement ItemClickListener, or construction fails with a
      // ClassCastException.
      this.host = (ItemClickListener) context;
   }

   @Override
   public int getItemCount() {
      // Both view types count the same items list.
      switch (this.viewType) {
         case 0:
            return this.items.size();
         default:
            return this.items.size();
      }
   }

   @Override
   public void onBindViewHolder(ItemViewHolder holder, int position) {
      switch (this.viewType) {
         case 0:
            TextView pathText = ((PathViewHolder)holder).pathText;
            // The path bar's items are the folders from the root down to the current one.
            pathText.setText(((File)this.items.get(position)).getName());
            // The last entry is the current folder, so it is styled differently from its parents.
            if (position == this.items.size() - 1) {
               ActivityUtils.stylePathCurrent((Context)this.selected, pathText);
            } else {
               ActivityUtils.stylePathParent((Context)this.selected, pathText);
            }
            break;
         default:
            ThemeViewHolder themeHolder = (ThemeViewHolder)holder;
            WallpaperItem background = (WallpaperItem)this.items.get(position);
            int type = background.type;
            View badge = themeHolder.typeBadge;
            // The badge shows only for type 3. It is made invisible rather than gone, so every
            // cell keeps the same layout.
            if (type == 3) {
               badge.setVisibility(View.VISIBLE);
            } else {
               badge.setVisibility(View.INVISIBLE);
            }

            String key = background.key;
            // The holder keeps the item's path, resource, key and type, so its background task and
            // clicks can use them without the list.
            themeHolder.payload = background.path;
            ImageView preview = themeHolder.previewImage;
            int imageRes = themeHolder.imageRes = background.drawableRes;
            themeHolder.key = key;
            themeHolder.type = type;
            // Type 0 themes are bundled drawables and are set directly. Other types are read from
            // the memory cache under "bg_theme_" plus the key, or else loaded in the background.
            if (type == 0) {
               preview.setImageResource(imageRes);
            } else {
               Bitmap bitmap = ActivityHolder.getInstance().getBitmap("bg_theme_".concat(key));
               if (bitmap != null) {
                  preview.setImageBitmap(bitmap);
               } else {
                  Preconditions.executor().execute(new BitmapLoadTask(themeHolder));
               }
            }

            // Marks the cell whose key matches the selected key. Before anything is chosen, the
            // key is compared with "no".
            if (key.equals((String)this.selected)) {
               themeHolder.selectedIcon.setImageResource(R.drawable.ic_selected_theme);
            } else {
               themeHolder.selectedIcon.setImageDrawable(null);
            }
      }
   }

   @Override
   public ItemViewHolder onCreateViewHolder(ViewGroup parent, int type) {
      ItemViewHolder holder;
      switch (this.viewType) {
         case 0:
            holder = new PathViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_bar_path_folder, parent, false));
            break;
         default:
            holder = new ThemeViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_item_theme_bg, parent, false));
      }

      return holder;
   }
}
