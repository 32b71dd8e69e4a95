/* Stand-in for the AsyncJob library (com.arasthel.asyncjob): runs work on a background thread and
   posts results to the main thread. */
package com.arasthel.asyncjob;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A job made by {@link AsyncJobBuilder}: its action runs on a background thread, then its result
 * action runs on the main thread with the value the action returned.
 */
public class AsyncJob<JobResult> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static Handler mainHandler;

    private AsyncAction<JobResult> actionInBackground;
    private AsyncResultAction<JobResult> actionOnMainThread;

    public interface OnBackgroundJob {
        void doOnBackground();
    }

    public interface OnMainThreadJob {
        void doInUIThread();
    }

    public interface AsyncAction<ActionResult> {
        ActionResult doAsync();
    }

    public interface AsyncResultAction<ActionResult> {
        void onResult(ActionResult result);
    }

    /** Runs the job on a background thread. */
    public static void doInBackground(final OnBackgroundJob onBackgroundJob) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                onBackgroundJob.doOnBackground();
            }
        });
    }

    /** Runs the job on the main thread: at once when called there, otherwise posted to it. */
    public static void doOnMainThread(final OnMainThreadJob onMainThreadJob) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onMainThreadJob.doInUIThread();
        } else {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    onMainThreadJob.doInUIThread();
                }
            });
        }
    }

    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** Starts the background action; when it returns, its result goes to the result action. */
    public void start() {
        final AsyncAction<JobResult> action = actionInBackground;
        final AsyncResultAction<JobResult> resultAction = actionOnMainThread;
        if (action == null) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final JobResult result = action.doAsync();
                if (resultAction != null) {
                    doOnMainThread(new OnMainThreadJob() {
                        @Override
                        public void doInUIThread() {
                            resultAction.onResult(result);
                        }
                    });
                }
            }
        });
    }

    public static class AsyncJobBuilder<JobResult> {

        private AsyncAction<JobResult> asyncAction;
        private AsyncResultAction<JobResult> asyncResultAction;

        public AsyncJobBuilder() {
        }

        public AsyncJobBuilder<JobResult> doInBackground(AsyncAction<JobResult> action) {
            asyncAction = action;
            return this;
        }

        public AsyncJobBuilder<JobResult> doWhenFinished(AsyncResultAction<JobResult> action) {
            asyncResultAction = action;
            return this;
        }

        public AsyncJob<JobResult> create() {
            AsyncJob<JobResult> job = new AsyncJob<JobResult>();
            job.actionInBackground = asyncAction;
            job.actionOnMainThread = asyncResultAction;
            return job;
        }
    }
}
