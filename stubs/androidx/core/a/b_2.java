// Stand-in for androidx FileProvider (obfuscated as androidx.core.a.b_2): a content Uri under the
// given authority that names the file.
package androidx.core.a;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class b_2 {
    public static Uri a(Context context, String authority, File file) {
        return new Uri.Builder().scheme("content").authority(authority)
                .path(file.getAbsolutePath()).build();
    }
}
