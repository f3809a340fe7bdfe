// Stand-in for AppsFlyer's invite helper (com.appsflyer.share.ShareInviteHelper).
package com.appsflyer.share;

import android.content.Context;

public class ShareInviteHelper {
    public static LinkGenerator generateInviteUrl(Context context) {
        return new LinkGenerator("af_app_invites");
    }
}
