package brinoria.temple.history_details;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * A badge drawable: a short text (Noti_Fragment's row number) in white, centred on a round-cornered
 * rectangle of one colour that fills the bounds. builder() gives a blank badge and createImage
 * sets its text, colour and corner radius.
 */
public class TextImageFactory extends Drawable {

    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private float radius;

    private TextImageFactory() {
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static TextImageFactory builder() {
        return new TextImageFactory();
    }

    /**
     * Sets the text, the ARGB colour of the shape and its corner radius in pixels.
     */
    public TextImageFactory createImage(String text, int color, int radius) {
        this.text = text;
        this.radius = radius;
        shapePaint.setColor(color);
        invalidateSelf();
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawRoundRect(new RectF(bounds), radius, radius, shapePaint);
        textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2f);
        // The baseline that puts the middle of the text on the middle of the shape.
        float y = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, bounds.exactCenterX(), y, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        shapePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        shapePaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
