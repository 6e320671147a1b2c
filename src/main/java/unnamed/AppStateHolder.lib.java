// Library internals moved verbatim out of AppStateHolder.java: cases, constructors and methods that
// nothing in the app builds or calls (marked D in notes/dispatchers.md). Not compiled (pom excludes).
// The real libraries (media3, androidx, material, Guava, Firebase, ads) do this work.

// ---- constructors of kinds 2 to 8 (gms remote service, ChipGroup, room table tracker, kotlinx JsonConfiguration, wake and wifi locks) ----

    public AppStateHolder(Context context, Looper looper, DataStoreKey clock) {
        // Kind 7 puts a context-bound store in first, and handlers made by clock in second and
        // third: one on the given looper and one on the main looper. The lock methods below read
        // these slots by cast, so the slots must hold these shapes.
        kind = 7;
        first = new ContextBoundStore(6, context.getApplicationContext());
        second = clock.createHandler(looper, null);
        third = clock.createHandler(Looper.getMainLooper(), null);
    }

    /**
     * Kind 8 wraps a remote-service client. third is a plain Object used only as the monitor that
     * onConnected and flushAndRelease lock on.
     */
    public AppStateHolder(Context context, Looper looper, com.google.android.gms.internal.ads.x4 requestSource) {
        kind = 8;
        third = new Object();
        // Both flags start false. For this kind, active later records that onConnected has already
        // run once.
        enabled = false;
        active = false;
        second = requestSource;
        // This holder is passed as both callback arguments of the client, so its onConnected,
        // onConnectionSuspended and onConnectionFailed below receive the connection events.
        first = new RemoteServiceClient(context, looper, this, this, 12800000);
    }

    /**
     * Kind 3 tracks rowCount slots in three arrays of that same length. first holds a long per
     * slot, second holds the state last reported, and third holds the change codes that
     * takeChangedStates fills.
     */
    public AppStateHolder(int rowCount) {
        kind = 3;
        long[] savedLongStates = new long[rowCount];
        boolean[] changed = new boolean[rowCount];
        first = savedLongStates;
        second = changed;
        third = new int[rowCount];
        // Every slot starts at 0 and not-set. So the first time a slot's long turns positive, it
        // is reported as change code 1.
        Arrays.fill(savedLongStates, 0L);
        Arrays.fill(changed, false);
    }

    /**
     * The byte argument only tells this constructor apart from AppStateHolder(int rowCount). kind
     * chooses which fields are filled; any kind other than 2 or 4 leaves first, second and third
     * null.
     */
    public AppStateHolder(int kind, byte unused) {
        this.kind = kind;
        switch (kind) {
            // Kind 2 keeps chip selection. first maps a chip id to its Chip, and second is the set
            // of checked ids.
            case 2: {
                first = new HashMap();
                second = new HashSet();
                break;
            }
            // Kind 4 holds the values that toString prints: enabled as explicitNulls, third as the
            // indent, first as the class discriminator, active as useAlternativeNames and second
            // as the discriminator mode.
            case 4: {
                enabled = true;
                third = "    ";
                first = "type";
                active = true;
                second = ClassDiscriminatorMode.POLYMORPHIC;
            }
        }
    }

    /**
     * type 6 builds an ExclusionStore and every other type builds a PowerLockHolder. Both cases
     * then make handlers from handlerScheduler, on the given looper and on the main looper.
     */
    public AppStateHolder(ServiceMediaPlayer context, Looper looper, HandlerScheduler handlerScheduler, int type)
    {
        kind = type;
        switch (kind) {
            case 6:
                first = new ExclusionStore(context.getApplicationContext(), 21);
                second = handlerScheduler.createHandler(looper, null);
                third = handlerScheduler.createHandler(Looper.getMainLooper(), null);
                break;
            default:
                first = new PowerLockHolder(context.getApplicationContext());
                second = handlerScheduler.createHandler(looper, null);
                third = handlerScheduler.createHandler(Looper.getMainLooper(), null);
                break;
        }
    }

