// Stand-in for RequestHandle of the com.shizhefei MVCHelper library (no registry serves it): a
// handle on a started request.
package com.shizhefei.mvc;

public interface RequestHandle {
    void cancle();
}
