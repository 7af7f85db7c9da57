/*
 * Receives a dialog's answer as a string; PayResultDialog sends "1" or "0".
 */
package com.s.core.ui;

public interface DialogListener {
    void onResult(String result);
}
