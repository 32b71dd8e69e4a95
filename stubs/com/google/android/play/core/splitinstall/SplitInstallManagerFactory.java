/*
 * Stand-in for Play Feature Delivery (com.google.android.play.core.splitinstall.SplitInstallManagerFactory).
 * The app is installed whole on this machine: every language is always present, and an install
 * request completes at once (its listeners hear INSTALLED on the main thread).
 */
package com.google.android.play.core.splitinstall;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike Play Feature Delivery, nothing is downloaded: create ignores the context and returns one
 * shared in-process manager, which accepts any module name and only records it.
 */
public class SplitInstallManagerFactory {
    private static LocalSplitInstallManager instance;

    private SplitInstallManagerFactory() {
    }

    public static synchronized SplitInstallManager create(Context context) {
        if (instance == null) {
            instance = new LocalSplitInstallManager();
        }
        return instance;
    }

    private static final class LocalSplitInstallManager implements SplitInstallManager {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final List<SplitInstallStateUpdatedListener> listeners = new CopyOnWriteArrayList<>();
        private final List<SplitInstallSessionState> sessions = new ArrayList<>();
        private final Set<String> installedModules = new LinkedHashSet<>();
        private int nextSessionId = 1;

        @Override
        public void registerListener(SplitInstallStateUpdatedListener listener) {
            listeners.add(listener);
        }

        @Override
        public void unregisterListener(SplitInstallStateUpdatedListener listener) {
            listeners.remove(listener);
        }

        @Override
        public synchronized Task<Integer> startInstall(SplitInstallRequest request) {
            int sessionId = nextSessionId++;
            List<String> languages = new ArrayList<>();
            for (Locale locale : request.getLanguages()) {
                languages.add(locale.getLanguage());
            }
            installedModules.addAll(request.getModuleNames());
            // Unlike the SDK's flow through pending, downloading and installing, a session starts
            // as INSTALLED with zero bytes, and listeners hear it once, posted to the main thread
            // after startInstall has returned.
            final SplitInstallSessionState state = new SplitInstallSessionState(sessionId,
                    SplitInstallSessionStatus.INSTALLED, SplitInstallErrorCode.NO_ERROR, 0L, 0L,
                    request.getModuleNames(), languages);
            sessions.add(state);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (SplitInstallStateUpdatedListener listener : listeners) {
                        listener.onStateUpdate(state);
                    }
                }
            });
            return Tasks.forResult(sessionId);
        }

        /** Sessions finish the moment they start, so there is nothing left to cancel. */
        @Override
        public Task<Void> cancelInstall(int sessionId) {
            return Tasks.forException(new IllegalStateException(
                    "Session " + sessionId + " cannot be canceled: it has already finished."));
        }

        @Override
        public synchronized Task<SplitInstallSessionState> getSessionState(int sessionId) {
            for (SplitInstallSessionState state : sessions) {
                if (state.sessionId() == sessionId) {
                    return Tasks.forResult(state);
                }
            }
            return Tasks.forException(new IllegalArgumentException("Session " + sessionId + " not found."));
        }

        /** Only active sessions are listed, and none stays active. */
        @Override
        public Task<List<SplitInstallSessionState>> getSessionStates() {
            return Tasks.forResult(Collections.<SplitInstallSessionState>emptyList());
        }

        @Override
        public synchronized Task<Void> deferredInstall(List<String> moduleNames) {
            installedModules.addAll(moduleNames);
            return Tasks.forResult(null);
        }

        @Override
        public synchronized Task<Void> deferredUninstall(List<String> moduleNames) {
            // Takes effect at once, unlike the SDK, which removes modules later in the background.
            installedModules.removeAll(moduleNames);
            return Tasks.forResult(null);
        }

        @Override
        public Task<Void> deferredLanguageInstall(List<Locale> languages) {
            return Tasks.forResult(null);
        }

        /** Languages are part of the whole install and stay. */
        @Override
        public Task<Void> deferredLanguageUninstall(List<Locale> languages) {
            return Tasks.forResult(null);
        }

        @Override
        public Set<String> getInstalledLanguages() {
            // Every ISO language is reported, not just those the device has installed.
            return new LinkedHashSet<>(Arrays.asList(Locale.getISOLanguages()));
        }

        @Override
        public synchronized Set<String> getInstalledModules() {
            return new LinkedHashSet<>(installedModules);
        }
    }
}

