// Stand-in for the chart library's x/y series (obfuscated a.a.b.d): a title and a list of points.
package a.a.b;

import java.util.ArrayList;
import java.util.List;

public class d {

    private final String title;
    private final List<double[]> points = new ArrayList<>();

    public d(String title) {
        this.title = title;
    }

    /** Adds the point (x, y). */
    public synchronized void a(double x, double y) {
        points.add(new double[] { x, y });
    }

    /** Removes every point. */
    public synchronized void d() {
        points.clear();
    }

    public synchronized int getItemCount() {
        return points.size();
    }

    public synchronized double getX(int index) {
        return points.get(index)[0];
    }

    public synchronized double getY(int index) {
        return points.get(index)[1];
    }
}
