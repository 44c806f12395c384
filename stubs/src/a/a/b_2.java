// Stand-in for the chart library's chart view (obfuscated a.a.b, renamed b_2 beside the a.a.b
// package): draws the background, each series as a line with circles, and the x text labels.
package a.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Map;

public class b_2 extends View {

    private final a.a.b.c dataset;
    private final a.a.c.d renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public b_2(Context context, a.a.b.c dataset, a.a.c.d renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    /** Redraws the chart. */
    public void d() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int[] margins = renderer.getMargins();
        Map<Double, String> labels = renderer.getXTextLabels();
        float textSize = renderer.getLabelsTextSize();
        float left = margins[1];
        float top = margins[0];
        float right = getWidth() - margins[3];
        // Room for one line of x labels under the plot.
        float bottom = getHeight() - margins[2] - (labels.isEmpty() ? 0 : textSize * 1.5f);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(renderer.getMarginsColor());
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        if (renderer.isApplyBackground()) {
            paint.setColor(renderer.getBackgroundColor());
            canvas.drawRect(left, top, right, bottom, paint);
        }

        double xMin = renderer.getXMin();
        double xMax = renderer.getXMax();
        double yMin = renderer.getYMin();
        double yMax = renderer.getYMax();
        if (right <= left || bottom <= top || xMax <= xMin || yMax <= yMin) {
            return;
        }
        float xScale = (float) ((right - left) / (xMax - xMin));
        float yScale = (float) ((bottom - top) / (yMax - yMin));

        int count = Math.min(dataset.getSeriesCount(), renderer.getSeriesStyleCount());
        for (int s = 0; s < count; s++) {
            a.a.b.d series = dataset.getSeriesAt(s);
            a.a.c.f style = renderer.getSeriesStyleAt(s);
            paint.setColor(style.getColor());
            paint.setStrokeWidth(style.getLineWidth());
            boolean hasLast = false;
            float lastX = 0;
            float lastY = 0;
            for (int i = 0; i < series.getItemCount(); i++) {
                double x = series.getX(i);
                double y = series.getY(i);
                if (x < xMin || x > xMax || y < yMin || y > yMax) {
                    continue;
                }
                float px = left + (float) (x - xMin) * xScale;
                float py = bottom - (float) (y - yMin) * yScale;
                if (hasLast) {
                    canvas.drawLine(lastX, lastY, px, py, paint);
                }
                if (style.getPointStyle() == a.a.a.e.CIRCLE) {
                    canvas.drawCircle(px, py, style.getPointSize(), paint);
                }
                hasLast = true;
                lastX = px;
                lastY = py;
            }
        }

        paint.setColor(Color.GRAY);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        for (Map.Entry<Double, String> label : labels.entrySet()) {
            double x = label.getKey();
            if (x >= xMin && x <= xMax && label.getValue() != null) {
                float px = left + (float) (x - xMin) * xScale;
                canvas.drawText(label.getValue(), px, bottom + textSize * 1.2f, paint);
            }
        }
    }
}
