/*
 * Draws one glyph as an inline replacement span, taking the characters and typeface from the
 * FontCodepointMap's buffer holder. getSize sizes the span from the paint's font height and two
 * 16-bit values read from the map's table view, and stores the results in scale and glyphWidth.
 * draw then uses glyphWidth for any background fill, so it expects getSize to have run first.
 * Styles of other character spans over the same range are merged onto a reused scratch paint
 * before drawing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ReplacementSpan;

import java.nio.ByteBuffer;

public final class FontSpan extends ReplacementSpan
{
    /**
     * Created lazily and reused across draws, so that other spans' styles can be combined without
     * changing the caller's paint.
     */
    public TextPaint workPaint;
    public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    /**
     * Stays -1 until getSize runs; draw uses it as the width of the background rectangle.
     */
    public short glyphWidth = -1;
    public float scale = 1.0F;
    public final FontCodepointMap rasterizer;

    public FontSpan( FontCodepointMap rasterizer )
    {
        Checks.notNull( "rasterizer cannot be null", rasterizer );
        this.rasterizer = rasterizer;
    }

    @Override
    public final void draw( Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint pt )
    {
        TextPaint textPaint;
        if( text instanceof Spanned ) {
            CharacterStyle[] spans = (( Spanned )text).getSpans( start, end, CharacterStyle.class );
            // When character styles other than this span cover the range, the paint is copied and
            // each style is applied to the copy. When this span is the only one, the given paint
            // is used as is.
            if( spans.length != 0 && ( spans.length != 1 || spans[0] != this ) ) {
                if( ( textPaint = this.workPaint ) == null ) {
                    textPaint = new TextPaint();
                    this.workPaint = textPaint;
                }

                textPaint.set( pt );

                for( int i = 0; i < spans.length; ++i ) {
                    spans[i].updateDrawState( textPaint );
                }
            } else if( pt instanceof TextPaint ) {
                textPaint = ( TextPaint )pt;
            } else {
                textPaint = null;
            }
        } else if( pt instanceof TextPaint ) {
            textPaint = ( TextPaint )pt;
        } else {
            textPaint = null;
        }

        // A bgColor of 0 means no background. Color and style are restored after the fill because
        // the same paint then draws the glyph.
        if( textPaint != null && textPaint.bgColor != 0 ) {
            float right = x + this.glyphWidth;
            int oldColor = textPaint.getColor();
            Paint.Style oldStyle = textPaint.getStyle();
            textPaint.setColor( textPaint.bgColor );
            textPaint.setStyle( Paint.Style.FILL );
            canvas.drawRect( x, ( float )top, right, ( float )bottom, textPaint );
            textPaint.setStyle( oldStyle );
            textPaint.setColor( oldColor );
        }

        Tracer.getInstance();
        float y0 = (float)y;

        Paint drawPaint = textPaint;
        if( drawPaint == null ) {
            drawPaint = pt;
        }

        FontCodepointMap codepointMap = this.rasterizer;
        BufferHolder byteArrayCache = codepointMap.bufferHolder;
        Typeface tmpTypeFace = (Typeface)byteArrayCache.typeface;
        Typeface pFont = drawPaint.getTypeface();
        // The typeface is swapped only for this draw and restored afterward, so the caller's paint
        // ends unchanged.
        drawPaint.setTypeface( tmpTypeFace );
        // Each entry takes two chars in the array; for example tableIndex 5 draws chars 10 and 11.
        int tableIndex = codepointMap.tableIndex * 2;
        canvas.drawText( (char[])byteArrayCache.chars, tableIndex, 2, x, y0, drawPaint );
        drawPaint.setTypeface( pFont );
    }

    @Override
    public final int getSize( Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt pFm )
    {
        Paint.FontMetricsInt fontMetricsInt = this.fontMetrics;
        paint.getFontMetricsInt( fontMetricsInt );
        int ascent = fontMetricsInt.ascent;
        // The height is the gap between descent and ascent; for example ascent -40 and descent 10
        // give 50.
        float height = Math.abs( fontMetricsInt.descent - ascent ) * 1.0F;
        BufferTable byteArrayCache = rasterizer.getTableView();
        // An offset of 0 means the field is absent, and it is then read as 0.
        int tmpHintNo = byteArrayCache.offset( 14 );
        short tmpHints;
        if (tmpHintNo != 0) {
            tmpHints = ((ByteBuffer)byteArrayCache.buffer).getShort(tmpHintNo + byteArrayCache.position);
        } else {
            tmpHints = 0;
        }
        // For example, a height of 50 and a stored value of 25 give a scale of 2.
        this.scale = height / tmpHints;

        BufferTable secondTable = rasterizer.getTableView();
        tmpHintNo = secondTable.offset(14);
        tmpHints = tmpHintNo != 0 ? ((ByteBuffer)secondTable.buffer).getShort(tmpHintNo + secondTable.position) : (short)0;

        byteArrayCache = rasterizer.getTableView();
        tmpHintNo = byteArrayCache.offset(12);
        tmpHints = tmpHintNo != 0 ? ((ByteBuffer)byteArrayCache.buffer).getShort(tmpHintNo + byteArrayCache.position) : (short)0;
        // The width is the value at offset 12 times scale, truncated to a short; for example 30 ×
        // 2 gives 60.
        this.glyphWidth = (short)(int)((float)tmpHints * this.scale);
        // The paint's metrics are copied out so the line keeps the surrounding text's height.
        if( pFm != null ) {
            pFm.ascent = fontMetricsInt.ascent;
            pFm.descent = fontMetricsInt.descent;
            pFm.top = fontMetricsInt.top;
            pFm.bottom = fontMetricsInt.bottom;
        }
        return this.glyphWidth;
    }
}
