// Stand-in for a Google sign-in internal under the shrunk name the app calls: there is nothing
// to sign in, so b() does nothing.
package d.h.b.c.b.a.d.d;

import android.content.Context;

public class o {

    public static o a(Context context) {
        return new o();
    }

    public void b() {
    }
}
