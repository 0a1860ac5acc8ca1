/*
 * Stand-in for the Xiaomi SDK's hot-fix runtime: no patch is installed, so a is false.
 */
package com.xiaomi.gamecenter.sdk.robust;

public final class PatchProxy {

    public static PatchProxyResult a(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic,
                                     int methodNumber, Class<?>[] paramTypes, Class<?> returnType) {
        return new PatchProxyResult();
    }
}
