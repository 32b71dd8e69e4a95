/* Stand-in for the MoPub SDK (com.mopub.common.MoPub): the retired SDK is never initialised here
 * (no ad is served); it only hands out its consent manager. */
package com.mopub.common;

import com.mopub.common.privacy.PersonalInfoManager;

public class MoPub {

    private static final PersonalInfoManager personalInfoManager = new PersonalInfoManager();

    public static PersonalInfoManager getPersonalInformationManager() {
        return personalInfoManager;
    }

    public static boolean isSdkInitialized() {
        return false;
    }
}
