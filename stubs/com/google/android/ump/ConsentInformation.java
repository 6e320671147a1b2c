// Stand-in for the User Messaging Platform (com.google.android.ump:user-messaging-platform), which no registry here serves:
// the consent state. The stand-in answers "consent not required": no privacy options are required.
package com.google.android.ump;

public interface ConsentInformation {
    PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus();

    enum PrivacyOptionsRequirementStatus {
        UNKNOWN, NOT_REQUIRED, REQUIRED
    }
}
