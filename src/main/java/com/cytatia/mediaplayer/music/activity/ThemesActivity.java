/*
 * Lets the user pick a background wallpaper, one of eight colour styles, a background brightness,
 * and the order and visibility of six category tabs. onCreate reads the saved choices from
 * ThemeColors preferences, fills the colour menu and the tab list, and shows the background,
 * either directly from a built-in index or through a loader run on another thread. Colour,
 * brightness and wallpaper choices are written to preferences as soon as they are made. The tab
 * order is written only by saveAndFinish, and only when hasChanges is set. resultCode becomes
 * RESULT_OK once the background cache is cleared or a tab slot differs from its saved value, and
 * it is returned when the screen closes.
 */
package com.cytatia.mediaplayer.music.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.customview.CustomSeekBarHorizontal;
import com.cytatia.mediaplayer.music.customview.MenuColor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ThemeTabsAdapter;
import unnamed.TabItem;
import unnamed.WallpaperItem;
import unnamed.MultiTypeWrapper;
import unnamed.ActionRunnable;
import unnamed.ActivityUtils;
import unnamed.ThemeColors;
import unnamed.ActionHandler;
import unnamed.ItemTouchCallback;
import unnamed.PermissionDialog;
import unnamed.ColorThemeItem;
import unnamed.ClickListener;
import unnamed.ActivityHolder;
import unnamed.ToolbarMenuListener;
import unnamed.ItemClickListener;
import unnamed.CrashlyticsWrapper;
import unnamed.ThemeLoader;
import unnamed.ItemMoveListener;
import unnamed.ThemeAdapter;
import unnamed.LocaleHelper;
import unnamed.ThemesActivityCallback;
import unnamed.TabDragStartListener;

public class ThemesActivity extends AppCompatActivity implements ItemClickListener, ItemMoveListener
{
	/**
	 * Means "no built-in background": a backgroundResourceId of 0 makes the wallpaper load on
	 * another thread. It is also the default for the integer preference reads in onCreate.
	 */
	public static final int BACKGROUND_NONE = 0;
	/**
	 * Set by onItemMove and resetToDefaults; saveAndFinish writes the tab slots only while this is
	 * true.
	 */
	public boolean hasChanges = false;
	/**
	 * Returned by setResult in saveAndFinish; stays RESULT_CANCELED unless a theme change or a tab
	 * change switches it to RESULT_OK.
	 */
	public int resultCode = RESULT_CANCELED;
	
	/**
	 * Registered in the constructor with callback 0; onItemClick and openImagePicker launch
	 * image-pick intents on it.
	 */
	public final ActivityResultLauncher<Intent> imagePickerLauncher;
	public final ActivityResultLauncher<Intent> contentPickerLauncher;

	public final ActivityResultLauncher<Intent> permissionLauncher;

	public final Object backgroundLock = new Object();
	public Toolbar toolbar;
	public RecyclerView recyclerView;

	public ThemeTabsAdapter backgroundAdapter;
	public TextView brightnessLabel;
	public ImageView backgroundImage;
	public Button resetButton;
	public CustomSeekBarHorizontal brightnessSeekBar;
	public MenuColor colorMenu;
	public ItemTouchHelper itemTouchHelper;
	/**
	 * Tab type per slot as read in onCreate from "id_add_fragment_0" to "_5" (the default is the
	 * slot index, and -1 marks a hidden tab); saveAndFinish compares new slots against it.
	 */
	public int[] savedWallpaperIds;
	/**
	 * Index 1 to 20 of a built-in background for getBackgroundDrawableRes, or BACKGROUND_NONE.
	 */
	public int backgroundResourceId;
	/**
	 * Seek bar value from 0 to 255, used as the alpha of the dimming colour filter.
	 */
	public int brightnessProgress;
	public int colorFilter;
	public int mediaViewFilterColor;
	public int tabLayoutColor;
	/**
	 * The six category tabs in display order: enabled tabs first in saved order, then hidden ones.
	 */
	public ArrayList<TabItem> backgroundItems;
	public ArrayList<WallpaperItem> wallpaperItems;
	/**
	 * Its selected key marks the current wallpaper; onItemClick compares it and resetToDefaults
	 * checks it for null.
	 */
	public ThemeAdapter backgroundPrefs;
	/**
	 * Colour style 0 to 7; styles 6 and 7 switch the filters to a white base and the status bar
	 * flag to true.
	 */
	public int selectedThemeStyle;
	
