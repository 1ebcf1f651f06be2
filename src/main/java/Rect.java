/*
 * Holds an axis-aligned box or a circle used for hit tests and outlines. Shape 3 means a
 * rectangle; any other shape is tested as a circle whose diameter is width, with its centre at x
 * plus radius and y plus radius, though paint draws an ellipse only for shape 4. contains and
 * intersects dispatch on shape to the static circle helpers, and collectRegions lets a Rect act as
 * a single region filtered by group.
 */
import javax.microedition.lcdui.Graphics;

public class Rect extends Sprite {
    /**
     * Zero-sized rectangle, for which isEmpty is true.
     */
    public static final Rect EMPTY = new Rect();
    public static Rect hitPiece;
    public static Rect hitRegion;
    public int x;
    public int y;
    public int width;
    public int height;
    public int shape;
    /**
     * Tag matched by the groupFilter of collectRegions; copyTo copies it but the copying
     * constructor does not.
     */
    public int group;

    public Rect() {
        shape = 3;
    }

    /**
     * Copies position and size only; group stays 0 and the shape comes from shapeHint.
     */
    public Rect(Rect other, int shapeHint) {
        this(other.x, other.y, other.width, other.height, shapeHint);
    }

    public Rect(int left, int top, int w, int h, int shapeTag) {
        x = left;
        y = top;
        width = w;
        height = h;
        shape = shapeTag;
    }

    public void copyTo(Rect target) {
        target.x = x;
        target.y = y;
        target.width = width;
        target.height = height;
        target.group = group;
        target.shape = shape;
    }

    /**
     * Rectangles are half-open, so the right and bottom edges lie outside; circles use a strict
     * distance test. E.g. width 10 at (0,0) gives centre (5,5) and radius 5: point (9,5) is inside
     * (16 < 25) and (10,5) is not.
     */
    public boolean contains(int px, int py) {
        if (shape == 3) {
            if (width <= 0 || height <= 0) {
                return false;
            }
            return px >= x && py >= y && px < x + width && py < y + height;
        }
        int half = width >> 1;
        int cx = x + half;
        int cy = y + half;
        int dx = px - cx;
        int dy = py - cy;
        return dx * dx + dy * dy < half * half;
    }

    /**
     * A pair of rectangles needs strictly overlapping areas and positive sizes, so shared edges do
     * not count; a pair involving a circle goes to the helpers, where touching counts.
     */
    public boolean intersects(Rect other) {
        if (shape == 3) {
            if (other.shape == 3) {
                return other.width + other.x > x && other.height + other.y > y &&
                        x + width > other.x && y + height > other.y &&
                        other.width > 0 && other.height > 0 &&
                        width > 0 && height > 0;
            } else {
                int otherRadius = other.width >> 1;
                return circleOverlapsRect(other.x + otherRadius, other.y + otherRadius, otherRadius, this);
            }
        } else if (other.shape == 3) {
            int radius = width >> 1;
            return circleOverlapsRect(x + radius, y + radius, radius, other);
        }
        int radius = width >> 1;
        int cx = x + radius;
        int cy = y + radius;
        int otherRadius = other.width >> 1;
        return circlesOverlap(cx, cy, radius, other.x + otherRadius, other.y + otherRadius, otherRadius);
    }

    public boolean isEmpty() {
        return width <= 0 || height <= 0;
    }

    public String toString() {
        return new StringBuffer().append("x,y:").append(x).append(",").append(y)
                .append(", WxH:").append(width).append(",").append(height).toString();
    }

    /**
     * Offsets the box for one paint and then restores it; the fourth argument is ignored.
     */
    public void drawAt(Graphics g, int dx, int dy, int unused) {
        x += dx;
        y += dy;
        paint(g);
        x -= dx;
        y -= dy;
    }

    /**
     * Empty boxes draw nothing; one is subtracted from width and height because MIDP outlines
     * cover one pixel more than the given size.
     */
    public void paint(Graphics g) {
        if (width <= 0 || height <= 0) {
            return;
        }
        if (shape == 4) {
            g.drawArc(x, y, width - 1, height - 1, 0, 360);
        } else {
            g.drawRect(x, y, width - 1, height - 1);
        }
    }

    /**
     * The transform is ignored here and in the three getters below.
     */
    public int getOffsetX(int transform) {
        return x;
    }

    public int getOffsetY(int transform) {
        return y;
    }

    public int getFrameWidth(int transform) {
        return width;
    }

    public int getFrameHeight(int transform) {
        return height;
    }

    /**
     * Compares the squared distance with the squared sum of radii, so no square root is needed and
     * touching circles count.
     */
    public static boolean circlesOverlap(int x1, int y1, int r1, int x2, int y2, int r2) {
        int dx = x1 - x2;
        int dy = y1 - y2;
        int radii = r1 + r2;
        return dx * dx + dy * dy <= radii * radii;
    }

    /**
     * Takes the greater left and top edges and the lesser right and bottom edges; e.g. (0,0,10,10)
     * with (5,5,10,10) gives (5,5,5,5). Without overlap the width or height ends up zero or
     * negative, which isEmpty reports. The far edges are read first, so this object may also be a
     * or b.
     */
    public void setToIntersection(Rect a, Rect b) {
        int right1 = a.x + a.width;
        int bottom1 = a.y + a.height;
        int right2 = b.x + b.width;
        int bottom2 = b.y + b.height;
        x = a.x >= b.x ? a.x : b.x;
        y = a.y >= b.y ? a.y : b.y;
        width = (right1 <= right2 ? right1 : right2) - x;
        height = (bottom1 <= bottom2 ? bottom1 : bottom2) - y;
        shape = 3;
    }

    /**
     * Works from the distance between the circle centre and the box centre on each axis: too far
     * on either axis fails, within the half extent on either axis passes, and otherwise the
     * nearest corner decides. E.g. box (0,0,10,10), centre (13,13), radius 4: 8 is not over 9 but
     * is over 5 on both axes, and the corner gap of 3,3 gives 18 > 16, so there is no overlap.
     */
    public static boolean circleOverlapsRect(int cx, int cy, int r, Rect rect) {
        int hw = rect.width >> 1;
        int hh = rect.height >> 1;
        int dx = Math.abs(cx - rect.x - hw);
        int dy = Math.abs(cy - rect.y - hh);

        if (dx > hw + r || dy > hh + r) {
            return false;
        }
        if (dx <= hw || dy <= hh) {
            return true;
        }
        dx -= hw;
        dy -= hh;
        return dy * dy + dx * dx <= r * r;
    }

    /**
     * Returns arr itself when it holds at least size entries; otherwise returns a new array of at
     * least 4 fresh Rects and drops the old contents.
     */
    public static Rect[] ensureCapacity(Rect[] arr, int size) {
        if (arr == null || arr.length < size) {
            arr = new Rect[Math.max(4, size)];
            for (int i = 0; i < arr.length; ++i) {
                arr[i] = new Rect();
            }
        }
        return arr;
    }

    public int countRegions() {
        if (width <= 0 || height <= 0) {
            return 0;
        }
        return 1;
    }

    /**
     * A negative groupFilter matches any group. The count is 1 for a non-empty matching box even
     * when dest is empty, and in that case nothing is copied.
     */
    public int collectRegions(int transform, Rect[] dest, int groupFilter) {
        int count = (width <= 0 || height <= 0 || (groupFilter >= 0 && groupFilter != group)) ? 0 : 1;
        if (count == 1 && dest.length > 0) {
            copyTo(dest[0]);
        }
        return count;
    }
}
