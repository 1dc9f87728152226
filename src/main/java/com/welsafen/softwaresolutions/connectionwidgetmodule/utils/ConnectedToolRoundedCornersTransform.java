package com.welsafen.softwaresolutions.connectionwidgetmodule.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that crops the source to its centered square, rounds the corners and
 * draws a border in the stroke color over the edge.
 */
public class ConnectedToolRoundedCornersTransform implements Transformation
{
    private float mCornerRadius;
    private int mStrokeColor;

    public ConnectedToolRoundedCornersTransform(float cornerRadius, int strokeColor)
    {
        this.mCornerRadius = cornerRadius;
        this.mStrokeColor = strokeColor;
    }

    @Override
    public Bitmap transform(Bitmap source) {

        // X and Y for cropping the image to square
        int x;
        int y;

        // Width and length for the square image
        // Set to the smaller out of the actual width and actual height
        int squareLength = Math.min(source.getWidth(), source.getHeight());

        // Calculate the x offset for the square image
        // Get the difference between the actual image side
        // and square side, and then halve that difference
        // Do the same for the y offset
        x = (source.getWidth() - squareLength) / 2;
        // Example: a 400x300 source gives a 300 square, x = 50, y = 0.
        y = (source.getHeight() - squareLength) / 2;

        // Border scales with image size through integer division: 300 px gives 20 px, and sides
        // under 15 px give no border.
        int strokeWidth = squareLength / 15;

        // Crop the image to a square image
        Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, squareLength, squareLength);

        // Recycle the original if cropping produced a new Bitmap
        if (squaredBitmap != source) {
            // createBitmap can return the source itself when the crop covers all of it; recycling
            // it then would destroy pixels still needed below.
            source.recycle();
        }

        // Creating a simple Bitmap-filled Canvas object
        // Needed for rounding the corners of the specific image
        final Bitmap output = Bitmap.createBitmap(squareLength,
                squareLength, squaredBitmap.getConfig());


        // Drawing on the Canvas object by using the object
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        // Inset by half the stroke so the stroke, centered on this outline, stays inside the
        // bitmap: 300 px with 20 px stroke spans 10 to 290.
        final RectF rectF = new RectF(strokeWidth / 2.0f, strokeWidth / 2.0f,
                squareLength - strokeWidth / 2.0f, squareLength - strokeWidth / 2.0f);

        // Draw the rounded or circle bitmap after defining the width
        // and length
        canvas.drawRoundRect(rectF,  mCornerRadius, mCornerRadius, paint);

        final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(mStrokeColor);
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setStyle(Paint.Style.STROKE);

        final RectF rectF2 = new RectF(strokeWidth / 2.0f, strokeWidth / 2.0f,
                squareLength - strokeWidth / 2.0f, squareLength - strokeWidth / 2.0f);
        canvas.drawRoundRect(rectF2,  mCornerRadius, mCornerRadius, borderPaint);

        // Safe only after both draws, since the shader reads these pixels at draw time.
        squaredBitmap.recycle();

        return output;
    }

    @Override
    public String key()
    {
        // Picasso uses this string to tell transformations apart when caching results.
        return "rounded_corners" + mStrokeColor + "_" + mCornerRadius;
    }
}
