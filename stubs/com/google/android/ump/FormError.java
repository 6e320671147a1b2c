// Stand-in for the User Messaging Platform (com.google.android.ump:user-messaging-platform), which no registry here serves:
// an error of a consent form.
package com.google.android.ump;

public final class FormError {
    private final String message;

    public FormError(int errorCode, String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
