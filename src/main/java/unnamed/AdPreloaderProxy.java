/*
 * A client-side Binder proxy: each call gets a Parcel from obtainData, writes its one argument
 * into it and sends it through BaseProxy.sendTransaction under a fixed transaction code.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class AdPreloaderProxy extends BaseProxy implements AdPreloader {
   public AdPreloaderProxy(IBinder binder) {
      super(binder, "com.google.android.gms.ads.internal.client.IAdPreloader", 3);
   }

   @Override
   public final void sendPreloadStatus(int status) {
      Parcel data = this.obtainData();
      data.writeInt(status);
      this.sendTransaction(data, 18);
   }

   @Override
   public final void sendAdPreload(PreloadCallback callback) {
      Parcel data = this.obtainData();
      // The callback travels as a binder interface, not as copied data.
      ParcelHelper.writeInterface(data, callback);
      this.sendTransaction(data, 8);
   }
}
