/*
 * A static block runs once. It looks up VMStack.getStackClass2 by reflection, reads the stack
 * class name, checks the build fingerprint and then creates the shared IndexedAction.
 * getStackClassName returns the calling-stack class name, or null if the call throws.
 */
package unnamed;

import android.os.Build;

import dalvik.system.VMStack;

public final class StackClassProbe extends StackProbeBase {
   public static final IndexedAction lock;

   static {
      // The probe results are not kept; only the lookups run.
      try {
         // This throws where the method does not exist, and the catch below swallows the error so
         // class loading goes on.
         Class.forName("dalvik.system.VMStack").getMethod("getStackClass2", null);
         String callerName = getStackClassName();
         ProbeCaller.class.getName().equals(callerName);
      } catch (Throwable ignored) {
      }

      String fingerprint = Build.FINGERPRINT;
      if (fingerprint != null) {
         "robolectric".equals(fingerprint);
      }

      lock = new IndexedAction(11);
   }

   public static String getStackClassName() {
      try {
         return VMStack.getStackClass2().getName();
      } catch (Throwable error) {
         return null;
      }
   }
}
