// Stand-in for androidx ActivityCompat/ContextCompat (obfuscated as androidx.core.app.a_2):
// the permission check.
package androidx.core.app;

import android.content.Context;
import android.os.Process;

public class a_2 {
    /** PERMISSION_GRANTED or PERMISSION_DENIED for this process. */
    public static int b(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
