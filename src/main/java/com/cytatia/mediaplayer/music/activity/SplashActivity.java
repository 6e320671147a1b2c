/*
 * Shows a splash screen, runs a background loading task, then either opens DefaultActivity
 * directly or has AdManager show an ad before leaving. The adShown flag is the shared state: it is
 * restored from saved state, set once the next screen is opened, and set again on destroy, so
 * openNextScreen does nothing after the first call. The settings result, the permission result and
 * both dialog buttons all report back through SplashCallback, each with its own integer code. When
 * MyApplication.pendingTarget is non-empty and no ad was shown, the layout is never built and a
 * SplashTask is posted after 100 ms instead.
 */
package com.cytatia.mediaplayer.music.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;
import androidx.lifecycle.Lifecycle;

import com.cytatia.mediaplayer.music.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActivityUtils;
import unnamed.AdManager;
import unnamed.CrashlyticsWrapper;
import unnamed.LocaleHelper;
import unnamed.PermissionDialog;
import unnamed.SplashCallback;
import unnamed.SplashTask;
import unnamed.SplashTimer;
import unnamed.ToolbarMenuListener;

public class SplashActivity extends AppCompatActivity {
  public static final int DEFAULT_STATE;

  static {
    DEFAULT_STATE = 0;
  }

  public SplashTimer countDownTimer;
  public ProgressBar progressBar;
  public boolean openDirectly = false;
  public boolean adShown = false;
  public boolean permissionAsked = false;
  public long startTime = 0;
  public final ActivityResultLauncher<android.content.Intent> settingsLauncher;
  public final ActivityResultLauncher<String> permissionLauncher;

  @SuppressWarnings("unchecked")
  public SplashActivity() {
    ActivityResultContracts.StartActivityForResult settingsContract = new ActivityResultContracts.StartActivityForResult();
    // Registering in the constructor meets the rule that registerForActivityResult must run before
    // the activity reaches STARTED.
    this.settingsLauncher = registerForActivityResult(settingsContract, new SplashCallback(this, 1));
    ActivityResultContracts.RequestPermission permissionContract = new ActivityResultContracts.RequestPermission();
    this.permissionLauncher = registerForActivityResult(permissionContract, new SplashCallback(this, 2));
  }

  /**
   * adShown is set before branching, so only the first call on a live activity opens a screen or
   * an ad. A second call, for example from both the timer and the loading task, returns at the
   * guard.
   */
  public static void openNextScreen(SplashActivity splashActivity) {
    if (splashActivity.isFinishing() || splashActivity.isDestroyed() || splashActivity.adShown) {
      return;
    }
    splashActivity.adShown = true;
    splashActivity.progressBar.setVisibility(View.GONE);
    if (!splashActivity.openDirectly) {
      AdManager.getInstance(splashActivity).show(splashActivity, new SplashCallback(splashActivity, 0));
    } else {
      splashActivity.startActivity(new Intent(splashActivity, DefaultActivity.class));
      splashActivity.finish();
    }
  }

