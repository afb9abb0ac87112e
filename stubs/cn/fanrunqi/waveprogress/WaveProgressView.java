/*
 * Stand-in for the WaveProgressView library (the wave gauge on the main screen), which no registry
 * here serves: a circle filled with a wave up to progress out of 100, with a text in its middle.
 * The text also becomes the view's content description. No animation.
 */
package cn.fanrunqi.waveprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveProgressView extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circle = new Path();
    private final Path wave = new Path();
    private int progress;
    private String text = "";

    public WaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(Color.parseColor("#E0E0E0"));
        wavePaint.setColor(Color.BLUE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCurrent(int progress, String text) {
        // The scale is fixed at 100 and out-of-range values are clamped, whereas the library
        // measures progress against a maximum set with setMaxProgress.
        this.progress = Math.max(0, Math.min(100, progress));
        this.text = text;
        setContentDescription(text);
        invalidate();
    }

    public void setWaveColor(String colour) {
        wavePaint.setColor(Color.parseColor(colour));
        invalidate();
    }

    public void setText(String textColour, int textSize) {
        textPaint.setColor(Color.parseColor(textColour));
        textPaint.setTextSize(textSize);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
        float level = top + size - size * progress / 100f;
        circle.reset();
        circle.addCircle(left + size / 2, top + size / 2, size / 2, Path.Direction.CW);
        wave.reset();
        wave.moveTo(left, top + size);
        for (float x = 0; x <= size; x += 2) {
            wave.lineTo(left + x, level + (float) Math.sin(2 * Math.PI * 2 * x / size) * size / 40);
        }
        wave.lineTo(left + size, top + size);
        wave.close();
        canvas.drawPath(circle, backgroundPaint);
        canvas.save();
        canvas.clipPath(circle);
        canvas.drawPath(wave, wavePaint);
        canvas.restore();
        canvas.drawText(text, left + size / 2, top + size / 2 - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
