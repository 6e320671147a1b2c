// Library internals moved verbatim out of TaskRunner.java: cases, constructors and methods that
// nothing in the app builds or calls (marked D in notes/dispatchers.md). Not compiled (pom excludes).
// The real libraries (media3, androidx, material, Guava, Firebase, ads) do this work.

// ---- cases of run() ----
			case 5:
			final MaterialButton mBtn5 = (MaterialButton) target;
			MaterialButton.a(mBtn5);
			
			break;
			
			case 6:
			((MusicPlayerService) target).refreshState();
			
			break;
			
			case 7:
			final MediaSessionService serv7 = (MediaSessionService) target;
			synchronized (serv7.u)
			{
			}
			
			break;
			
			case 11:
			((TransportEventBuilder) target).build(true);
			
			break;
			
			case 12:
			NetworkChangeNotifier notifier = (NetworkChangeNotifier) target;
			/**
			 * With no listener, the change is ignored.
			 */
			NetworkListener listener = (NetworkListener) notifier.listenerRef.get();
			if (listener != null)
			{
				int networkType = notifier.observer.getNetworkType();
				BandwidthEstimator meter = listener.meter;
				// The whole update holds the meter's monitor, so fields change together for other
				// users of the meter.
				synchronized (meter)
				{
					
					int i = meter.networkType;
					// The meter updates only if its type is unset (0) or it resets on network
					// change, and only if the type differs or no country is known yet. For
					// example, a stored type 2 without the reset flag ignores a change to 3.
					if ((i == 0 || meter.resetOnNetworkChange) && (i != networkType || meter.countryCode == null))
					{	
						meter.networkType = networkType;
						
						// Types 0, 1 and 8 only record the new type and keep the current estimate
						// and samples.
						if (networkType != 1 && networkType != 0 && networkType != 8)
						{
							if (meter.countryCode == null)
							{
								// prefer the network's country, fall back to the locale's
								Context meterContext = meter.context;
								String country;
								TelephonyManager telephonyManager;
								String networkCountryIso;
								// The network's country ISO is used when the context, telephony
								// service and code are all present; otherwise the default locale's
								// country is used. Both are upper-cased.
								if (meterContext != null
										&& (telephonyManager = (TelephonyManager) meterContext.getSystemService("phone")) != null
										&& !TextUtils.isEmpty(networkCountryIso = telephonyManager.getNetworkCountryIso()))
								{
									country = StringCase.toUpperCase(networkCountryIso);
								}
								else
								{
									country = StringCase.toUpperCase(Locale.getDefault().getCountry());
								}
								meter.countryCode = country;
							}
							
							meter.bitrateEstimate = meter.getInitialEstimate(networkType);
							meter.clock.getClass();
							
							long nowMs = SystemClock.elapsedRealtime();
							// The elapsed time of the open sample counts only while streams are
							// active; otherwise 0 is reported. For example, 3 streams started at
							// 1000 ms give 500 at 1500 ms.
							int p = meter.streamCount > 0 ? (int) (nowMs - meter.sampleStartMs) : 0;
							meter.notifySample(p, meter.sampleBytes, meter.bitrateEstimate);
							
							// A new sample window starts now, and the byte and time totals restart
							// from zero for the new network.
							meter.sampleStartMs = nowMs;
							meter.sampleBytes = 0;
							meter.totalBytes = 0;
							meter.totalElapsedMs = 0;
							
							PercentileTracker tracker = meter.percentile;
							ArrayList arrayList = (ArrayList) tracker.samples;
							arrayList.clear();
							// Clearing the samples also resets the sort order to -1, the next
							// index and the total weight, so the tracker starts empty.
							tracker.sortOrder = -1;
							tracker.nextIndex = 0;
							tracker.totalWeight = 0;
						}
					}
				}
			}
			
			break;
			
			case 14:
			((PendingCounter) target).count--;
			
			break;
			
			case 15:
			final AppLifecycleTracker obj15 = (AppLifecycleTracker) target;
			final LifecycleEventRegistry registry = obj15.registry;
			/**
			 * ON_PAUSE is sent, and remembered, only when nothing is resumed.
			 */
			if (obj15.resumedCount == 0)
			{
				obj15.pauseSent = true;
				registry.handleEvent(Lifecycle.Event.ON_PAUSE);
			}
			/**
			 * ON_STOP requires that a pause was sent, so it never comes before ON_PAUSE here.
			 */
			if (obj15.startedCount == 0 && obj15.pauseSent)
			{
				registry.handleEvent(Lifecycle.Event.ON_STOP);
				obj15.stopSent = true;
			}
			
			break;
			
			case 16:
			final DeferredAction obj16 = (DeferredAction) target;
			obj16.perform();
			
			break;
			
			case 17:
			((CallbackTask) target).invoke();
			
			break;
			
			case 21:
			SideSheetSettler hp21 = (SideSheetSettler) target;
			/**
			 * The flag is cleared first so a new settle can be posted while this one runs.
			 */
			hp21.settlePosted = false;
			SideSheetBehavior side21 = (SideSheetBehavior) hp21.behavior;
			DragHelper su21 = side21.B;
			/**
			 * While the drag helper is still settling, settling continues toward the same target
			 * state.
			 */
			if (su21 != null && su21.isSettling())
			{
				hp21.continueSettling(hp21.targetState);
			}
			else if (side21.A == 2)
			{
				side21.x(hp21.targetState);
			}
			
			break;
			
			case 22:
			SphericalGLSurfaceView view22 = (SphericalGLSurfaceView) target;
			Surface surface22 = view22.A;
			/**
			 * Listeners' views drop their video output only when a surface exists, before it is
			 * released.
			 */
			if (surface22 != null)
			{
				for (TextureSurfaceListener tex : (CopyOnWriteArrayList<TextureSurfaceListener>) view22.t)
				{
					tex.view.setVideoOutput(null);
				}
			}
			SurfaceTexture tex22 = view22.z;
			if (tex22 != null) tex22.release();
			if (surface22 != null) surface22.release();
			
			/**
			 * Both references are cleared, so a second run finds nothing to release.
			 */
			view22.z = null;
			view22.A = null;
			
			break;
			
			case 23:
			ViewGroupOverlay ov23 = (ViewGroupOverlay) target;
			View view23 = ov23.overlay;
			ViewParent par23 = view23.getParent();
			/**
			 * The overlay is removed only when its parent is a ViewGroup; with no parent nothing
			 * happens.
			 */
			if (par23 instanceof ViewGroup)
			{
				((ViewGroup) par23).removeView(view23);
			}
			
			break;
			
			case 24:
			TextInputLayout layout24 = (TextInputLayout) target;
			layout24.x.requestLayout();
			
			break;
			
			case 26:
			PendingKeysWriter obj26 = (PendingKeysWriter) target;
			((AtomicReference) obj26.queuedWrite).set(null);
			
			Map<String, String> txt = null;
			synchronized (obj26)
			{
				// Only a marked reference is written. The entries are copied under the map's own
				// lock, then the mark is cleared while the same map is kept.
				if (((AtomicMarkableReference) obj26.keysRef).isMarked())
				{
					KeyValueMap txt2 = (KeyValueMap) ((AtomicMarkableReference) obj26.keysRef).getReference();
					synchronized (txt2)
					{
						txt = Collections.unmodifiableMap(new HashMap<>(txt2.entries));
					}
					
					AtomicMarkableReference ref = (AtomicMarkableReference) obj26.keysRef;
					ref.set((KeyValueMap) ref.getReference(), false);
				}
			}
			
			/**
			 * The file write happens outside the lock, with the owner's session id and the
			 * internal flag.
			 */
			if (txt != null)
			{
				MetadataOwner ctx = (MetadataOwner) obj26.owner;
				((MetadataFileStore) ctx.store).writeKeys((String) ctx.sessionId, txt, obj26.isInternal);
			}
			
			break;
			
			case 27:
			VsyncListener obj27 = (VsyncListener) target;
			/**
			 * The listener re-posts itself, so it runs again on each next vsync.
			 */
			obj27.choreographer.postVsyncCallback(obj27);
			
			break;
			
			default:
			final PermissionDialog per = (PermissionDialog) target;
			((TaskExecutor) per.executor).execute(new QueuedTask(23, per));
			
			break;

// ---- imports used only by the moved code ----
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import androidx.lifecycle.Lifecycle;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;
import androidx.media3.session.MediaSessionService;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;
