/*
 * Stand-in for the Xiaomi SDK's hot-fix runtime: a patch's redirect.
 */
package com.xiaomi.gamecenter.sdk.robust;

public interface ChangeQuickRedirect {
}
