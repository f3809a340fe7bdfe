// Stand-in for AppsFlyer's invite link generator (com.appsflyer.share.LinkGenerator): the link is
// the OneLink id set on AppsFlyerLib plus the parameters set here; without an id it answers
// onResponseError.
package com.appsflyer.share;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.CreateOneLinkHttpTask;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the link locally and answers the listener at once on the calling thread, where AppsFlyer
 * requests a short link over the network and answers later.
 */
public class LinkGenerator {
    private final Map<String, String> mParams = new LinkedHashMap<>();

    LinkGenerator(String mediaSource) {
        mParams.put("pid", mediaSource);
    }

    public LinkGenerator setChannel(String channel) {
        mParams.put("af_channel", channel);
        return this;
    }

    public LinkGenerator setCampaign(String campaign) {
        mParams.put("c", campaign);
        return this;
    }

    public LinkGenerator setReferrerCustomerId(String customerId) {
        mParams.put("af_referrer_customer_id", customerId);
        return this;
    }

    public void generateLink(Context context, CreateOneLinkHttpTask.ResponseListener listener) {
        String oneLinkId = AppsFlyerLib.getInstance().getAppInviteOneLink();
        if (TextUtils.isEmpty(oneLinkId)) {
            listener.onResponseError("no OneLink id set");
            return;
        }
        Uri.Builder builder = new Uri.Builder().scheme("https").authority("app.onelink.me").appendPath(oneLinkId);
        for (Map.Entry<String, String> param : mParams.entrySet()) {
            if (param.getValue() != null) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        listener.onResponse(builder.build().toString());
    }
}
