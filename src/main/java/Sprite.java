import javax.microedition.lcdui.Graphics;

/**
 * Base for drawable frames. Subclasses supply the drawing and the transform-dependent geometry.
 */
public abstract class Sprite
{
    protected Sprite()
    {
    }

    public void paint( Graphics g )
    {
        // Draws at the origin with no transform.
        drawAt( g, 0, 0, 0 );
    }

    public abstract void drawAt( Graphics g, int x, int y, int transform );


    // Calculates the x-offset of the sprite, taking transformation into account.
    // This method uses geometric transformation in order to calculate an offset
    // for a hypothetical sprite transformed in the special way described by the
    // transform parameter.  For more information on the effects of transformation
    // on the return value, see Sprite.drawAt().

    public abstract int getOffsetX( int transform );

    // Calculates the y-offset of the sprite, taking transformation into account.
    // This method uses geometric transformation in order to calculate an offset
    // for a hypothetical sprite transformed in the special way described by the
    // transform parameter.  For more information on the effects of transformation
    // on the return value, see Sprite.drawAt().

    public abstract int getOffsetY( int transform );

    // Returns the width of the sprite, taking transformation into account.  The
    // transformation parameter is used to determine how the sprite's dimensions
    // will be affected by the transformation.  For more information on the effects
    // of transformation on the return value, see Sprite.drawAt().

    public abstract int getFrameWidth( int transform );

    // Returns the height of the sprite, taking transformation into account.  The
    // transformation parameter is used to determine how the sprite's dimensions
    // will be affected by the transformation.  For more information on the effects
    // of transformation on the return value, see Sprite.drawAt().

    public abstract int getFrameHeight( int transform );

    // Computes the spatial extents (bounding rectangles) of each region that make
    // up the sprite's collision mask.  The sprite is conceptually transformed
    // according to the transform parameter before the rectangles are calculated, so
    // that the rectangles describe the position and size of the sprite as it
    // would be drawn if Sprite.drawAt() were called with the same parameter.
    // Only those rectangles that have non-zero width and height are stored in the
    // region array.  This method assumes a coordinate origin of (0,0).

    public int collectRegions( int transform, Rect[] region, int offset )
    {
        // A subclass that does not override this has no collision regions and writes nothing into
        // region.
        return 0;
    }

    // Returns the number of non-empty (width > 0 && height > 0) regions that make
    // up the sprite's collision mask.

    public int countRegions()
    {
        // Matches the default collectRegions, which writes no regions.
        return 0;
    }

    static Rect[] regions;
}
