/*
 * Wraps one child PlayableSource and keeps its own timeline field, built first from the child's
 * media item and later from each timeline the child reports. A period requested before the child
 * has reported a timeline is kept as pendingPeriod, and its inner period is created only once a
 * timeline arrives. Period uids equal to ac.e are mapped to timeline.d on the way down to the
 * child, and the reverse on the way up. With lazy preparation the child is prepared on the first
 * createPeriod call instead of in prepare.
 */
package unnamed;

import android.util.Pair;

import com.google.android.gms.internal.ads.ac;
import com.google.android.gms.internal.ads.f1;
import com.google.android.gms.internal.ads.j1;
import com.google.android.gms.internal.ads.o;

public final class PlaylistMediaSourceWrapper extends ChildSourceRegistry
{
    public final PlayableSource mediaSource;
    public final boolean useLazyPreparation;
    public final f1 window;
    public final TimelinePeriod period;
    public boolean hasSeenFirstTimeline;
    public ac timeline;
    public boolean hasTimeline;
    public boolean isPrepared;
    public WrappedPeriod pendingPeriod;

    public PlaylistMediaSourceWrapper(PlayableSource mediaSource, boolean useLazyPreparation)
    {
        super();
        this.mediaSource = mediaSource;
        // The child receives enable2 only in lazy mode, but it always receives disable2, in that
        // order.
        if (useLazyPreparation)
        {
            mediaSource.enable2();
            this.useLazyPreparation = true;
        }
        else
        {
            this.useLazyPreparation = false;
        }
        window = new f1();
        period = new TimelinePeriod();
        mediaSource.disable2();
        timeline = new ac(
                new SingleWindowTimeline(mediaSource.getMediaItem()),
                f1.m, ac.e);
    }

    @Override
    public void prepareSource(o mediaItem)
    {
        // Once the child has reported a timeline, the stored c and d values are kept so the uid
        // mapping survives a media item change.
        if (hasSeenFirstTimeline)
        {
            ac oldTimeline = timeline;
            j1 innerTimeline = oldTimeline.b;
            // Wrap the original inner timeline again instead of nesting wrappers
            MediaItemTimeline updatedTimeline = innerTimeline instanceof MediaItemTimeline
                    ? new MediaItemTimeline(((MediaItemTimeline) innerTimeline).timeline, mediaItem)
                    : new MediaItemTimeline(innerTimeline, mediaItem);
            timeline = new ac(updatedTimeline, oldTimeline.c, oldTimeline.d);
        }
        else
        {
            timeline = new ac(
                    new SingleWindowTimeline(mediaItem),
                    f1.m, ac.e);
        }
        mediaSource.prepareSource(mediaItem);
    }

    @Override
    public void releasePeriod(PlayablePeriod mediaPeriod)
    {
        WrappedPeriod pendingPeriod = (WrappedPeriod) mediaPeriod;
        PlayablePeriod rendererMediaPeriod = pendingPeriod.mediaPeriod;
        // The inner period exists only if createPeriod ran on it, which needs a known timeline; a
        // still-pending period has nothing to release.
        if (rendererMediaPeriod != null)
        {
            PlayableSource mediaSource = pendingPeriod.mediaSource;
            mediaSource.releasePeriod(rendererMediaPeriod);
        }
        if (mediaPeriod == this.pendingPeriod)
        {
            this.pendingPeriod = null;
        }
    }

    @Override
    public void disable2()
    {
        mediaSource.disable2();
    }

    @Override
    public void enable2()
    {
        mediaSource.enable2();
    }

    @Override
    public o getMediaItem()
    {
        return mediaSource.getMediaItem();
    }

    @Override
    public void prepare(TransferObserver mediaTransferListener)
    {
        this.mediaTransferListener = mediaTransferListener;
        eventHandler = HandlerUtil.createHandler();

        // In lazy mode the child stays unprepared here; createPeriod prepares it on demand.
        if (!useLazyPreparation)
        {
            isPrepared = true;
            prepareChildSource(null, mediaSource);
        }
    }

    @Override
    public void releaseChildren()
    {
        // Clearing both flags makes the next createPeriod hold its period as pending and prepare
        // the child again; hasSeenFirstTimeline stays set.
        hasTimeline = false;
        isPrepared = false;
        super.releaseChildren();
    }

