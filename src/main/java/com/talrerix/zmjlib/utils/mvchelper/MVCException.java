/*
 * Checked exception with an optional message, so callers must catch or declare it.
 */
package com.talrerix.zmjlib.utils.mvchelper;

/**
 * 模拟mvc框架下的自定义异常
 */
public class MVCException extends Exception {

    public MVCException() {
    }

    public MVCException(String message) {
        super(message);
    }
}
