/*
 * Measures and draws text with a table of glyph frames, or with a system font when no table is
 * set. The table is sorted by character code, which each glyph keeps in offsetX, so findGlyph can
 * binary-search it. The lineHeight fields of entries 0, 1, 2, 3 and 6 double as font-wide values:
 * height, baseline, advance for missing characters, an encoding marker and a vertical flag. The
 * width, bearing and aligned-width routines feed drawChars, which turns the anchor into a top-left
 * pen position and steps it by each glyph's advance. The String entry points copy text into one
 * static char buffer shared by every instance.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class BitmapFont
{
    public BitmapFont()
    {
        // Height, baseline, width and drawing fall back to this font while no glyph table is set.
        fallbackFont = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM );
        spacing = 1;
    }

    /**
     * Hands the table to setGlyphs, so an encoded table is decoded here as well.
     */
    public static BitmapFont create( Frame[] table )
    {
        BitmapFont font = new BitmapFont();

        font.setGlyphs( table );

        return font;
    }

    public boolean hasGlyphs()
    {
        return glyphs != null;
    }

    public Frame[] getGlyphs()
    {
        return glyphs;
    }

    public void setGlyphs( Frame[] table )
    {
        // The array is kept as given, and decoding below rewrites its Frame objects in place. A
        // non-null table needs at least four entries, because entry 3 is read.
        glyphs = table;

        // A line height of 255 in glyph 3 marks a table whose character codes are
        // still delta-encoded in srcX/srcY.  The codes are decoded into offsetX and
        // the stored offsets are moved into srcX/srcY.

        if ( glyphs != null && table[ 3 ].lineHeight == 255 )
        {
            // Clearing the marker keeps a second setGlyphs call on the same table from decoding it
            // twice.
            table[ 3 ].lineHeight = 0;

            // The code is a running sum: each glyph adds (srcX << 8) plus the low byte of srcY, so
            // the deltas must be applied in table order. Example: srcX 0 and srcY 65 give 65, and
            // a following srcX 0 and srcY 2 give 67. The short sum wraps past 32767, and findGlyph
            // reads it back as a char.
            short code = 0;

            for ( int i = 0; i < table.length; ++i )
            {
                Frame glyph = table[ i ];

                code += ( glyph.srcX << 8 ) + ( glyph.srcY & 0xFF );

                // After decoding, srcX/srcY hold the offsets that Frame.getOffsetX/getOffsetY add
                // to the pen for an untransformed draw, while the image source comes from
                // clipSrcX/clipSrcY.
                glyph.srcX = glyph.offsetX;
                glyph.srcY = glyph.offsetY;
                glyph.offsetX = code;
            }
        }
    }

    // Binary search for the glyph of a character in the table, which is sorted
    // by character code.  Null is returned if the character has no glyph.
    public Frame findGlyph( char ch )
    {
        Frame glyph = null;

        if ( glyphs != null )
        {
            int left = 0;
            int right = glyphs.length - 1;

            while ( left <= right )
            {
                int index = ( left + right ) >> 1;

                // Codes are compared as unsigned chars, so the table must be sorted ascending by
                // (char) offsetX. With duplicate codes, whichever entry the search lands on is
                // returned.
                char code = ( char ) glyphs[ index ].offsetX;

                if ( code < ch )
                {
                    left = index + 1;
                }
                else if ( code == ch )
                {
                    glyph = glyphs[ index ];

                    break;
                }
                else
                {
                    right = index - 1;
                }
            }
        }

        return glyph;
    }

    /**
     * Returns 0 when there is neither a table nor a fallback font.
     */
    public int getBaselinePosition()
    {
        int y = 0;

        if ( glyphs != null )
        {
            y = glyphs[ 1 ].lineHeight;
        }
        else if ( fallbackFont != null )
        {
            y = fallbackFont.getBaselinePosition();
        }

        return y;
    }

    public boolean isVertical()
    {
        return getVerticalFlag() != 0;
    }

    /**
     * Any non-zero value in entry 6 counts as set, and the flag reads 0 without a table.
     */
    private int getVerticalFlag()
    {
        short flag = 0;

        if ( glyphs != null )
        {
            flag = glyphs[ 6 ].lineHeight;
        }

        return flag;
    }

    public int getHeight()
    {
        int height = 0;

        if ( glyphs != null )
        {
            height = glyphs[ 0 ].lineHeight;
        }
        else if ( fallbackFont != null )
        {
            height = fallbackFont.getHeight();
        }

        return height;
    }

    /**
     * Goes through the shared static buffer and overwrites whatever text it held from an earlier
     * call on any instance.
     */
    public int charWidth( char ch )
    {
        ensureBuffer( 1 );
        charBuffer[ 0 ] = ch;

        return stringWidth( charBuffer, 0, 1 );
    }

    /**
     * Each character adds its glyph's advance, or entry 2's lineHeight when it has no glyph.
     * Bearings are ignored, so the result can differ from what measureAligned reports. Example:
     * advances 6 and 7 plus one missing character with a default of 4 give 17. A length of 0 gives
     * 0 on both paths.
     */
    public int stringWidth( char[] text, int offset, int length )
    {
        int width = 0;

        if ( glyphs != null )
        {
            int end = offset + length;

            for ( int i = offset; i < end; ++i )
            {
                Frame glyph = findGlyph( text[ i ] );

                width += ( glyph != null ) ? glyph.advance : glyphs[ 2 ].lineHeight;
            }
        }
        else if ( length != 0 && fallbackFont != null )
        {
            width = fallbackFont.charsWidth( text, offset, length );
        }

        return width;
    }

    /**
     * Returns the decoded srcX of the glyph at offset; drawAt adds this value to the pen, so a
     * negative value starts the glyph left of the pen. Returns 0 if the offset is past the array
     * end or the character has no glyph.
     */
    private int getLeftBearing( char[] text, int offset )
    {
        short leftBearing = 0;

        if ( glyphs != null && offset < text.length )
        {
            Frame glyph = findGlyph( text[ offset ] );

            if ( glyph != null )
            {
                leftBearing = glyph.srcX;
            }
        }

        return leftBearing;
    }

    /**
     * Measures from the pen start to the right edge of the last found glyph's image (pen + srcX +
     * width) rather than to the final pen position, so trailing characters without glyphs add
     * nothing. Example: two glyphs with srcX 0, width 5 and advance 6 give 5 after the first and 6
     * + 5 = 11 after the second.
     */
    private int measureAligned( char[] text, int offset, int length, int firstGlyphX )
    {
        int width;

        if ( glyphs != null )
        {
            int end = offset + length;

            int absoluteWidth = 0;
            int penX = 0;

            for ( int i = offset; i < end; ++i )
            {
                Frame glyph = findGlyph( text[ i ] );

                if ( glyph != null )
                {
                    absoluteWidth = penX + ( glyph.srcX + glyph.width );
                    penX += glyph.advance;
                }
                else
                {
                    penX += glyphs[ 2 ].lineHeight;
                }
            }

            // If the first glyph starts before the pen position (firstGlyphX < 0),
            // then adjust the total width to account for this extra leftward
            // space that must be used at the beginning of the string.

            if ( firstGlyphX < 0 )
            {
                // Example: a firstGlyphX of -2 turns a width of 11 into 13.
                absoluteWidth -= firstGlyphX;
            }

            width = absoluteWidth;
        }
        else
        {
            width = stringWidth( text, offset, length );
        }

        return width;
    }

    /**
     * Draws characters offset to offset + length - 1 of str through the shared buffer;
     * String.getChars throws if that range lies outside the string.
     */
    public void drawTextClipped( Graphics g, String str, int offset, int length, int x, int y, int anchor )
    {
        copyToBuffer( str, offset, length );

        drawChars( g, charBuffer, 0, length, x, y, anchor );
    }

    public void drawString( Graphics g, String str, int x, int y, int anchor )
    {
        int length = str.length();

        copyToBuffer( str, 0, length );

        drawChars( g, charBuffer, 0, length, x, y, anchor );
    }

    public void drawChars( Graphics g, char[] text, int offset, int length, int x, int y, int anchor )
    {
        int transform = 0;

        // With transform fixed at 0, isTransposed returns false, so the pen moves along x and the
        // vertical branches below do not run.
        boolean vert = Frame.isTransposed( transform );

        int absoluteX = x;
        int absoluteY = y;

        // An anchor with neither BASELINE nor BOTTOM is treated as TOP, so y stays the top edge.
        if ( ( anchor & Graphics.BASELINE ) != 0 )
        {
            absoluteY -= getBaselinePosition();
        }
        else if ( ( anchor & Graphics.BOTTOM ) != 0 )
        {
            absoluteY -= getHeight();
        }

        // The pen starts at the anchored position and is moved back by the text
        // width (or half of it) for right-aligned and centred text.

        int penX = absoluteX;
        int penY = absoluteY;

        if ( ( anchor & ( Graphics.HCENTER | Graphics.RIGHT ) ) != 0 )
        {
            // Unless the flag in glyph 6 is set, the left bearing of the first
            // glyph is included in the measured width.

            int width = isVertical() ? stringWidth( text, offset, length ) : measureAligned( text, offset, length, getLeftBearing( text, offset ) );

            // Graphics.HCENTER has the value 1, so centred text shifts by half the width and
            // right-aligned text by the full width. Example: a centred width of 41 moves the pen
            // back 20.
            width >>= ( anchor & Graphics.HCENTER );

            if ( vert )
            {
                penY -= width;
            }
            else
            {
                penX -= width;
            }
        }

        if ( glyphs != null )
        {
            int px = penX;
            int py = penY;

            int end = offset + length;

            for ( int i = offset; i < end; ++i )
            {
                Frame glyph = findGlyph( text[ i ] );

                short advance;

                if ( glyph != null )
                {
                    // Frame.drawAt adds the glyph's decoded srcX/srcY to the pen and clips the
                    // drawn region to g's clip rectangle.
                    glyph.drawAt( g, px, py, 0 );

                    advance = glyph.advance;
                }
                else
                {
                    // A character without a glyph draws nothing but still advances by entry 2's
                    // value, matching stringWidth.
                    advance = glyphs[ 2 ].lineHeight;
                }

                if ( vert )
                {
                    py += advance;
                }
                else
                {
                    px += advance;
                }
            }
        }
        else if ( length != 0 && fallbackFont != null )
        {
            // The font is swapped only when g holds a different one, and it is left set
            // afterwards.
            if ( g.getFont() != fallbackFont )
            {
                g.setFont( fallbackFont );
            }

            // TOP | LEFT is passed because the anchor was already applied to penX/penY.
            g.drawChars( text, offset, length, penX, penY, Graphics.TOP | Graphics.LEFT );
        }
    }

    /**
     * Only grows: a larger request replaces the array without copying, and a smaller one reuses
     * the current array.
     */
    private void ensureBuffer( int size )
    {
        if ( charBuffer == null || charBuffer.length < size )
        {
            charBuffer = new char[ size ];
        }
    }

    private void copyToBuffer( String str, int offset, int count )
    {
        ensureBuffer( count );

        str.getChars( offset, offset + count, charBuffer, 0 );
    }

    /**
     * Static, so all BitmapFont instances share and overwrite one buffer.
     */
    private static char[] charBuffer;

    private int spacing;
    private Font fallbackFont;

    /**
     * Null means the fallback font is used; otherwise the entries also carry the font metrics in
     * lineHeight.
     */
    private Frame[] glyphs;
}
