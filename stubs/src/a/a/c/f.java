// Stand-in for the chart library's series style (obfuscated a.a.c.f): colour, line width, point
// style and point size.
package a.a.c;

import a.a.a.e;

public class f {

    private int color = 0xff0000ff;
    private float lineWidth = 1f;
    private e pointStyle;
    private float pointSize = 3f;

    /** Sets the colour (ARGB). */
    public void a(int color) {
        this.color = color;
    }

    /** Sets the line width in pixels. */
    public void b(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /** Sets the point style; null draws no points. */
    public void a(e pointStyle) {
        this.pointStyle = pointStyle;
    }

    /** Sets the point radius in pixels. */
    public void a(float pointSize) {
        this.pointSize = pointSize;
    }

    public int getColor() {
        return color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public e getPointStyle() {
        return pointStyle;
    }

    public float getPointSize() {
        return pointSize;
    }
}
