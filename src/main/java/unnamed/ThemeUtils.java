/*
 * Resolves theme colours for a Context, including a derived colour for the disabled state, and
 * logs an error when a widget runs under a theme lacking an expected AppCompat attribute. Both
 * single-attribute lookups write the requested attribute into the shared TEMP_ARRAY before
 * obtaining styled attributes, and they recycle what they obtained in a finally block.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

public abstract class ThemeUtils {
    
    /**
     * Holds one reusable TypedValue per thread so getDisabledThemeColor does not allocate on each
     * call; it is created lazily on first use.
     */
    public static final ThreadLocal TL_TYPED_VALUE = new ThreadLocal();
    public static final int[] DISABLED_STATE_SET;
    public static final int[] FOCUSED_STATE_SET;
    public static final int[] PRESSED_STATE_SET;
    public static final int[] CHECKED_STATE_SET;
    public static final int[] EMPTY_STATE_SET;
    /**
     * One-element request array reused by getThemeColor and getThemeColorStateList; its slot is
     * overwritten on every call.
     */
    public static final int[] TEMP_ARRAY;
    
    static {
        EMPTY_STATE_SET = new int[0];
        // A negative entry in an Android state spec matches only when that state is absent.
        DISABLED_STATE_SET = new int[] { -16842910 };
        FOCUSED_STATE_SET = new int[] { 16842908 };
        PRESSED_STATE_SET = new int[] { 16842919 };
        CHECKED_STATE_SET = new int[] { 16842912 };
        TEMP_ARRAY = new int[1];
    }

    public static void checkAppCompatTheme(final Context context, final View view) {
        final TypedArray a = context.obtainStyledAttributes(StyleableAttrs.APP_COMPAT_THEME);
        try {
            final boolean hasValue = a.hasValue(117);
            // A missing attribute only logs an error; the view is not rejected.
            if (!hasValue) {
                Log.e("ThemeUtils", "View " + view.getClass() + " is an AppCompat widget that can only be used with a Theme.AppCompat theme (or descendant).");
            }
        }
        finally {
            // Recycling in finally releases the TypedArray even if the check or the logging
            // throws.
            a.recycle();
        }
    }
    
    public static int getDisabledThemeColor(final Context context, final int n) {
        final ColorStateList themeColorStateList = getThemeColorStateList(context, n);
        // A stateful list already defines a disabled colour, falling back to its default colour if
        // no state matches; only otherwise is the plain theme colour faded.
        if (themeColorStateList != null && themeColorStateList.isStateful()) {
            return themeColorStateList.getColorForState(ThemeUtils.DISABLED_STATE_SET, themeColorStateList.getDefaultColor());
        }
        final ThreadLocal threadLocal = ThemeUtils.TL_TYPED_VALUE;
        TypedValue typedValue;
        if ((typedValue = (TypedValue) threadLocal.get()) == null) {
            typedValue = new TypedValue();
            threadLocal.set(typedValue);
        }
        // android.R.attr.disabledAlpha
        context.getTheme().resolveAttribute(16842803, typedValue, true);
        final float disabledAlpha = typedValue.getFloat();
        final int themeColor = getThemeColor(context, n);
        // The new alpha is the colour's own alpha scaled by the theme's disabledAlpha: 255 × 0.5
        // rounds to 128.
        return ColorSpaces.withAlpha(themeColor, Math.round(Color.alpha(themeColor) * disabledAlpha));
    }
    
    public static int getThemeColor(final Context context, final int n) {
        final int[] tempArray = ThemeUtils.TEMP_ARRAY;
        tempArray[0] = n;
        final AdRequestKey r = AdRequestKey.obtainStyledAttributes(context, null, tempArray);
        try {
            // Index 0 is the single requested attribute; 0 is returned when it has no colour
            // value.
            return ((TypedArray)r.styledAttributes).getColor(0, 0);
        }
        finally {
            r.recycle();
        }
    }
    
    public static ColorStateList getThemeColorStateList(final Context context, final int n) {
        final int[] tempArray = ThemeUtils.TEMP_ARRAY;
        tempArray[0] = n;
        final AdRequestKey r = AdRequestKey.obtainStyledAttributes(context, null, tempArray);
        try {
            return r.getColorStateList(0);
        }
        finally {
            r.recycle();
        }
    }
}
