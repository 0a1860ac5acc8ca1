/*
 * Account and exit calls the game can ask its host activity to perform.
 */
package com.obvavo.cocosplayer.bridge;

public interface UserCenterBridge {

    void doLogin();

    void doGetTokenAndSsoid();

    void doGetUserInfo();

    void doExit();

    void jumpLeisureSubject();

    void doGetVerifiedInfo();
}
