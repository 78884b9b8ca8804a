// Stand-in for ResponseSender of the com.shizhefei MVCHelper library (no registry serves it):
// takes a task's result or its failure.
package com.shizhefei.mvc;

public interface ResponseSender<DATA> {
    void sendData(DATA data);

    void sendError(Exception exception);
}
