/* Stand-in for Play Feature Delivery (com.google.android.play.core.splitinstall.SplitInstallManager): installs feature modules and languages on demand. */
package com.google.android.play.core.splitinstall;

import com.google.android.gms.tasks.Task;

import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The Play library's interface also declares startConfirmationDialogForResult; this one does not,
 * so a session waiting in REQUIRES_USER_CONFIRMATION cannot be confirmed through it.
 */
public interface SplitInstallManager {
    void registerListener(SplitInstallStateUpdatedListener listener);

    void unregisterListener(SplitInstallStateUpdatedListener listener);

    Task<Integer> startInstall(SplitInstallRequest request);

    Task<Void> cancelInstall(int sessionId);

    Task<SplitInstallSessionState> getSessionState(int sessionId);

    Task<List<SplitInstallSessionState>> getSessionStates();

    Task<Void> deferredInstall(List<String> moduleNames);

    Task<Void> deferredUninstall(List<String> moduleNames);

    Task<Void> deferredLanguageInstall(List<Locale> languages);

    Task<Void> deferredLanguageUninstall(List<Locale> languages);

    Set<String> getInstalledLanguages();

    Set<String> getInstalledModules();
}