// ---- methods of those kinds ----

    public int getFirstCheckedChipId() {
        // While enabled is false this returns -1, as it does for an empty set. Otherwise it
        // returns the first id in the set's iteration order.
        HashSet<Integer> hashSet = (HashSet) second;
        if (!enabled || hashSet.isEmpty()) {
            return -1;
        }
        return ((Integer) hashSet.iterator().next()).intValue();
    }

    public boolean selectChip(Chip chip) {
        int chipId = chip.getId();
        HashSet chipStateMap = (HashSet) second;
        // Selecting a chip whose id is already in the set changes nothing and returns false.
        if (chipStateMap.contains(Integer.valueOf(chipId))) {
            return false;
        }
        // The chip under getFirstCheckedChipId is deselected first, which keeps one checked id.
        // When that id is -1, nothing is deselected unless some chip is mapped under -1, so
        // several ids can build up.
        Chip currentSelectedChip = (Chip) ((HashMap) first).get(Integer.valueOf(getFirstCheckedChipId()));
        if (currentSelectedChip != null) {
            deselectChip(currentSelectedChip, false);
        }
        boolean added = chipStateMap.add(Integer.valueOf(chipId));
        if (!chip.isChecked()) {
            chip.setChecked(true);
        }
        return added;
    }

    public boolean deselectChip(Chip chip, boolean clearSelection) {
        int chipId = chip.getId();
        HashSet chipStateMap = (HashSet) second;
        if (!chipStateMap.contains(Integer.valueOf(chipId))) {
            return false;
        }
        // When clearSelection is true, the last checked chip cannot be unchecked. It is set
        // checked again and the call returns false. For example, with the set {5},
        // deselectChip(chip5, true) leaves {5}.
        if (clearSelection && chipStateMap.size() == 1 && chipStateMap.contains(Integer.valueOf(chipId))) {
            chip.setChecked(true);
            return false;
        }
        boolean removed = chipStateMap.remove(Integer.valueOf(chipId));
        if (chip.isChecked()) {
            chip.setChecked(false);
        }
        return removed;
    }

    public ArrayList getCheckedChips(ViewGroup viewGroup) {
        // The result is built from a copy of the id set while walking the children in layout
        // order. So it lists checked ids in view order and leaves out ids whose chips are not
        // children of this group.
        HashSet tmpChipIds = new HashSet((HashSet) second);
        ArrayList selectedChipIds = new ArrayList();

        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof Chip && tmpChipIds.contains(Integer.valueOf(child.getId()))) {
                selectedChipIds.add(Integer.valueOf(child.getId()));
            }
        }

        return selectedChipIds;
    }

    public void clearChipGroup() {
        CheckedStateListener chipsGroup = (CheckedStateListener) third;
        // Nothing happens when no listener is stored in third.
        if (chipsGroup == null) {
            return;
        }

        HashSet tmpChipIds = new HashSet((HashSet) second);
        ChipGroup chipGroup = (ChipGroup) chipsGroup.chipGroup;
        ChipGroupCheckListener thisListener = chipGroup.z;
        if (thisListener == null) {
            return;
        }
        chipGroup.A.getCheckedChips(chipGroup);
        ChipGroup t = (ChipGroup) ((ChipGroupCheckAdapter) thisListener).group;
        if (!t.A.enabled) {
            return;
        }
        t.getCheckedChipId();
        // The chip with this id leaves the set. setChecked(false) is called only when the chip is
        // still checked, so a chip already shown unchecked is not set again.
        throw null;
    }

    public void updateState(boolean selected, boolean previousSelected) {
        TaskHandlerWrapper stateHandler = (TaskHandlerWrapper) second;
        // When both arguments are true, the update is posted straight to the second handler.
        // Otherwise a task is posted on the third handler after 1000 ms, next to a guarded update;
        // the two share isOnTimeout, which starts true.
        if (selected && previousSelected) {
            StateUpdateTask runnable = new StateUpdateTask(1, this, selected, previousSelected);
            stateHandler.post(runnable);
            return;
        }

        AtomicBoolean isOnTimeout = new AtomicBoolean(true);
        TaskHandlerWrapper animator = (TaskHandlerWrapper) third;
        TimeoutFlagTask runnable2 = new TimeoutFlagTask(this, isOnTimeout, 6, false);
        animator.handler.postDelayed(runnable2, 1000);

        GuardedStateUpdateTask finalRunnable = new GuardedStateUpdateTask(this, isOnTimeout, selected, previousSelected);
        stateHandler.post(finalRunnable);
    }

    /**
     * This follows the same steps as updateState, using LockUpdateTask variant 0 and
     * GuardedLockUpdateTask variant 1. scheduleAnimationOff differs only in its variant numbers
     * (1, 25, 2).
     */
    public void scheduleAnimationOn(boolean selected, boolean previousSelected) {
        HandlerPoster stateHandler = (HandlerPoster) second;
        if (selected && previousSelected) {
            LockUpdateTask runnable = new LockUpdateTask(0, this, selected, previousSelected);
            stateHandler.post(runnable);
            return;
        }

        AtomicBoolean isOnTimeout = new AtomicBoolean(true);
        HandlerPoster animator = (HandlerPoster) third;
        FlagResetTask runnable2 = new FlagResetTask(23, this, isOnTimeout);
        animator.handler.postDelayed(runnable2, 1000);

        GuardedLockUpdateTask finalRunnable = new GuardedLockUpdateTask(this, isOnTimeout, selected, previousSelected, 1);
        stateHandler.post(finalRunnable);
    }

    public void scheduleAnimationOff(boolean selected, boolean previousSelected) {
        HandlerPoster stateHandler = (HandlerPoster) second;
        if (selected && previousSelected) {
            LockUpdateTask runnable = new LockUpdateTask(1, this, selected, previousSelected);
            stateHandler.post(runnable);
            return;
        }

        AtomicBoolean isOnTimeout = new AtomicBoolean(true);
        HandlerPoster animator = (HandlerPoster) third;
        FlagResetTask runnable2 = new FlagResetTask(25, this, isOnTimeout);
        animator.handler.postDelayed(runnable2, 1000);

        GuardedLockUpdateTask finalRunnable = new GuardedLockUpdateTask(this, isOnTimeout, selected, previousSelected, 2);
        stateHandler.post(finalRunnable);
    }

    public void setActive(boolean active) {
        switch (kind) {
            // Kind 5 schedules through scheduleAnimationOn and every other kind through
            // scheduleAnimationOff. An unchanged value does nothing. While enabled is false,
            // active still changes but nothing is scheduled.
            case 5: {
                if (this.active != active) {
                    this.active = active;
                    if (enabled) {
                        scheduleAnimationOn(true, active);
                    }
                }
                break;
            }
            default: {
                if (this.active != active) {
                    this.active = active;
                    if (enabled) {
                        scheduleAnimationOff(true, active);
                    }
                }
                break;
            }
        }
    }

    public void setFlag(boolean flag) {
        // setFlag(false) on an enabled holder whose active is true calls updateState(true, false),
        // which takes the 1000 ms timeout path.
        if (active != flag) {
            active = flag;
            if (enabled) {
                updateState(true, flag);
            }
        }
    }

    public int[] takeChangedStates() {
        synchronized (this) {
            // Returns null unless enabled is true and active is false. After one result it clears
            // enabled and sets active, so later calls return null until both are reset.
            if (!enabled || active) {
                return null;
            }

            int length = ((long[]) first).length;
            for (int i = 0; i < length; i++) {
                boolean state = ((long[]) first)[i] > 0;
                boolean oldState = ((boolean[]) second)[i];
                int[] changedStates = (int[]) third;
                // Code 1 means the slot turned positive, 2 means it turned non-positive, and 0
                // means no change. For example, first {3,0} with second {false,true} gives third
                // {1,2} and second {true,false}.
                if (state != oldState) {
                    changedStates[i] = state ? 1 : 2;
                } else {
                    changedStates[i] = 0;
                }
                ((boolean[]) second)[i] = state;
            }

            active = true;
            enabled = false;
            // The same third array is returned each time and overwritten by the next call.
            return (int[]) third;
        }
    }

    public void flushAndRelease() {
        synchronized (third) {
            RemoteServiceClient unregisteredBroadcastManager = (RemoteServiceClient) first;
            // The client is disconnected only if it is connected or connecting. Pending binder
            // commands are flushed in either case.
            if (unregisteredBroadcastManager.isConnected() || unregisteredBroadcastManager.isConnecting()) {
                unregisteredBroadcastManager.disconnect();
            }
            Binder.flushPendingCommands();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnected() {
        synchronized (third) {
            // active is set before the try, so a repeated connection callback returns at once and
            // the request is sent at most once.
            if (active) {
                return;
            }
            active = true;
            try {
                RemoteServiceClient unregisteredBroadcastManager = (RemoteServiceClient) first;
                BaseBinderProxy serviceProxy = (RemoteServiceProxy) unregisteredBroadcastManager.getService();
                int code = 1;
                ISignalStrengthListener iSignalStrengthListener = new ISignalStrengthListener(code, ((com.google.android.gms.internal.ads.x4) second).b());
                Parcel parcel = serviceProxy.obtainParcel();
                ParcelHelper.writeParcelable(parcel, iSignalStrengthListener);
                // The parcel holds the listener built from code 1 and second's b(), and it is sent
                // as transaction 2. Any exception is dropped.
                serviceProxy.transact(parcel, 2);
            } catch (Exception unused) {
            } finally {
                // Java monitors are reentrant, so calling flushAndRelease while already holding
                // third does not block. The client is disconnected whether or not the send
                // succeeded.
                flushAndRelease();
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResultInfo result) {
    }

    @Override
    public String toString() {
        // Only kind 4 prints its configuration. Just the four stored fields vary in that text;
        // every other entry is fixed. Other kinds fall back to Object.toString.
        switch (kind) {
            case 4: {
                return "JsonConfiguration(encodeDefaults=false, ignoreUnknownKeys=false, isLenient=false, " +
                        "allowStructuredMapKeys=false, prettyPrint=false, explicitNulls=" + enabled +
                        ", prettyPrintIndent='" + ((String) third) + "', " +
                        "coerceInputValues=false, useArrayPolymorphism=false, " +
                        "classDiscriminator='" + ((String) first) + "', allowSpecialFloatingPointValues=false, " +
                        "useAlternativeNames=" + active + ", namingStrategy=null, " +
                        "decodeEnumsCaseInsensitive=false, allowTrailingComma=false, " +
                        "allowComments=false, classDiscriminatorMode=" + ((ClassDiscriminatorMode) second) + ")";
            }
            default:
                return super.toString();
        }
    }

// ---- imports used only by the moved code ----
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.cytatia.mediaplayer.music.ServiceMediaPlayer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlinx.serialization.json.ClassDiscriminatorMode;
