// Stand-in for the chart library's chart settings (obfuscated a.a.c.d): series styles, colours,
// axis ranges, pan limits, margins and x text labels.
package a.a.c;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class d {

    private final List<f> seriesStyles = new ArrayList<>();
    private int marginsColor;
    private boolean applyBackground;
    private int backgroundColor;
    /** The zoom, pan and label flags set by e, d, g and f; only stored. */
    private boolean flagE;
    private boolean flagD;
    private boolean flagG;
    private boolean flagF;
    private float labelsTextSize = 10f;
    private double xMin;
    private double xMax;
    private double yMin;
    private double yMax;
    private double[] panLimits;
    private int yLabels;
    private Paint.Align yLabelsAlign = Paint.Align.CENTER;
    /** {top, left, bottom, right} in pixels. */
    private int[] margins = { 20, 30, 10, 20 };
    private final TreeMap<Double, String> xTextLabels = new TreeMap<>();

    /** Adds the style of the next series. */
    public void a(f style) {
        seriesStyles.add(style);
    }

    /** Sets the colour of the margins. */
    public void p(int color) {
        marginsColor = color;
    }

    /** Whether the background colour is painted. */
    public void a(boolean apply) {
        applyBackground = apply;
    }

    /** Sets the background colour. */
    public void b(int color) {
        backgroundColor = color;
    }

    public void e(boolean flag) {
        flagE = flag;
    }

    public void d(boolean flag) {
        flagD = flag;
    }

    public void g(boolean flag) {
        flagG = flag;
    }

    public void f(boolean flag) {
        flagF = flag;
    }

    /** Sets the label text size in pixels. */
    public void a(float size) {
        labelsTextSize = size;
    }

    /** Sets the x axis minimum. */
    public void a(double value) {
        xMin = value;
    }

    /** Sets the x axis maximum. */
    public void b(double value) {
        xMax = value;
    }

    /** Sets the y axis minimum. */
    public void c(double value) {
        yMin = value;
    }

    /** Sets the y axis maximum. */
    public void d(double value) {
        yMax = value;
    }

    /** Sets the pan limits {xMin, xMax, yMin, yMax}; only stored, the drawn range stays. */
    public void a(double[] limits) {
        panLimits = limits.clone();
    }

    /** Stores the y labels setting (only stored; no y labels are drawn). */
    public void n(int value) {
        yLabels = value;
    }

    /** Sets the y labels alignment (only stored). */
    public void a(Paint.Align align) {
        yLabelsAlign = align;
    }

    /** Sets the margins {top, left, bottom, right} in pixels. */
    public void a(int[] margins) {
        this.margins = margins.clone();
    }

    /** Adds a text label under position x on the x axis. */
    public synchronized void a(double x, String label) {
        xTextLabels.put(x, label);
    }

    /** Removes every x text label. */
    public synchronized void M() {
        xTextLabels.clear();
    }

    public int getSeriesStyleCount() {
        return seriesStyles.size();
    }

    public f getSeriesStyleAt(int index) {
        return seriesStyles.get(index);
    }

    public int getMarginsColor() {
        return marginsColor;
    }

    public boolean isApplyBackground() {
        return applyBackground;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public double getXMin() {
        return xMin;
    }

    public double getXMax() {
        return xMax;
    }

    public double getYMin() {
        return yMin;
    }

    public double getYMax() {
        return yMax;
    }

    public int[] getMargins() {
        return margins.clone();
    }

    /** A copy of the x text labels, ordered by x. */
    public synchronized Map<Double, String> getXTextLabels() {
        return new TreeMap<>(xTextLabels);
    }
}
