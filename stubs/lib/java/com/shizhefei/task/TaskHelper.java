// Stand-in for TaskHelper of the com.shizhefei task library (no registry serves it): runs tasks,
// reports their start and end to the callback on the main thread, and cancels those still running
// on destroy().
package com.shizhefei.task;

import android.os.Handler;
import android.os.Looper;

import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;

import java.util.ArrayList;
import java.util.List;

/**
 * Each task is started on the main thread, where start adds its run to running before onPreExecute
 * and execute; sendData, sendError and cancel all end in finish, which calls onPostExecute only
 * while the run is still in running.
 */
public class TaskHelper<BASE_DATA> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Run<?>> running = new ArrayList<>();

    public <DATA extends BASE_DATA> void execute(IAsyncTask<DATA> task, ICallback<DATA> callback) {
        final Run<DATA> run = new Run<>(task, callback);
        onMain(new Runnable() {
            @Override
            public void run() {
                run.start();
            }
        });
    }

    public void destroy() {
        onMain(new Runnable() {
            @Override
            public void run() {
                for (Run<?> run : new ArrayList<>(running)) {
                    run.cancel();
                }
            }
        });
    }

    private void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    private class Run<DATA> implements ResponseSender<DATA> {
        private final IAsyncTask<DATA> task;
        private final ICallback<DATA> callback;
        private RequestHandle handle;

        Run(IAsyncTask<DATA> task, ICallback<DATA> callback) {
            this.task = task;
            this.callback = callback;
        }

        void start() {
            running.add(this);
            callback.onPreExecute(task);
            try {
                handle = task.execute(this);
            } catch (Exception e) {
                sendError(e);
            }
        }

        void cancel() {
            if (handle != null) {
                handle.cancle();
            }
            finish(Code.CANCEL, null, null);
        }

        @Override
        public void sendData(DATA data) {
            finish(Code.SUCCESS, null, data);
        }

        @Override
        public void sendError(Exception exception) {
            finish(Code.EXCEPTION, exception, null);
        }

        // Only the first end of a run reaches the callback; a reply after a cancel is dropped.
        private void finish(final Code code, final Exception exception, final DATA data) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (running.remove(Run.this)) {
                        callback.onPostExecute(task, code, exception, data);
                    }
                }
            });
        }
    }
}
