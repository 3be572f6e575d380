// Stand-in for the OneSignal push SDK under the shrunk name the app calls: it keeps the app id
// and project number it is given and sends nothing.
package d.l;

import android.content.Context;

public class o1 {

    public static g_2 C = new g_2();

    public static String googleProjectNumber;

    public static String appId;

    public static g_2 d(Context context) {
        g_2 builder = new g_2();
        builder.a = context;
        return builder;
    }

    public static void a(Context context, String googleProjectNumber, String appId) {
        o1.googleProjectNumber = googleProjectNumber;
        o1.appId = appId;
    }

    public static class g_2 {
        public Context a;
        public m_2 b;
        public n c;
        public boolean g;
        public boolean i;
        public o j;
    }

    public interface m_2 {
    }

    public interface n {
    }

    public enum o {
        Notification
    }
}
