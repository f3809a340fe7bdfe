// Stand-in for AppsFlyer's OneLink request (com.appsflyer.CreateOneLinkHttpTask): only its
// answer listener.
package com.appsflyer;

public class CreateOneLinkHttpTask {
    public interface ResponseListener {
        void onResponse(String url);

        void onResponseError(String error);
    }
}
