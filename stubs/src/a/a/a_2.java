// Stand-in for the chart library's factory (obfuscated a.a.a, renamed a_2 beside the a.a.a
// package): makes a line chart view.
package a.a;

import android.content.Context;

public final class a_2 {

    private a_2() {
    }

    /** A line chart of dataset drawn with renderer. */
    public static b_2 a(Context context, a.a.b.c dataset, a.a.c.d renderer) {
        return new b_2(context, dataset, renderer);
    }
}
