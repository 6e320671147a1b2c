/*
 * Serves several unrelated roles behind one class: choosing subtitle decoders by MIME type,
 * marshalling cue lists into Parcel bytes, looking up lite message info, copying byte ranges,
 * wrapping registered component factories, and adding window insets to padding. The class has no
 * instance fields, so every static instance behaves identically in each method. supportsMimeType,
 * createDecoder and getCueReplacementBehavior cover the same nine MIME types. The latter two log
 * an error for any other type and return null or 0.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;

import com.google.common.collect.ImmutableList;
import com.google.firebase.components.ComponentRegistrar;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class SubtitleDecoderFactory implements MessageInfoProvider, InsetsListener, ByteSliceCopier, CueParserFactory {

    /**
     * The sixteen constants are distinct objects of this same stateless class; only identity
     * comparison tells them apart.
     */
    public static final SubtitleDecoderFactory BUNDLE_CODEC = new SubtitleDecoderFactory();

    public static final SubtitleDecoderFactory TEXT_CODEC = new SubtitleDecoderFactory();

    public static final SubtitleDecoderFactory CUE_CODEC = new SubtitleDecoderFactory();

    public static final SubtitleDecoderFactory SSA_CODEC = new SubtitleDecoderFactory();

    public static final SubtitleDecoderFactory VTT_CODEC = new SubtitleDecoderFactory();

    public static final SubtitleDecoderFactory MESSAGE_INFO_FACTORY = new SubtitleDecoderFactory();

    public static final SubtitleDecoderFactory TX3G_CODEC = new SubtitleDecoderFactory();

    public static final SubtitleDecoderFactory SUBRIP_CODEC = new SubtitleDecoderFactory();

    public static final SubtitleDecoderFactory TTML_CODEC = new SubtitleDecoderFactory();

    public static final SubtitleDecoderFactory PGS_CODEC = new SubtitleDecoderFactory();

    public static final SubtitleDecoderFactory VOBSUB_CODEC = new SubtitleDecoderFactory();

    public static final SubtitleDecoderFactory DVBSUB_CODEC = new SubtitleDecoderFactory();

    public static final SubtitleDecoderFactory MP4_VTT_CODEC = new SubtitleDecoderFactory();

    public static final SubtitleDecoderFactory FALLBACK_CODEC = new SubtitleDecoderFactory();

    public static final SubtitleDecoderFactory PASSTHROUGH_CODEC = new SubtitleDecoderFactory();

    public static final SubtitleDecoderFactory NULL_CODEC = new SubtitleDecoderFactory();

    /**
     * Builds one Bundle per cue, stores the list under "c" and the time under "d", writes that
     * Bundle into a Parcel and returns the marshalled bytes. An empty cue list still yields a
     * Parcel holding an empty list and the time.
     */
    public static byte[] serializeCues(ImmutableList immutableList, long time) {
        byte[] byteArray;
        ArrayList arrayList = new ArrayList(immutableList.size());
        int size = immutableList.size();
        for (int index = 0; index < size; index++) {
            SubtitleCue cue = (SubtitleCue) immutableList.get(index);
            Bundle cueBundle = cue.toBundle();
            Bitmap bitmap = cue.bitmap;
            if (bitmap != null) {
                // bitmaps are stored in the bundle as PNG bytes
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // checkState fails if PNG compression reports false; PNG is lossless, so Android
                // ignores the quality value 0.
                StateChecks.checkState(bitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream));
                cueBundle.putByteArray(SubtitleCue.FIELD_BITMAP_BYTES, byteArrayOutputStream.toByteArray());
            }
            arrayList.add(cueBundle);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("c", arrayList);
        bundle.putLong("d", time);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(bundle);
        byteArray = parcel.marshall();
        // marshall has already copied the bytes out, so the Parcel can go back to the pool.
        parcel.recycle();
        return byteArray;
    }

    @Override
    public byte[] copyBytes(byte[] source, int offset, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(source, offset, copy, 0, length);
        return copy;
    }

    @Override
    public MessageSchemaInfo getMessageInfo(Class cls) {
        // Only LiteMessage subclasses are supported. The result of invokeMethod(3) on the default
        // instance is cast to the schema info, and any exception is reported and turned into null.
        if (LiteMessage.class.isAssignableFrom(cls)) {
            try {
                return (MessageSchemaInfo) LiteMessage.getDefaultInstance(cls.asSubclass(LiteMessage.class)).invokeMethod(3);
            } catch (Exception e) {
                ErrorLog.report("Unable to get message info for ".concat(cls.getName()), e);
                return null;
            }
        }
        Logger.error("Unsupported message type: ".concat(cls.getName()));
        return null;
    }

    @Override
    public boolean isMessageType(Class cls) {
        return LiteMessage.class.isAssignableFrom(cls);
    }

    @Override
    public boolean supportsMimeType(TrackFormat format) {
        String str = format.mimeType;
        return Objects.equals(str, "text/x-ssa") || Objects.equals(str, "text/vtt") || Objects.equals(str, "application/x-mp4-vtt") || Objects.equals(str, "application/x-subrip") || Objects.equals(str, "application/x-quicktime-tx3g") || Objects.equals(str, "application/pgs") || Objects.equals(str, "application/vobsub") || Objects.equals(str, "application/dvbsubs") || Objects.equals(str, "application/ttml+xml");
    }

    public int mapFlags(int flags) {
        // 7 maps to 6; every other value, including 0 and negatives, maps to 3.
        return flags == 7 ? 6 : 3;
    }

    @Override
    public CueParser createDecoder(TrackFormat format) {
        String str = format.mimeType;
        List list = format.initializationData;
        // A null MIME type and "application/dvbsubs" both reach the else branch, where a null type
        // falls through to the error log below.
        if (str != null && !str.equals("application/dvbsubs")) {
            if (str.equals("application/pgs")) {
                return new BufferHolder(8);
            }
            if (str.equals("application/x-mp4-vtt")) {
                return new Mp4VttSubtitleParser(12);
            }
            if (str.equals("text/vtt")) {
                return new WebVttSubtitleParser(20);
            }
            if (str.equals("application/x-quicktime-tx3g")) {
                return new Tx3gSubtitleParser(list);
            }
            if (str.equals("text/x-ssa")) {
                return new SsaSubtitleParser(list);
            }
            if (str.equals("application/vobsub")) {
                return new VobsubSubtitleParser(list);
            }
            if (str.equals("application/x-subrip")) {
                return new SubripSubtitleParser();
            }
            if (str.equals("application/ttml+xml")) {
                return new TtmlSubtitleParser();
            }
        } else {
            if (str != null) {
                DvbSubtitleParser dvbParser = new DvbSubtitleParser();
                // The first initialization-data entry must hold two shorts, read in order as the
                // two service page ids; an empty list throws on get(0).
                ByteReader reader = new ByteReader((byte[]) list.get(0));
                int firstId = reader.readShortValue();
                int secondId = reader.readShortValue();
                Paint paint = new Paint();
                dvbParser.defaultPaint = paint;
                // The default paint overwrites destination pixels (SRC), while the fill paint
                // below draws behind existing pixels (DST_OVER).
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                paint.setPathEffect(null);
                Paint paint2 = new Paint();
                dvbParser.fillPaint = paint2;
                paint2.setStyle(Paint.Style.FILL);
                paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
                paint2.setPathEffect(null);
                dvbParser.canvas = new Canvas();
                dvbParser.defaultDisplayBounds = new DisplayBounds(719, 575, 0, 719, 0, 575);
                dvbParser.defaultColorTable = new ColorLookupTable(0, new int[]{0, -1, -16777216, -8421505}, DvbSubtitleParser.createSecondClut(), DvbSubtitleParser.createThirdClut());
                dvbParser.servicePageIds = new ServicePageIds(firstId, secondId, 0);
                return dvbParser;
            }
        }
        Logger.error(StringUtil.concat("Unsupported MIME type: ", str));
        return null;
    }

    @Override
    public int getCueReplacementBehavior(TrackFormat format) {
        String str = format.mimeType;
        // dvbsubs, pgs, mp4-vtt, tx3g and vobsub return 2, while vtt, ssa, subrip and ttml return
        // 1. A null or unknown type logs an error and returns 0.
        if (str != null) {
            switch (str) {
                case "application/dvbsubs":
                case "application/pgs":
                case "application/x-mp4-vtt":
                    return 2;
                case "text/vtt":
                    return 1;
                case "application/x-quicktime-tx3g":
                    return 2;
                case "text/x-ssa":
                    return 1;
                case "application/vobsub":
                    return 2;
                case "application/x-subrip":
                case "application/ttml+xml":
                    return 1;
                default:
                    break;
            }
        }
        Logger.error(StringUtil.concat("Unsupported MIME type: ", str));
        return 0;
    }

    /**
     * Rebuilds each named component with the same fields but a NamedComponentFactory holding the
     * name and the original component. Unnamed components are added unchanged, and the output
     * keeps the registrar's order.
     */
    public List decorateComponents(ComponentRegistrar componentRegistrar) {
        ArrayList arrayList = new ArrayList();
        for (RegisteredComponent component : (List<RegisteredComponent>) componentRegistrar.getComponents()) {
            final String name = component.name;
            if (name != null) {
                component = new RegisteredComponent(name, component.providedInterfaces, component.dependencies, component.instantiation, component.type, new NamedComponentFactory(0, name, component), component.publishedEvents);
            }
            arrayList.add(component);
        }
        return arrayList;
    }

    @Override
    public InsetsSnapshot onApplyWindowInsets(View view, InsetsSnapshot insets, PaddingValues padding) {
        // Insets are added onto the caller's PaddingValues itself, so applying the same object
        // twice accumulates them; top is never changed.
        padding.bottom += insets.getBottom();
        // Direction 1 is View.LAYOUT_DIRECTION_RTL. Under RTL, a left inset of 10 and a right
        // inset of 20 add 20 to start and 10 to end.
        boolean isRtl = view.getLayoutDirection() == 1;
        int left = insets.getLeft();
        int right = insets.getRight();
        // start and end follow the layout direction
        padding.start += isRtl ? right : left;
        padding.end += isRtl ? left : right;
        view.setPaddingRelative(padding.start, padding.top, padding.end, padding.bottom);
        return insets;
    }
}
