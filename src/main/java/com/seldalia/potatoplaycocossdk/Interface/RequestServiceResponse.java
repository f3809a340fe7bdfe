package com.seldalia.potatoplaycocossdk.Interface;

/**
 * Receives whether a request succeeded, with its body or failure reason.
 */
public interface RequestServiceResponse {
    void onResponse(Boolean result, String response);
}
