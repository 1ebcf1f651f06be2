import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One rectangle of a shared image, with draw offset, size and two further metrics. The same fields
 * serve as a font glyph in BitmapFont and as a collision rectangle in fillRegion.
 */
public class Frame
        extends Sprite
{
    /**
     * Bits of a transform. drawAt passes them unchanged to Graphics.drawRegion, whose transform
     * values use the same bits, with 3 being a half turn.
     */
    static final int FLIP_HORIZONTAL = 2;
    static final int FLIP_VERTICAL = 1;
    static final int FLIP_DIAGONAL = 4;

    static final short[] lookupTable =
            {
                    0, 0x4000, 0x2000, 0x6000, 0x405A, 0x010E, 0x005A, 0x410E
            };

    private static int signature = 55524;

    // Swaps the horizontal and vertical flip bits of a transform, dropping
    // all other bits.

    static int mapTransform( int flags )
    {
        // For example, 6 becomes 2 and then 1, while 0 and 3 come back unchanged.
        flags &= 0x3;

        if ( flags == 2 )
            flags = 1;
        else if ( flags == 1 )
            flags = 2;

        return flags;
    }

    public short srcX;
    public short srcY;

    public short width;
    public short height;

    public short offsetX;
    public short offsetY;

    public short advance;
    public short lineHeight;

    public byte mirrorFlag;

    short clipSrcX;
    short clipSrcY;

    Frame()
    {
    }

    /**
     * The image and the clip source origin are not copied, so dest keeps its own.
     */
    void copyTo( Frame dest )
    {
        dest.srcX = this.srcX;
        dest.srcY = this.srcY;

        dest.width = this.width;
        dest.height = this.height;

        dest.offsetX = this.offsetX;
        dest.offsetY = this.offsetY;

        dest.advance = this.advance;
        dest.lineHeight = this.lineHeight;

        dest.mirrorFlag = this.mirrorFlag;
    }

    public Frame duplicate()
    {
        ResourceLoader.touch();

        return new AlphaImage( this );
    }

    public boolean isBlank()
    {
        return false;
    }


    public void setAlpha( int alpha )
    {
    }

    public int getAlpha()
    {
        return 255;
    }

    public static void prepareFrames( Frame[] frames )
    {
        // The first frame alone decides whether the whole array is replaced. An empty array is
        // left as it is.
        if ( frames.length > 0 && !frames[ 0 ].isBlank() )
        {
            for ( int i = 0; i < frames.length; ++i )
            {
                frames[ i ] = frames[ i ].duplicate();
            }
        }
    }


    public static boolean isTransposed( int flags )
    {
        return ( flags & FLIP_DIAGONAL ) != 0;
    }

    /**
     * A flipped axis mirrors the rectangle about the origin: srcX 3 and width 10 give 3 unflipped
     * and -13 flipped, covering -13 to -3. Under the diagonal bit the two axes swap roles.
     */
    public int getOffsetX( int flags )
    {
        return ( flags & FLIP_DIAGONAL ) != 0 ?

                ( ( flags & FLIP_VERTICAL ) == 0 ) ? srcY : -( srcY + height )

                :

                ( ( flags & FLIP_HORIZONTAL ) == 0 ) ? srcX : -( srcX + width );
    }

    public int getOffsetY( int flags )
    {
        return ( flags & FLIP_DIAGONAL ) != 0 ?

                ( ( flags & FLIP_HORIZONTAL ) == 0 ) ? srcX : -( srcX + width )

                :

                ( ( flags & FLIP_VERTICAL ) == 0 ) ? srcY : -( srcY + height );
    }

    public int getFrameWidth( int flags )
    {
        return ( flags & FLIP_DIAGONAL ) == 0 ? width : height;
    }

    public int getFrameHeight( int flags )
    {
        return ( flags & FLIP_DIAGONAL ) == 0 ? height : width;
    }

    // Fills r with the frame's collision rectangle under the given transform,
    // moved by (absoluteX, absoluteY).  Returns false if the rectangle is empty.

    public boolean fillRegion( Rect r, int absoluteX, int absoluteY, int flags )
    {
        boolean success = true;

        if ( flags == 0 )
        {
            r.x = srcX + offsetX;
            r.y = srcY + offsetY;

            // The region is placed at srcX + offsetX and sized by advance and lineHeight, not by
            // width and height.
            r.width = advance;
            r.height = lineHeight;
        }
        else
        {
            if ( ( flags & FLIP_DIAGONAL ) == 0 )
            {
                r.x = ( ( flags & FLIP_HORIZONTAL ) == 0 ) ? ( srcX + offsetX ) : -( srcX + offsetX + advance );
                r.y = ( ( flags & FLIP_VERTICAL ) == 0 ) ? ( srcY + offsetY ) : -( srcY + offsetY + lineHeight );

                r.width = advance;
                r.height = lineHeight;
            }
            else
            {
                r.x = ( ( flags & FLIP_VERTICAL ) == 0 ) ? ( srcY + offsetY ) : -( srcY + offsetY + lineHeight );
                r.y = ( ( flags & FLIP_HORIZONTAL ) == 0 ) ? ( srcX + offsetX ) : -( srcX + offsetX + advance );

                r.width = lineHeight;
                r.height = advance;
            }
        }


        r.group = -1;
        r.shape = ( mirrorFlag == 0 ) ? 3 : 4;

        r.x += absoluteX;
        r.y += absoluteY;

        // r has already been filled when false is returned.
        if ( advance <= 0 || lineHeight <= 0 )
        {
            success = false;
        }

        return success;
    }


    /**
     * The count depends on width and height, while fillRegion sizes by advance and lineHeight. 1
     * is returned even when region has no slot at offset and nothing is written.
     */
    public int collectRegions( int flags, Rect[] region, int offset )
    {
        int count = ( width > 0 && height > 0 ) ? 1 : 0;

        if ( count == 1 && region.length > offset )
        {
            fillRegion( region[ offset ], 0, 0, flags );
        }

        return count;
    }


    public int countRegions()
    {
        return ( width > 0 && height > 0 ) ? 1 : 0;
    }

    static void transformInts( int[] buffer, int width, int height, int transform )
    {
        // Both flips together equal reversing the whole buffer.
        if ( transform == 3 )
        {
            flipInts( buffer, width, height );
        }
        else
        {
            if ( ( transform & FLIP_HORIZONTAL ) != 0 )
            {
                mirrorRowsInts( buffer, width, height );
            }

            if ( ( transform & FLIP_VERTICAL ) != 0 )
            {
                mirrorColumnsInts( buffer, width, height );
            }
        }
    }

    static void flipInts( int[] buffer, int width, int height )
    {
        // Reversing the whole array is a half turn of the image only when its length is width *
        // height.
        for ( int i = 0, j = ( buffer.length - 1 ); i < j; ++i, --j )
        {
            // Swap the two values:
            int temp = buffer[ i ];

            buffer[ i ] = buffer[ j ];
            buffer[ j ] = temp;
        }
    }

    /*

       MIRROR ROWS

       This method reverses the order of all pixels appearing in each row
       (horizontal band), as if mirrored in a vertical mirror.  More precisely,
       the set of pixels { p[0..width - 1, 0] } of the band with y = 0 are
       mapped to the set { p[width - 1..0, 0] }.  This same mapping is repeated
       for all bands -- from 0 to height - 1.

     */

    static void mirrorRowsInts( int[] buffer, int width, int height )
    {
        // r is the end of row i, and n is half the width, so the middle pixel of an odd-width row
        // stays put.
        for ( int i = 0, r = width; i < height; ++i, r += width )
        {
            for ( int l = r - width, h = r - 1, n = width >>> 1; n-- > 0; ++l, --h )
            {
                // Swap the two values.
                int temp = buffer[ l ];

                buffer[ l ] = buffer[ h ];
                buffer[ h ] = temp;
            }
        }
    }

    /*

       MIRROR COLUMNS

       This method reverses the order of all pixels appearing in each column,
       as if mirrored in a horizontal mirror.  More precisely, the set of pixels
       { p[0, 0..height - 1] } of the column with x = 0 are mapped to the set
       { p[0, height - 1..0] }.  This same mapping is repeated for all columns
       -- from 0 to width - 1.

     */

    static void mirrorColumnsInts( int[] buffer, int width, int height )
    {
        for ( int i = 0; i < width; ++i )
        {
            // h walks down from the top of column i and l walks up from its bottom. With height 4,
            // each column gets 2 swaps.
            for ( int h = i, l = h + ( width * ( height - 1 ) ), n = height >>> 1; n-- > 0; h += width, l -= width )
            {
                // Swap the two values.
                int temp = buffer[ h ];

                buffer[ h ] = buffer[ l ];
                buffer[ l ] = temp;
            }
        }
    }

    /**
     * Returns a new array height pixels wide and width pixels tall, turned a quarter clockwise:
     * source (w, h) lands in row w, column height - 1 - h. With width 2 and height 3, source (0,
     * 0) goes to index 2.
     */
    static int[] rotateInts( int[] buffer, int width, int height )
    {
        ResourceLoader.touch();

        int[] rotated = new int[ width * height ];

        for ( int flatSrcPos = 0, h = 0; h < height; flatSrcPos += width, ++h )
        {
            for ( int flatDestPos = height - 1, w = 0; w < width; flatDestPos += height )
            {
                rotated[ flatDestPos - h ] = buffer[ flatSrcPos + w++ ];
            }
        }

        return rotated;
    }

    static void transformBytes( byte[] buffer, int width, int height, int transform )
    {
        // Both flips together equal reversing the whole buffer.
        if ( transform == 3 )
        {
            flipBytes( buffer, width, height );
        }
        else
        {
            if ( ( transform & FLIP_HORIZONTAL ) != 0 )
            {
                mirrorRowsBytes( buffer, width, height );
            }

            if ( ( transform & FLIP_VERTICAL ) != 0 )
            {
                mirrorColumnsBytes( buffer, width, height );
            }
        }
    }

    static void flipBytes( byte[] buffer, int width, int height )
    {
        for ( int i = 0, j = ( buffer.length - 1 ); i < j; ++i, --j )
        {
            // Swap the two values:
            byte temp = buffer[ i ];

            buffer[ i ] = buffer[ j ];
            buffer[ j ] = temp;
        }
    }

    /*
       MIRROR ROWS

       This method reverses the order of all pixels appearing in each row
       (horizontal band), as if mirrored in a vertical mirror.  More precisely,
       the set of pixels { p[0..width - 1, 0] } of the band with y = 0 are
       mapped to the set { p[width - 1..0, 0] }.  This same mapping is repeated
       for all bands -- from 0 to height - 1.
    */

    static void mirrorRowsBytes( byte[] buffer, int width, int height )
    {
        for ( int i = 0, r = width; i < height; ++i, r += width )
        {
            for ( int l = r - width, h = r - 1, n = width >>> 1; n-- > 0; ++l, --h )
            {
                // Swap the two values.
                byte temp = buffer[ l ];

                buffer[ l ] = buffer[ h ];
                buffer[ h ] = temp;
            }
        }
    }

    /*
       MIRROR COLUMNS

       This method reverses the order of all pixels appearing in each column,
       as if mirrored in a horizontal mirror.  More precisely, the set of pixels
       { p[0, 0..height - 1] } of the column with x = 0 are mapped to the set
       { p[0, height - 1..0] }.  This same mapping is repeated for all columns
       -- from 0 to width - 1.
    */

    static void mirrorColumnsBytes( byte[] buffer, int width, int height )
    {
        for ( int i = 0; i < width; ++i )
        {
            for ( int h = i, l = h + ( width * ( height - 1 ) ), n = height >>> 1; n-- > 0; h += width, l -= width )
            {
                // Swap the two values.
                byte temp = buffer[ h ];

                buffer[ h ] = buffer[ l ];
                buffer[ l ] = temp;
            }
        }
    }

    /**
     * x and y are the pen position, and the frame offset for the transform is added first. The
     * local width and height shadow the fields, so clipping never changes the frame itself.
     */
    public void drawAt( Graphics g, int x, int y, int transform )
    {
        // Calculate the (x, y) of the upper-left corner with respect to frame's transformation.

        x += getOffsetX( transform );
        y += getOffsetY( transform );

        int width = this.width;
        int height = this.height;

        // The source starts at clipSrcX/clipSrcY, while the fields srcX and srcY are the draw
        // offset.
        int srcX = clipSrcX;
        int srcY = clipSrcY;

        // The drawn region is shrunk to the current clip rectangle, and the source
        // origin is moved past any part that is cut off.  Under a diagonal flip the
        // frame's width lies along the screen's y axis and its height along x.

        if ( ( transform & FLIP_DIAGONAL ) == 0 )
        {
            int diff;

            clipX:
            {
                int clipX = g.getClipX();

                diff = clipX - x;

                if ( diff > 0 )
                {
                    width -= diff;

                    // With a horizontal flip, the source's right end appears at the left of the
                    // screen. So a cut on the left shortens the width without moving the source
                    // origin, and a cut on the right moves it.
                    if ( ( transform & FLIP_HORIZONTAL ) == 0 )
                    {
                        srcX += diff;
                    }

                    x = clipX;
                }

                diff = ( x + width ) - ( clipX + g.getClipWidth() );

                if ( diff > 0 )
                {
                    width -= diff;

                    if ( ( transform & FLIP_HORIZONTAL ) != 0 )
                    {
                        srcX += diff;
                    }
                }
            }

            clipY:
            {
                int clipY = g.getClipY();

                diff = clipY - y;

                if ( diff > 0 )
                {
                    height -= diff;

                    if ( ( transform & FLIP_VERTICAL ) == 0 )
                    {
                        srcY += diff;
                    }

                    y = clipY;
                }

                diff = ( y + height ) - ( clipY + g.getClipHeight() );

                if ( diff > 0 )
                {
                    height -= diff;

                    if ( ( transform & FLIP_VERTICAL ) != 0 )
                    {
                        srcY += diff;
                    }
                }
            }
        }
        else
        {
            int diff;

            clipX:
            {
                int clipX = g.getClipX();

                diff = clipX - x;

                if ( diff > 0 )
                {
                    height -= diff;

                    if ( ( transform & FLIP_VERTICAL ) == 0 )
                    {
                        srcY += diff;
                    }

                    x = clipX;
                }

                diff = ( x + height ) - ( clipX + g.getClipWidth() );

                if ( diff > 0 )
                {
                    height -= diff;

                    if ( ( transform & FLIP_VERTICAL ) != 0 )
                    {
                        srcY += diff;
                    }
                }
            }

            clipY:
            {
                int clipY = g.getClipY();

                diff = clipY - y;

                if ( diff > 0 )
                {
                    width -= diff;

                    if ( ( transform & FLIP_HORIZONTAL ) == 0 )
                    {
                        srcX += diff;
                    }

                    y = clipY;
                }

                diff = ( y + width ) - ( clipY + g.getClipHeight() );

                if ( diff > 0 )
                {
                    width -= diff;

                    if ( ( transform & FLIP_HORIZONTAL ) != 0 )
                    {
                        srcX += diff;
                    }
                }
            }
        }

        // Draw only if something of the frame is left inside the clip.

        if ( width > 0 && height > 0 )
        {
            g.drawRegion( image, srcX, srcY, width, height, transform, x, y, Graphics.TOP | Graphics.LEFT );
        }
    }

    // Loads one image and shares it between all given frames.

    static void loadImages( Frame[] frames, int imageId, byte[] palette, DataInputStream in )
    {
        // All frames get the same Image object.
        Image image = ResourceLoader.loadImage( imageId, palette );

        for ( int i = 0; i < frames.length; ++i )
        {
            frames[ i ].image = image;
        }
    }

    Image image;



    /**
     * values must hold at least ten entries, in this field order.
     */
    void readFields( short[] values )
    {
        srcX = values[ 0 ];
        srcY = values[ 1 ];

        clipSrcX = values[ 2 ];
        clipSrcY = values[ 3 ];

        width = values[ 4 ];
        height = values[ 5 ];

        offsetX = values[ 6 ];
        offsetY = values[ 7 ];

        advance = ( short ) ( values[ 8 ] & 0x7FFF );
        lineHeight = values[ 9 ];

        // Bit 15 of values[8] holds the mirror flag and the low 15 bits hold the advance. The
        // short is sign-extended before the shift, so 0x8005 gives advance 5 and mirrorFlag -1.
        // Without bit 15 the flag is 0.
        mirrorFlag = ( byte ) ( values[ 8 ] >>> 15 );
    }
}
