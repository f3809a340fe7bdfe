package com.seldalia.potatoplaycocossdk.Interface;

import com.seldalia.potatoplaycocossdk.Class.DataClass.UserData;

/**
 * Receives a login result: a code, the callback name and the user.
 */
public interface LoginCallbackInterface {
    void onCallback(int code, String callbackName, UserData data);
}