  @Override
  public final void onCreate(Bundle bundle) {
    // installSplashScreen has to run before super.onCreate for the system splash to hand over
    // correctly.
    SplashScreen.installSplashScreen(this);
    LocaleHelper.apply(this);
    super.onCreate(bundle);
    if (bundle != null) {
      this.adShown = bundle.getBoolean("key_ad_show", false);
    }
    // This path returns before setContentView, so progressBar stays null and startLoading is not
    // called here.
    if (!this.adShown && !TextUtils.isEmpty(MyApplication.pendingTarget)) {
      new Handler(Looper.getMainLooper()).postDelayed(new SplashTask(this, 0), 100L);
      return;
    }
    setContentView(R.layout.activity_splash);
    this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
    ImageView imageView = (ImageView) findViewById(R.id.icon_view);
    ImageView imageView2 = (ImageView) findViewById(R.id.icon_title);
    try {
      imageView.setImageResource(R.drawable.ic_splash);
    } catch (Exception e) {
      CrashlyticsWrapper.getInstance().recordException(e);
      // Fall back to the launcher icon if the splash drawable cannot be loaded
      try {
        imageView.setImageResource(R.mipmap.ic_launcher_round);
      } catch (Exception e2) {
        CrashlyticsWrapper.getInstance().recordException(e2);
      }
    }
    try {
      imageView2.setImageResource(R.drawable.ic_music_player);
      if (AdManager.getInstance(this).animateSplash) {
        imageView2.startAnimation(AnimationUtils.loadAnimation(this, R.anim.amin_title_splash));
      }
    } catch (Exception e3) {
      CrashlyticsWrapper.getInstance().recordException(e3);
    }
    ActivityUtils.setupWindow(this);
    getOnBackPressedDispatcher().addCallback(this, new ToolbarMenuListener(10, this));
    // A recreated activity whose saved state says the ad was already shown does not restart
    // loading.
    if (!this.adShown) {
      startLoading();
    }
    // Value 14 is ActivityInfo.SCREEN_ORIENTATION_LOCKED, which keeps the orientation the screen
    // currently has.
    setRequestedOrientation(14);
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // Marking adShown here makes any late openNextScreen call, such as one from the timer or the
    // background task, return without starting a screen on a dead activity.
    this.adShown = true;
    CountDownTimer timer = this.countDownTimer;
    if (timer != null) {
      timer.cancel();
      this.countDownTimer = null;
    }
  }

  @Override
  public final void onSaveInstanceState(Bundle bundle) {
    bundle.putBoolean("key_ad_show", this.adShown);
    super.onSaveInstanceState(bundle);
  }

  public final boolean isActive() {
    // The check passes only in CREATED, STARTED or RESUMED, and only when the activity is neither
    // finishing nor destroyed.
    if (!isFinishing() && !isDestroyed() && getLifecycle().getCurrentState().compareTo(Lifecycle.State.CREATED) >= 0) {
      return true;
    }
    return false;
  }

  public final void startLoading() {
    this.startTime = System.currentTimeMillis();
    this.progressBar.setVisibility(View.VISIBLE);
    // shutdown lets the one submitted task run to completion but accepts no further work, so the
    // worker thread ends when the task does.
    ExecutorService executor = Executors.newSingleThreadExecutor();
    executor.execute(new SplashTask(this, 1));
    executor.shutdown();
  }

  // Requests the audio read permission that matches the running Android version
  public final void requestPermission() {
    if (!isActive()) {
      return;
    }
    int sdk = Build.VERSION.SDK_INT;
    ActivityResultLauncher<String> launcher = this.permissionLauncher;
    // The checks run from newest to oldest. On SDK 31 the first test fails, the second passes, and
    // READ_EXTERNAL_STORAGE is requested. On SDK 29 both fail and WRITE_EXTERNAL_STORAGE is
    // requested.
    if (sdk >= 33) {
      launcher.launch("android.permission.READ_MEDIA_AUDIO");
      return;
    }
    if (sdk >= 30) {
      launcher.launch("android.permission.READ_EXTERNAL_STORAGE");
      return;
    }
    launcher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
  }

  public final void showPermissionDialog() {
    if (!isActive()) {
      return;
    }
    // Nothing is shown if the activity is no longer active. The cancel and allow buttons map to
    // callback codes 3 and 4.
    PermissionDialog dialog = new PermissionDialog(this);
    dialog.setContent(getString(R.string.audio_reading_rights),
        getString(R.string.permission_read_audio), false);
    dialog.setNegativeButton(getString(R.string.cancel), new SplashCallback(this, 3));
    dialog.setPositiveButton(R.drawable.ic_buttom_permission,
        getString(R.string.allow), new SplashCallback(this, 4));
    dialog.show();
  }
}
