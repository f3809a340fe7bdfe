package com.seldalia.potatoplaycocossdk.Interface;

/**
 * Hands a script to the game's JavaScript engine.
 */
public interface JavascriptJavaBridge {
    void evalString(String script);
}