	/**
	 * The three launchers are registered here because the Activity Result API requires
	 * registration before the activity is started; each gets its own callback number (0, 1, 2).
	 */
	public ThemesActivity()
	{
		ActivityResultContracts.StartActivityForResult contract1 = new ActivityResultContracts.StartActivityForResult();
		this.imagePickerLauncher = this.registerForActivityResult(contract1, new ThemesActivityCallback(this, 0));
		ActivityResultContracts.StartActivityForResult contract2 = new ActivityResultContracts.StartActivityForResult();
		this.contentPickerLauncher = this.registerForActivityResult(contract2, new ThemesActivityCallback(this, 1));
		ActivityResultContracts.StartActivityForResult contract3 = new ActivityResultContracts.StartActivityForResult();
		this.permissionLauncher = this.registerForActivityResult(contract3, new ThemesActivityCallback(this, 2));
	}
	
	/**
	 * Inverse of the drawable-to-index chain in onItemClick. Any id outside 1 to 20, including 0,
	 * falls back to bg_r_1, so applyBackground always has an image to show.
	 */
	public static int getBackgroundDrawableRes(int id)
	{
		switch(id)
		{
			case 1:
			{
				return R.drawable.bg_r_1;
			}
			case 2:
			{
				return R.drawable.bg_r_2;
			}
			case 3:
			{
				return R.drawable.bg_r_3;
			}
			case 4:
			{
				return R.drawable.bg_r_4;
			}
			case 5:
			{
				return R.drawable.bg_r_5;
			}
			case 6:
			{
				return R.drawable.bg_r_6;
			}
			case 7:
			{
				return R.drawable.bg_r_7;
			}
			case 8:
			{
				return R.drawable.bg_r_8;
			}
			case 9:
			{
				return R.drawable.bg_r_9;
			}
			case 10:
			{
				return R.drawable.bg_r_10;
			}
			case 11:
			{
				return R.drawable.bg_r_11;
			}
			case 12:
			{
				return R.drawable.bg_r_12;
			}
			case 13:
			{
				return R.drawable.bg_r_13;
			}
			case 14:
			{
				return R.drawable.bg_r_14;
			}
			case 15:
			{
				return R.drawable.bg_r_15;
			}
			case 16:
			{
				return R.drawable.bg_r_16;
			}
			case 17:
			{
				return R.drawable.bg_r_17;
			}
			case 18:
			{
				return R.drawable.bg_r_18;
			}
			case 19:
			{
				return R.drawable.bg_r_19;
			}
			case 20:
			{
				return R.drawable.bg_r_20;
			}
			default:
			{
				return R.drawable.bg_r_1;
			}
		}
	}
	
	/**
	 * The style indexes colorMenu.adapter.items, so it must be one of the eight items added in
	 * onCreate (0 to 7).
	 */
	public final void applyColorTheme(int style)
	{
		selectedThemeStyle = style;
		colorMenu.setSelection(style);
		colorMenu.adapter.notifyDataSetChanged();

		// The item's colour resources are resolved to colour ints here, so the preferences hold
		// final colours rather than resource ids.
		ColorThemeItem background = (ColorThemeItem) ((ArrayList) colorMenu.adapter.items).get(style);
		ThemeColors themeColors = ThemeColors.getInstance(this);

		themeColors.prefs.edit()
			.putInt("color_theme", getColor(background.themeColorRes))
			.putInt("color_accent", getColor(background.accentColorRes))
			.putInt("color_unselected", getColor(background.unselectedColorRes))
			.putInt("style_themes", background.style)
			.apply();

		// The three cached colours in ThemeColors are zeroed right after the new values are
		// written.
		themeColors.cachedThemeColor = 0;
		themeColors.cachedAccentColor = 0;
		themeColors.cachedUnselectedColor = 0;

		// Only styles 6 and 7 pass true.
		ActivityUtils.applyStatusBarTheme(this, background.style >= 6);

		// Brightness restarts with each style: 102 for styles 6 and 7, which the label shows as
		// 40%, and 0 for the others.
		brightnessProgress = (selectedThemeStyle >= 6) ? 102 : 0;

		// Must run before saveThemeSettings, because it computes the three colours that
		// saveThemeSettings stores.
		updateColorFilters();
		saveThemeSettings();
		brightnessSeekBar.setProgress(brightnessProgress);
		refreshViewColors();
		// Drops the cached background bitmaps and marks the result RESULT_OK, so the caller sees
		// that the theme changed.
		clearBackgroundCache();
	}

