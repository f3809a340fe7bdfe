/*
 * Static entry points that forward logging, sharing, locale lookup, exit and friend-request events
 * to the AppActivity instance from getAppActivity, plus a fixed game mode.
 */
package org.cocos2dx.javascript;

public class AppGame {
	private static final String LOG_TAG = AppGame.class.getSimpleName();

	/**
	 * Passes the fixed string "gameLog:" as the first argument, ahead of the caller's message.
	 */
	public static void gameLog(String str) { AppActivity.getAppActivity().gameLog("gameLog:", str); }
	public static void shareChooser(String textToShow) {
		AppActivity.getAppActivity().shareChooser(textToShow);
	}
	public static String getLocaleLang() {
		return AppActivity.getAppActivity().getLocaleLang();
	}
	public static void exitGame() {
		AppActivity.getAppActivity().exitGame();
	}
	public static void logSentFriendRequestEvent(String touid) {
		AppActivity.getAppActivity().logSentFriendRequestEvent(touid);
	}

	/**
	 * Always returns 0 and makes no activity call.
	 */
	public static int gameMode() {
		return 0;
	}
}
