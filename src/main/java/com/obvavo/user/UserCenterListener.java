/*
 * Receives the outcome of an account request as a result code plus a Result payload.
 */
package com.obvavo.user;

import com.obvavo.user.result.Result;

public interface UserCenterListener {

    void onSuccess(int resultCode, Result result);

    void onFailed(int resultCode, Result result);
}