    @Override
    public void onChildSourceInfoRefreshed(Object id, PlayableSource mediaSource, j1 newTimeline)
    {
        PeriodKey loadingPeriodIdInFirstAudioPeriod = null;

        // Later timelines only swap the inner timeline and re-clamp the pending period's override
        // start position against it.
        if (hasTimeline)
        {
            timeline = new ac(newTimeline, timeline.c, timeline.d);
            if (pendingPeriod != null)
            {
                resolveStartPosition(pendingPeriod.preparePositionOverrideUs);
            }
        }
        else if (newTimeline.g())
        {
            // When newTimeline.g() is true, no first window or period is read, so on the first
            // timeline c and d get f1.m and ac.e.
            timeline = hasSeenFirstTimeline ? new ac(newTimeline, timeline.c, timeline.d)
                    : new ac(newTimeline, f1.m, ac.e);
        }
        else
        {
            f1 window = this.window;
            // Reads window 0 to get its uid, which becomes c on the first timeline.
            newTimeline.b(0, window, 0);
            Object firstWindowUid = window.a;
            long startPositionUs = 0;
            if (pendingPeriod != null)
            {
                startPositionUs = pendingPeriod.preparePositionUs;
                timeline.o(pendingPeriod.id.periodUid, period);
                timeline.b(0, window, 0);
                if (startPositionUs == 0)
                {
                    startPositionUs = 0;
                }
            }
            // Resolves the start position within window 0 into a period uid and a position; the
            // uid becomes d on the first timeline, and the position is clamped by
            // resolveStartPosition.
            Pair<Object, Long> periodPositionUs = newTimeline.m(
                    window, period, 0, startPositionUs);
            Object firstPeriodUid = periodPositionUs.first;
            long startPositionUs2 = periodPositionUs.second;
            timeline = hasSeenFirstTimeline ? new ac(newTimeline, timeline.c, timeline.d)
                    : new ac(newTimeline, firstWindowUid, firstPeriodUid);
            if (pendingPeriod != null && resolveStartPosition(startPositionUs2))
            {
                PeriodKey oldLoadingPeriodId = pendingPeriod.id;
                Object oldLoadingPeriodUid = oldLoadingPeriodId.periodUid;
                // The pending period's id is rewritten so that ac.e points at timeline.d.
                loadingPeriodIdInFirstAudioPeriod = oldLoadingPeriodId.withPeriodUid(
                        timeline.d != null && oldLoadingPeriodUid
                                .equals(ac.e)
                                ? timeline.d
                                : oldLoadingPeriodUid);
            }
        }
        hasSeenFirstTimeline = true;
        hasTimeline = true;
        // Source info is published before the pending period creates its inner period.
        refreshSourceInfo(timeline);
        if (loadingPeriodIdInFirstAudioPeriod != null)
        {
            pendingPeriod.createPeriod(loadingPeriodIdInFirstAudioPeriod);
        }
    }

    @Override
    public void onChildSourceReleased(Object id)
    {
    }

    @Override
    public PeriodKey getMediaPeriodForChild(Object id, PeriodKey mediaPeriodId)
    {
        Object replacedPeriodUid = timeline.d;
        Object periodUid = mediaPeriodId.periodUid;
        // This is the inverse of the mapping in createPeriod: a child period uid equal to
        // timeline.d is reported as ac.e, and any other uid passes unchanged.
        return mediaPeriodId.withPeriodUid(
                replacedPeriodUid != null && replacedPeriodUid.equals(periodUid)
                        ? ac.e
                        : periodUid);
    }

    @Override
    public void onChildTimeChanged(long timeUs, Object id)
    {
    }

    @Override
    public WrappedPeriod createPeriod(
            PeriodKey id, BufferAllocator allocator, long startPositionUs)
    {
        WrappedPeriod mediaPeriod = new WrappedPeriod(
                id, allocator, startPositionUs);
        PlayableSource mediaSource = this.mediaSource;
        Checks.checkState(mediaPeriod.mediaSource == null);
        mediaPeriod.mediaSource = mediaSource;
        if (hasTimeline)
        {
            Object periodUid = id.periodUid;
            mediaPeriod.createPeriod(id.withPeriodUid(
                    timeline.d != null && periodUid
                            .equals(ac.e)
                            ? timeline.d
                            : periodUid));
        }
        else
        {
            // Only one pending period is held; a second call before a timeline arrives replaces
            // this field.
            pendingPeriod = mediaPeriod;
            // The isPrepared guard prepares the child at most once until releaseChildren clears
            // it.
            if (!isPrepared)
            {
                isPrepared = true;
                prepareChildSource(null, mediaSource);
            }
        }
        return mediaPeriod;
    }

    public boolean resolveStartPosition(long startPositionUs)
    {
        WrappedPeriod pendingPeriod = this.pendingPeriod;
        ac timeline = this.timeline;
        // Returns false and leaves the override unset when the pending period's uid is not in the
        // timeline.
        int adjustedPeriodIndex = timeline.e(pendingPeriod.id.periodUid);
        if (adjustedPeriodIndex == -1)
        {
            return false;
        }
        timeline.d(adjustedPeriodIndex, period, false);
        long adjustedStartPositionUs = startPositionUs;
        long periodDurationUs = period.durationUs;
        // A start at or past a known duration is clamped to its last microsecond: a duration of
        // 5000000 with a start of 7000000 gives 4999999, and a duration of 0 gives 0.
        if (periodDurationUs != -9223372036854775807L)
        {
            if (startPositionUs >= periodDurationUs)
            {
                adjustedStartPositionUs = Math.max(0L, periodDurationUs - 1);
            }
        }
        pendingPeriod.preparePositionOverrideUs = adjustedStartPositionUs;
        return true;
    }
}
