// Stand-in for ICallback of the com.shizhefei task library (no registry serves it): what TaskHelper
// reports about a task, on the main thread.
package com.shizhefei.task;

public interface ICallback<DATA> {
    void onPreExecute(Object task);

    void onProgress(Object task, int percent, long current, long total, Object extraData);

    void onPostExecute(Object task, Code code, Exception exception, DATA data);
}
