/*
 * Holds one static TypeDescriptorPair, built once at class initialization from zzagm.STRING,
 * zzagm.MESSAGE and the value returned by m1.v().
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzagm;

public abstract class TypeMapping {
    public static final TypeDescriptorPair MAPPING;

    static {
        zzagm zzagmVar = zzagm.STRING;
        zzagm zzagmVar2 = zzagm.MESSAGE;
        com.google.android.gms.internal.measurement.m1 b = com.google.android.gms.internal.measurement.m1.v();
        MAPPING = new TypeDescriptorPair(zzagmVar, zzagmVar2, b);
    }
}
