/* Stand-in for Cloud Storage for Firebase's StorageTask (com.google.firebase.storage): a transfer
   that copies bytes in the background, tells progress listeners on the main thread, and
   completes as a real Task (play-services-tasks). */
package com.google.firebase.storage;

import android.app.Activity;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.standin.LocalFirebase;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public abstract class StorageTask<ResultT> extends Task<ResultT> {

    private static final long PROGRESS_INTERVAL_MS = 100;

    final StorageReference storage;
    /**
     * Nothing here ever cancels the completion source, so isCanceled stays false and canceled
     * listeners never run; the real StorageTask can be cancelled, paused and resumed.
     */
    private final TaskCompletionSource<ResultT> source = new TaskCompletionSource<>();
    private final Task<ResultT> task = source.getTask();
    private final List<OnProgressListener<? super ResultT>> progressListeners = new CopyOnWriteArrayList<>();
    volatile long bytesTransferred;
    volatile long totalByteCount = -1;

    StorageTask(StorageReference storage) {
        this.storage = storage;
    }

    /** The state of the transfer now. */
    public abstract ResultT getSnapshot();

    /** Runs the transfer on a background thread. */
    final void start() {
        LocalFirebase.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    transfer();
                    final ResultT result = getSnapshot();
                    LocalFirebase.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            finished();
                            source.setResult(result);
                        }
                    });
                } catch (final Exception e) {
                    LocalFirebase.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            finished();
                            source.setException(e instanceof StorageException ? e
                                    : new StorageException(StorageException.ERROR_UNKNOWN, String.valueOf(e.getMessage()), e));
                        }
                    });
                }
            }
        });
    }

    abstract void transfer() throws Exception;

    void finished() {
    }

    /** Copies all bytes, telling the progress listeners at most every 100 ms and at the end. */
    final void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        long lastReport = 0;
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
            bytesTransferred += n;
            long now = System.currentTimeMillis();
            if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                lastReport = now;
                reportProgress();
            }
        }
        if (totalByteCount < 0) {
            totalByteCount = bytesTransferred;
        }
        reportProgress();
    }

    private void reportProgress() {
        final ResultT snapshot = getSnapshot();
        LocalFirebase.runOnMain(new Runnable() {
            @Override
            public void run() {
                for (OnProgressListener<? super ResultT> listener : progressListeners) {
                    listener.onProgress(snapshot);
                }
            }
        });
    }

    public StorageTask<ResultT> addOnProgressListener(OnProgressListener<? super ResultT> listener) {
        progressListeners.add(listener);
        return this;
    }

    // ---- Task, answered by the completion source's task ----

    @Override
    public StorageTask<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        task.addOnSuccessListener(listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnSuccessListener(Activity activity, OnSuccessListener<? super ResultT> listener) {
        task.addOnSuccessListener(activity, listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnSuccessListener(Executor executor, OnSuccessListener<? super ResultT> listener) {
        task.addOnSuccessListener(executor, listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnFailureListener(OnFailureListener listener) {
        task.addOnFailureListener(listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnFailureListener(Activity activity, OnFailureListener listener) {
        task.addOnFailureListener(activity, listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnFailureListener(Executor executor, OnFailureListener listener) {
        task.addOnFailureListener(executor, listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        task.addOnCompleteListener(listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnCompleteListener(Activity activity, OnCompleteListener<ResultT> listener) {
        task.addOnCompleteListener(activity, listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnCompleteListener(Executor executor, OnCompleteListener<ResultT> listener) {
        task.addOnCompleteListener(executor, listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnCanceledListener(OnCanceledListener listener) {
        task.addOnCanceledListener(listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnCanceledListener(Activity activity, OnCanceledListener listener) {
        task.addOnCanceledListener(activity, listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnCanceledListener(Executor executor, OnCanceledListener listener) {
        task.addOnCanceledListener(executor, listener);
        return this;
    }

    @Override
    public <C> Task<C> continueWith(Continuation<ResultT, C> continuation) {
        return task.continueWith(continuation);
    }

    @Override
    public <C> Task<C> continueWith(Executor executor, Continuation<ResultT, C> continuation) {
        return task.continueWith(executor, continuation);
    }

    @Override
    public <C> Task<C> continueWithTask(Continuation<ResultT, Task<C>> continuation) {
        return task.continueWithTask(continuation);
    }

    @Override
    public <C> Task<C> continueWithTask(Executor executor, Continuation<ResultT, Task<C>> continuation) {
        return task.continueWithTask(executor, continuation);
    }

    @Override
    public <C> Task<C> onSuccessTask(SuccessContinuation<ResultT, C> continuation) {
        return task.onSuccessTask(continuation);
    }

    @Override
    public <C> Task<C> onSuccessTask(Executor executor, SuccessContinuation<ResultT, C> continuation) {
        return task.onSuccessTask(executor, continuation);
    }

    @Override
    public Exception getException() {
        return task.getException();
    }

    @Override
    public ResultT getResult() {
        return task.getResult();
    }

    @Override
    public <X extends Throwable> ResultT getResult(Class<X> exceptionType) throws X {
        return task.getResult(exceptionType);
    }

    @Override
    public boolean isCanceled() {
        return task.isCanceled();
    }

    @Override
    public boolean isComplete() {
        return task.isComplete();
    }

    @Override
    public boolean isSuccessful() {
        return task.isSuccessful();
    }
}
