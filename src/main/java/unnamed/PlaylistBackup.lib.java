// Moved verbatim out of unnamed/PlaylistBackup.java (excluded from the build): Google Mobile Ads
// internals merged into the class by the shrinker (an InstanceProvider.getInstance building the
// ads SDK's shared "d" meter); nothing in the app calls it.
    /**
     * Builds the shared instance at most once, under the class lock and from the application
     * context. Later calls return it whatever this context is.
     */
    @Override
    public Object getInstance() {
        int loadMarker = AdsSdkConfig.loadMarker;
        Context context = this.context;
        zzgwm defaults = com.google.android.gms.internal.ads.d.G;
        com.google.android.gms.internal.ads.d meter;
        synchronized (com.google.android.gms.internal.ads.d.class) {
            if (com.google.android.gms.internal.ads.d.M == null) {
                Context appContext = context == null ? null : context.getApplicationContext();
                HashMap map = new HashMap<>(8);
                map.put(0, 1000000L);
                Long unset = -9223372036854775807L;
                map.put(2, unset);
                map.put(3, unset);
                map.put(4, unset);
                map.put(5, unset);
                map.put(10, unset);
                map.put(9, unset);
                map.put(7, unset);
                com.google.android.gms.internal.ads.d.M = new com.google.android.gms.internal.ads.d(appContext, map);
            }
            meter = com.google.android.gms.internal.ads.d.M;
        }
        return meter;
    }
