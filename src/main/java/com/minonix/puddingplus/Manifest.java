/*
 * Exposes one permission name as a constant, read as Manifest.permission.pudding.
 */
package com.minonix.puddingplus;

/**
 * 应用声明的权限
 */
public final class Manifest {
    public final static class permission {
        public final static String pudding = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.minonix.pudding";
    }
}