	public final void refreshViewColors()
	{
		ThemeColors themeColors = ThemeColors.getInstance(this);
		int textColor = themeColors.getTextColor();
		int accentColor = themeColors.getAccentColor();
		int themeColor = themeColors.getNeutralColor();
		// The track uses the neutral colour at alpha 150 of 255, and the progress part uses the
		// accent colour.
		brightnessSeekBar.trackPaint.setColor(ColorUtils.setAlphaComponent(themeColor, 150));
		brightnessSeekBar.progressPaint.setColor(accentColor);
		brightnessSeekBar.invalidate();

		ActionBar actionBar = this.getSupportActionBar();
		if(actionBar != null)
		{
			actionBar.setHomeAsUpIndicator(ActivityUtils.getTintedDrawable(this, R.drawable.ic_backperssed, textColor));
			this.toolbar.setTitleTextColor(themeColors.getTextColor());
		}

		brightnessLabel.setTextColor(textColor);
		((TextView) this.findViewById(R.id.text_theme)).setTextColor(textColor);
		((TextView) this.findViewById(R.id.text_edit_tabs)).setTextColor(textColor);
		((TextView) this.findViewById(R.id.text_color)).setTextColor(textColor);

		resetButton.setTextColor(textColor);
		Drawable drawable = ActivityUtils.getTintedDrawable(this, R.drawable.ic_button_refresh, textColor);
		resetButton.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);

