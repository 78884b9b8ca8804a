// Stand-in for Code of the com.shizhefei task library (no registry serves it): how a task ended.
package com.shizhefei.task;

public enum Code {
    SUCCESS, EXCEPTION, CANCEL
}
