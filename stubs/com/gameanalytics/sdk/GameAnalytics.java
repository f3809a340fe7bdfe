// Stand-in for GameAnalytics (com.gameanalytics.sdk.GameAnalytics): nothing is sent; after
// initialization each event is recorded in EVENTS, "design <id>" or
// "business <currency> <amount in cents> <itemType> <itemId> <cartType> <store>".
package com.gameanalytics.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Both log switches ignore their flag, where GameAnalytics toggles its console logging, and
 * receipt and signature are left out of the recorded business entry.
 */
public class GameAnalytics {
    public static final List<String> EVENTS = new ArrayList<>();
    private static boolean sInitialized = false;

    public static void setEnabledInfoLog(boolean enabled) {
    }

    public static void setEnabledVerboseLog(boolean enabled) {
    }

    public static void initializeWithGameKey(Activity activity, String gameKey, String gameSecret) {
        sInitialized = gameKey != null && !gameKey.isEmpty() && gameSecret != null && !gameSecret.isEmpty();
    }

    public static void addDesignEventWithEventId(String eventId) {
        record("design " + eventId);
    }

    public static void addBusinessEventWithCurrency(String currency, int amount, String itemType, String itemId,
                                                    String cartType, String receipt, String store, String signature) {
        record("business " + currency + " " + amount + " " + itemType + " " + itemId + " " + cartType + " " + store);
    }

    private static void record(String entry) {
        if (!sInitialized) {
            return;
        }
        synchronized (EVENTS) {
            EVENTS.add(entry);
        }
    }
}
