/*
 * Stand-in for the Xiaomi SDK's hot-fix runtime: a patch's result.
 */
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxyResult {
    public boolean a;
    public Object b;
}
