/*
 * Opens a web page, a search URL by default, with JavaScript on, and watches the clipboard while
 * it is open. Each time new text is copied, it appears in a lyrics edit dialog tied to the song id
 * from the intent. finishWithLyrics hands lyrics and song id back to the caller, or cancels when
 * no lyrics are given. The clipboard listener added in onCreate is removed in onDestroy.
 */
package com.cytatia.mediaplayer.music.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.cytatia.mediaplayer.music.R;

import unnamed.ActivityUtils;
import unnamed.ThemeColors;
import unnamed.MultiActionListener;
import unnamed.ClickListener;
import unnamed.ToolbarMenuListener;
import unnamed.LyricsDialogCancelListener;
import unnamed.EditLyricsDialog;
import unnamed.LyricsWebViewClient;
import unnamed.LocaleHelper;

public class WebSearchLyricsActivity extends AppCompatActivity implements ClipboardManager.OnPrimaryClipChangedListener
{
	public static final int DEFAULT_SONG_ID = 0;

	public WebView webView;

	public ClipboardManager clipboardManager;

	/**
	 * Taken from the "key_id_song" extra; getLong gives 0 when that extra is absent.
	 */
	public long songId;

	/**
	 * The last clipboard text shown, so copying the same text again does not reopen the dialog.
	 */
	public CharSequence lastClipText;

	public EditLyricsDialog lyricsDialog;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		LocaleHelper.apply(this);
		// The theme is set before super.onCreate and before setContentView so that the views take
		// its styles.
		this.setTheme(ThemeColors.getInstance(this).getThemeResId());
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_web_search_lyrics);
		ActivityUtils.setupWindow(this);

		ImageButton buttonCancel = this.findViewById(R.id.button_cancel);
		buttonCancel.setOnClickListener(new ClickListener(13, this));
		this.webView = this.findViewById(R.id.web_view);
		Bundle extras = this.getIntent().getExtras();

		if(extras != null)
		{
			// The default URL is used only when "key_url" is missing from the extras.
			String url = extras.getString("key_url", "https://www.google.com/search?q=");
			this.songId = extras.getLong("key_id_song");
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new LyricsWebViewClient());
			webView.loadUrl(url);
			this.clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			this.clipboardManager.addPrimaryClipChangedListener(this);
			getOnBackPressedDispatcher().addCallback(this, new ToolbarMenuListener(12, this));
		}
		else
		{
			// Without extras the screen closes at once with RESULT_CANCELED; no clipboard listener
			// or back callback is registered.
			finishWithLyrics(null);
		}
	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();

		// The dialog is cancelled so no window is left open after the activity is gone. The
		// clipboard manager stays null when the activity finished early for lack of extras.
		if(this.webView != null)
		{
			webView.destroy();
		}

		if(this.lyricsDialog != null)
		{
			this.lyricsDialog.cancel();
			this.lyricsDialog = null;
		}

		if(this.clipboardManager != null)
		{
			this.clipboardManager.removePrimaryClipChangedListener(this);
		}
	}

	@Override
	public final void onPrimaryClipChanged()
	{
		// Only the text of the first clip item is read; non-text clips are ignored.
		ClipData clipData = this.clipboardManager.getPrimaryClip();

		if(clipData != null && clipData.getItemCount() > 0)
		{
			ClipData.Item item = clipData.getItemAt(0);

			if(item != null)
			{
				CharSequence text = item.getText();

				// Only update dialog if text is new and not null
				if(text != null && !text.equals(this.lastClipText))
				{
					this.lastClipText = text;

					// Reuse existing dialog if it is showing
					if(this.lyricsDialog != null && this.lyricsDialog.isShowing())
					{
						this.lyricsDialog.lyricsView.setText(this.lastClipText);
					}
					else
					{
						this.lyricsDialog = new EditLyricsDialog(this);
						this.lyricsDialog.titleView.setText(this.getString(R.string.lyrics));
						this.lyricsDialog.lyricsView.setText(this.lastClipText);
						// The dialog receives the song id, and its result goes to listener 22;
						// cancelling it is handled by LyricsDialogCancelListener.
						this.lyricsDialog.songId = this.songId;
						this.lyricsDialog.listener = new MultiActionListener(22, this);
						this.lyricsDialog.setOnCancelListener(new LyricsDialogCancelListener(this));
						this.lyricsDialog.show();
					}
				}
			}
		}
	}

	public final void finishWithLyrics(CharSequence lyrics)
	{
		// Null or empty lyrics give RESULT_CANCELED with no data. Otherwise the lyrics and song id
		// are returned under "key_lyrics" and "key_id_song".
		if(TextUtils.isEmpty(lyrics))
		{
			this.setResult(RESULT_CANCELED);
		}
		else
		{
			Intent intent = new Intent();
			intent.putExtra("key_lyrics", lyrics);
			intent.putExtra("key_id_song", this.songId);
			this.setResult(RESULT_OK, intent);
		}

		finish();
	}
}
