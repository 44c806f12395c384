// Stand-in for the chart library's dataset (obfuscated a.a.b.c): the series a chart shows.
package a.a.b;

import java.util.ArrayList;
import java.util.List;

public class c {

    private final List<d> series = new ArrayList<>();

    /** Adds a series. */
    public synchronized void a(d s) {
        series.add(s);
    }

    public synchronized int getSeriesCount() {
        return series.size();
    }

    public synchronized d getSeriesAt(int index) {
        return series.get(index);
    }
}