		// onCreate calls this before backgroundAdapter is created, so the adapter can still be
		// null here.
		if(backgroundAdapter != null)
		{
			backgroundAdapter.notifyDataSetChanged();
		}
	}

	public final void updateBrightnessLabel()
	{
		// Truncates to a whole percent: 102 gives 0.4 × 100 = 40, 128 gives 50.19 and shows 50,
		// and 255 gives 100.
		int brightnessPercent = (int) ((brightnessProgress / 255.0F) * 100);
		String title = this.getResources().getString(R.string.background_brightness) + " " + String.format(Locale.getDefault(), "%d", brightnessPercent) + "%";
		brightnessLabel.setText(title);
	}

	/**
	 * Maps tab types 0 to 5 to their titles; any other type yields null.
	 */
	public final String getCategoryTitle(int type)
	{
		if(type == 0)
		{
			return getString(R.string.songs);
		}
		else if(type == 1)
		{
			return getString(R.string.artists);
		}
		else if(type == 2)
		{
			return getString(R.string.albums);
		}
		else if(type == 3)
		{
			return getString(R.string.playlists);
		}
		else if(type == 4)
		{
			return getString(R.string.genres);
		}
		else if(type == 5)
		{
			return getString(R.string.folder);
		}
		
		return null;
	}
	
	public final void updateColorFilters()
	{
		// Worked case with style 0 and brightness 102: the base is black, the media view alpha is
		// min(102 + 90, 255) = 192, the tab layout alpha is a fixed 20, and the background filter
		// alpha is 102. At brightness 200 the media alpha caps at 255.
		int baseColor = (selectedThemeStyle >= 6) ? Color.WHITE : Color.BLACK;
		mediaViewFilterColor = ColorUtils.setAlphaComponent(baseColor, Math.max(0, Math.min(brightnessProgress + 90, 255)));
		tabLayoutColor = ColorUtils.setAlphaComponent(baseColor, 20);
		colorFilter = ColorUtils.setAlphaComponent(baseColor, Math.max(0, Math.min(brightnessProgress, 255)));
		backgroundImage.setColorFilter(colorFilter);
		// Keeps the percentage label in step with every filter change.
		updateBrightnessLabel();
	}

	@Override
	public final void onItemClick(int position)
	{
		WallpaperItem item = wallpaperItems.get(position);

		// A type 0 item opens an image picker. ACTION_PICK is tried first; if no app handles it or
		// the launch throws, openImagePicker retries with ACTION_GET_CONTENT.
		if(item.type == 0)
		{
			try
			{
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");

				if(intent.resolveActivity(getPackageManager()) != null)
				{
					imagePickerLauncher.launch(intent);
				}
				else
				{
					openImagePicker();
				}
			}
			catch(Exception e)
			{
				CrashlyticsWrapper.getInstance().recordException(e);
				openImagePicker();
			}
		}
		else if(!item.key.equals(backgroundPrefs.selected))
		{
			int drawableId = item.drawableRes;

			String key = item.key;

			// The colour style is chosen from the wallpaper drawable before anything is saved.
			// bg_r_6 appears only in the style 2 list; any drawable not listed gets style 0.
			// Because applyColorTheme resets brightness, a wallpaper change also resets it.
			if(drawableId == R.drawable.bg_23)
			{
				applyColorTheme(3);
			}
			else if(drawableId == R.drawable.bg_26)
			{
				applyColorTheme(4);
			}
			else if(drawableId == R.drawable.bg_24)
			{
				applyColorTheme(5);
			}
			else if(drawableId == R.drawable.bg_r_6
					|| drawableId == R.drawable.bg_r_8
					|| drawableId == R.drawable.bg_r_9
					|| drawableId == R.drawable.bg_r_10
					|| drawableId == R.drawable.bg_25
					|| drawableId == R.drawable.bg_22
					|| drawableId == R.drawable.bg_27)
			{
				applyColorTheme(2);
			}
			else if(drawableId == R.drawable.bg_r_19
					|| drawableId == R.drawable.bg_r_20)
			{
				applyColorTheme(7);
			}
			else
			{
				applyColorTheme(0);
			}

			// The selected key is stored so the choice survives the screen, and backgroundPrefs is
			// updated so the list redraws its selection mark.
			SharedPreferences.Editor editor = ThemeColors.getInstance(this).prefs.edit();
			editor.putString("key_selected_background_theme", key);
			editor.apply();

			backgroundPrefs.selected = key;
			backgroundPrefs.notifyDataSetChanged();

			// Built-in backgrounds are stored by index; 0 means a wallpaper that has to be loaded
			backgroundResourceId = BACKGROUND_NONE;

			if(drawableId == R.drawable.bg_r_1)
			{
				backgroundResourceId = 1;
			}
			else if(drawableId == R.drawable.bg_r_2)
			{
				backgroundResourceId = 2;
			}
			else if(drawableId == R.drawable.bg_r_3)
			{
				backgroundResourceId = 3;
			}
			else if(drawableId == R.drawable.bg_r_4)
			{
				backgroundResourceId = 4;
			}
			else if(drawableId == R.drawable.bg_r_5)
			{
				backgroundResourceId = 5;
			}
			else if(drawableId == R.drawable.bg_r_6)
			{
				backgroundResourceId = 6;
			}
			else if(drawableId == R.drawable.bg_r_7)
			{
				backgroundResourceId = 7;
			}
			else if(drawableId == R.drawable.bg_r_8)
			{
				backgroundResourceId = 8;
			}
			else if(drawableId == R.drawable.bg_r_9)
			{
				backgroundResourceId = 9;
			}
			else if(drawableId == R.drawable.bg_r_10)
			{
				backgroundResourceId = 10;
			}
			else if(drawableId == R.drawable.bg_r_11)
			{
				backgroundResourceId = 11;
			}
			else if(drawableId == R.drawable.bg_r_12)
			{
				backgroundResourceId = 12;
			}
			else if(drawableId == R.drawable.bg_r_13)
			{
				backgroundResourceId = 13;
			}
			else if(drawableId == R.drawable.bg_r_14)
			{
				backgroundResourceId = 14;
			}
			else if(drawableId == R.drawable.bg_r_15)
			{
				backgroundResourceId = 15;
			}
			else if(drawableId == R.drawable.bg_r_16)
			{
				backgroundResourceId = 16;
			}
			else if(drawableId == R.drawable.bg_r_17)
			{
				backgroundResourceId = 17;
			}
			else if(drawableId == R.drawable.bg_r_18)
			{
				backgroundResourceId = 18;
			}
			else if(drawableId == R.drawable.bg_r_19)
			{
				backgroundResourceId = 19;
			}
			else if(drawableId == R.drawable.bg_r_20)
			{
				backgroundResourceId = 20;
			}

			// The value comes first and the preference key second.
			ThemeColors.getInstance(this).setInt(this.backgroundResourceId, "id_background_resource_v2");

			// A built-in index is shown at once. Otherwise the item is handed to a task on a fresh
			// thread pool; shutdown after execute still lets that task run to the end.
			if(backgroundResourceId != BACKGROUND_NONE)
			{
				applyBackground(null);
			}
			else
			{
				ExecutorService service = Executors.newCachedThreadPool();
				service.execute(new ActionRunnable(17, this, item));
				service.shutdown();
			}
		}
	}

	@Override
	public final void onItemLongClick(View view, int position)
	{
		
	}
	
	@Override
	public final void onItemMove(int fromPosition, int toPosition)
	{
		// A move whose target slot holds a hidden tab is ignored; otherwise the two entries swap,
		// the adapter animates the move, and the order is marked for saving.
		if(!backgroundItems.get(toPosition).enabled)
		{return;}
		Collections.swap(backgroundItems, fromPosition, toPosition);
		backgroundAdapter.notifyItemMoved(fromPosition, toPosition);
		hasChanges = true;
	}
	
	public final void onDeleteItem(int position)
	{
		// Asks for confirmation first. Cancel has no listener, and only the delete button runs the
		// action for this position.
		PermissionDialog dialog = new PermissionDialog(this);
		dialog.setContent(getString(R.string.delete) + " " + getString(R.string.wallpapers), getString(R.string.do_you_want_delete_wallpaper), true);
		dialog.setNegativeButton(this.getString(R.string.cancel), null);
		dialog.setPositiveButton(R.drawable.ic_button_delete, this.getString(R.string.delete), new ActionHandler(position, 17, this));
		dialog.show();
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		// Applied before super.onCreate so the inflated layout uses the chosen language.
		LocaleHelper.apply(this);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_themes);
		this.toolbar = this.findViewById(R.id.toolBar);
		this.setSupportActionBar(toolbar);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setTitle(this.getString(R.string.themes));
		brightnessLabel = this.findViewById(R.id.textChangerBG);
		backgroundImage = this.findViewById(R.id.imageBackground);
		recyclerView = this.findViewById(R.id.recyclerView);
		colorMenu = this.findViewById(R.id.menu_color);
		
		ThemeColors themeColors = ThemeColors.getInstance(this);
		backgroundResourceId = themeColors.prefs.getInt("id_background_resource_v2", BACKGROUND_NONE);
		colorFilter = themeColors.prefs.getInt("theme_color_filter_background", BACKGROUND_NONE);
		brightnessProgress = themeColors.prefs.getInt("progress_color_background_2", BACKGROUND_NONE);
		
		// Six tab slots. An unset slot defaults to its own index, so with nothing saved the tabs
		// appear as 0 to 5 in order.
		this.savedWallpaperIds = new int[6];

		for(int i = 0; i < 6; i++)
		{
			this.savedWallpaperIds[i] = themeColors.prefs.getInt("id_add_fragment_" + i, i);
		}
		
		selectedThemeStyle = themeColors.prefs.getInt("style_themes", BACKGROUND_NONE);
		ActivityUtils.setupWindow(this);
		
		// The selection is set before the items are added; applyColorTheme later reads items by
		// position, so each item must be added at the position equal to its style.
		colorMenu.setSelection(selectedThemeStyle);
		colorMenu.setOnItemListener(new ThemesActivityCallback(this, 3));
		updateBrightnessLabel();
		colorMenu.addItem(new ColorThemeItem(0, R.color.color_theme_0, R.color.color_accent_0, R.color.color_unselected_0));
		colorMenu.addItem(new ColorThemeItem(1, R.color.color_theme_1, R.color.color_accent_1, R.color.color_unselected_1));
		colorMenu.addItem(new ColorThemeItem(2, R.color.color_theme_2, R.color.color_accent_2, R.color.color_unselected_2));
		colorMenu.addItem(new ColorThemeItem(3, R.color.color_theme_3, R.color.color_accent_3, R.color.color_unselected_3));
		colorMenu.addItem(new ColorThemeItem(4, R.color.color_theme_4, R.color.color_accent_4, R.color.color_unselected_4));
		colorMenu.addItem(new ColorThemeItem(5, R.color.color_theme_5, R.color.color_accent_5, R.color.color_unselected_5));
		colorMenu.addItem(new ColorThemeItem(6, R.color.color_theme_6, R.color.color_accent_6, R.color.color_unselected_6));
		colorMenu.addItem(new ColorThemeItem(7, R.color.color_theme_7, R.color.color_accent_7, R.color.color_unselected_7));
		colorMenu.adapter.notifyDataSetChanged();
		
		// With a built-in index the background is shown here; otherwise ThemeLoader task 1 runs on
		// another thread.
		if(backgroundResourceId != BACKGROUND_NONE)
		{
			applyBackground(null);
		}
		else
		{
			ExecutorService service = Executors.newCachedThreadPool();
			service.execute(new ThemeLoader(this, 1));
			service.shutdown();
		}
		
		this.brightnessSeekBar = findViewById(R.id.seekBarChangerBG);
		// A maximum of 255 matches the 0 to 255 alpha range used in updateColorFilters.
		brightnessSeekBar.setMax(255L);
		brightnessSeekBar.setProgress(brightnessProgress);
		brightnessSeekBar.setOnChangeListener(new MultiTypeWrapper(19, this));
		resetButton = this.findViewById(R.id.buttonReset);
		resetButton.setOnClickListener(new ClickListener(12, this));
		// The wallpaper list is created empty before ThemeLoader task 2 is started on another
		// thread.
		wallpaperItems = new ArrayList<>();
		ExecutorService service = Executors.newCachedThreadPool();
		service.execute(new ThemeLoader(this, 2));
		service.shutdown();
		refreshViewColors();
		// Each tab is one sixth of the screen width, so all six fit across.
		final int itemWidth = this.getResources().getDisplayMetrics().widthPixels / 6;
		backgroundItems = new ArrayList<>();
		// The TreeSet keeps the hidden types in ascending order. Example: saved slots [2, 0, -1,
		// 1, -1, 3] give enabled tabs 2, 0, 1, 3 and then hidden tabs 4 and 5.
		TreeSet<Integer> missingTypes = new TreeSet<>();

		for(int i = 0; i < 6; i++)
		{
			missingTypes.add(i);
		}

		for(int i = 0; i < 6; i++)
		{
			int typeId = this.savedWallpaperIds[i];

			if(typeId >= 0)
			{
				backgroundItems.add(new TabItem(typeId, this.getCategoryTitle(typeId), true));
				missingTypes.remove(typeId);
			}
		}

		for(int typeId : missingTypes)
		{
			backgroundItems.add(new TabItem(typeId, this.getCategoryTitle(typeId), false));
		}

		backgroundAdapter = new ThemeTabsAdapter(backgroundItems, itemWidth, this);
		backgroundAdapter.dragHelper = new TabDragStartListener(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		recyclerView.setAdapter(backgroundAdapter);
		// The touch helper gives drags to onItemMove; the adapter's dragHelper starts drags.
		itemTouchHelper = new ItemTouchHelper(new ItemTouchCallback(this, 1));
		itemTouchHelper.attachToRecyclerView(recyclerView);
		// Back goes through a callback object here, while the toolbar Up button calls
		// saveAndFinish in onOptionsItemSelected.
		getOnBackPressedDispatcher().addCallback(this, new ToolbarMenuListener(11, this));
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		// Up saves and closes, but the item is still passed to super.
		if(item.getItemId() == android.R.id.home)
		{
			saveAndFinish();
		}

		return super.onOptionsItemSelected(item);
    }
	
	public final void openImagePicker()
	{
		// The fallback picker; a failure is only recorded, and no picker opens.
		try
		{
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			this.imagePickerLauncher.launch(intent);
		}
		catch(Exception e)
		{
			CrashlyticsWrapper.getInstance().recordException(e);
		}
	}
	
	public final void clearBackgroundCache()
	{
		ActivityHolder.getInstance().removeBitmap("bm_background_app");
		ActivityHolder.getInstance().removeBitmap("bm_background_app_blur");
		this.resultCode = RESULT_OK;
	}
	
	public final void saveAndFinish()
	{
		// backgroundItems must hold at least six entries. Slot i is saved as its tab's type, or -1
		// if that tab is hidden. Any slot that differs from savedWallpaperIds sets RESULT_OK; for
		// example, swapping the first two tabs saves slot 0 as 1 against a stored 0. A tab moved
		// away and back again saves the same values, so it leaves the result unchanged.
		if(this.hasChanges)
		{
			ThemeColors themeColors = ThemeColors.getInstance(this);
			SharedPreferences.Editor editor = themeColors.prefs.edit();

			for(int i = 0; i < 6; i++)
			{
				int savedId;

				if(backgroundItems.get(i).enabled)
				{
					savedId = backgroundItems.get(i).type;
				}
				else
				{
					savedId = -1;
				}

				editor.putInt("id_add_fragment_" + i, savedId);

				if(savedId != savedWallpaperIds[i])
				{
					this.resultCode = RESULT_OK;
				}
			}

			editor.apply();
		}

		// The result is set before finish so the caller receives it.
		setResult(resultCode);
		finish();
		overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
	}

	/**
	 * The reset button: the first built-in background, colour style 0 (brightness back to 0) and
	 * the six tabs in their first order, all shown.
	 */
	public final void resetToDefaults()
	{
		// The bg_1 wallpaper is re-selected only when backgroundPrefs exists and the list contains
		// it; its click already applies style 0. applyColorTheme(0) then runs in every case, which
		// also resets brightness.
		if(backgroundPrefs != null)
		{
			for(int i = 0; i < wallpaperItems.size(); i++)
			{
				if(wallpaperItems.get(i).drawableRes == R.drawable.bg_1)
				{
					onItemClick(i);
					break;
				}
			}
		}
		applyColorTheme(0);
		backgroundItems.clear();
		for(int i = 0; i < 6; i++)
		{
			backgroundItems.add(new TabItem(i, getCategoryTitle(i), true));
		}
		hasChanges = true;
		backgroundAdapter.notifyDataSetChanged();
	}

	public final void saveThemeSettings()
	{
		// Writes the brightness and the three colours last computed by updateColorFilters.
		ThemeColors.getInstance(this).prefs.edit().putInt("progress_color_background_2", brightnessProgress)
			.putInt("theme_color_filter_background", colorFilter)
			.putInt("color_background_tablayout", tabLayoutColor)
			.putInt("color_filter_media_view", mediaViewFilterColor).apply();
	}

	public final void applyBackground(Bitmap bitmap)
	{
		// Dark mode overrides any wallpaper with a solid colour and sets no filter. Otherwise a
		// given bitmap wins over the built-in index; with a null bitmap and index 0, bg_r_1 is
		// shown.
		boolean isDarkMode = ThemeColors.getInstance(this).prefs.getBoolean("dark_mode", false);

		if(isDarkMode)
		{
			this.backgroundImage.setImageDrawable(null);
			this.backgroundImage.setBackgroundColor(this.getColor(R.color.colorDarkMode));
		}
		else
		{
			backgroundImage.setColorFilter(colorFilter);

			if(bitmap != null)
			{
				this.backgroundImage.setImageBitmap(bitmap);
			}
			else
			{
				this.backgroundImage.setImageResource(getBackgroundDrawableRes(backgroundResourceId));
			}
		}
	}
}
