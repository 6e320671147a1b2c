// Stand-in for the User Messaging Platform (com.google.android.ump:user-messaging-platform), which no registry here serves:
// a consent form; its dismissal listener.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
