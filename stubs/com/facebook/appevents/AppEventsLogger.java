// Stand-in for Facebook's app events logger (com.facebook.appevents.AppEventsLogger): nothing is
// sent; each event is recorded in EVENTS as "name {param=value, …}", a purchase as
// "purchase <amount> <currency> {…}".
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Each call appends to EVENTS at once, with keys sorted, where the Facebook SDK queues events and
 * uploads them in batches.
 */
public class AppEventsLogger {
    public static final List<String> EVENTS = new ArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String name, Bundle params) {
        record(name + " " + toMap(params));
    }

    public void logPurchase(BigDecimal amount, Currency currency, Bundle params) {
        record("purchase " + amount.toPlainString() + " " + currency.getCurrencyCode() + " " + toMap(params));
    }

    private static Map<String, Object> toMap(Bundle params) {
        Map<String, Object> map = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                map.put(key, params.get(key));
            }
        }
        return map;
    }

    private static void record(String entry) {
        synchronized (EVENTS) {
            EVENTS.add(entry);
        }
    }
}
