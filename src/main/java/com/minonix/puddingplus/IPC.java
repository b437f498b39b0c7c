/*
 * Holds one mutable static flag telling whether this is the UI process.
 */
package com.minonix.puddingplus;

public class IPC {

    /**
     * 是否为主（UI）进程的标志位
     */
    public static boolean sIsUiProcess = false;

}
