/*
 * Callback type through which the logger hands out debug log messages.
 */
package com.torsavik;

public interface LoggerCallback {
    void recv(String msg);
}
