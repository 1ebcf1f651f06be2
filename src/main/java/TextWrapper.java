/*
 * Breaks a string into lines no wider than a given pixel width and draws them with a BitmapFont.
 * wrap stores each line as a start and length pair in lineSpans, and drawText later draws only the
 * lines inside the clip area, aligned by the anchor within maxWidth. wrap must run before
 * drawText, since font and lineSpans come from it; reset clears them and restores the default
 * break characters.
 */
import javax.microedition.lcdui.Graphics;

public class TextWrapper {
    /**
     * Characters a line may be broken at, besides line breaks.
     */
    private static final char[] defaultBreakChars = new char[]{' ', '@', '-'};
    private int maxWidth;
    private int lineCount;
    /**
     * Pairs of start index and character count, one pair per line.
     */
    private short[] lineSpans;
    /**
     * Alpha applied to the font's glyphs in drawText whenever it differs from 255.
     */
    private int alpha = 255;
    private char[] breakChars;
    private String text;
    private int fontHeight;
    private BitmapFont font;
    private BaseCanvas host;

    public TextWrapper(BaseCanvas parent) {
        host = parent;
        reset();
    }

    /**
     * The horizontal position follows the anchor: HCENTER uses the middle of maxWidth, RIGHT its
     * right end, and anything else x; the anchor is also passed on to the font. Lines are drawn
     * from the first one reaching the clip area until one starts below it.
     */
    public void drawText(Graphics g, int x, int y, int anchor) {
        if (text != null) {
            if (font.hasGlyphs() && alpha != 255) {
                setAlpha(font.getGlyphs(), alpha);
            }

            int lineY = y;
            int drawX;

            if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
                drawX = x + (maxWidth >> 1);
            } else if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
                drawX = x + maxWidth;
            } else {
                drawX = x;
            }

            int clipY = g.getClipY();
            int clipHeight = g.getClipHeight();
            int lineHeight = getLineHeight();
            int clipBottom = clipY + clipHeight;
            int firstLine;

            // Skip the lines above the clip area
            if (y < clipY) {
                // E.g. y 10, clipY 45 and line height 12 give firstLine 2 starting at y 34, which
                // still reaches into the clip.
                firstLine = (clipY - y) / lineHeight;
                lineY = y + firstLine * lineHeight;
            } else {
                firstLine = 0;
            }

            int span = firstLine << 1;
            int length = lineSpans.length;

            for (; span < length && lineY <= clipBottom; lineY += lineHeight, span += 2) {
                short start = lineSpans[span];
                short count = lineSpans[span + 1];
                // Empty lines, such as blank lines between breaks, are skipped.
                if (count > 0) {
                    font.drawTextClipped(g, text, start, count, drawX, lineY, anchor);
                }
            }

        }
    }

    /**
     * Returns the line count. Each line grows one character at a time until the next would
     * overflow width or a line break is met; then, if text remains, it is cut back to the last
     * break character. Spans are shorts, so positions above 32767 do not fit.
     */
    public int wrap(BitmapFont fontRenderer, String text, int width) {
        this.text = text;
        maxWidth = width;
        int length = text.length();
        font = fontRenderer;
        fontHeight = fontRenderer.getHeight();
        short[] spans = null;

        // The first pass counts the lines, the second one fills the spans
        for (int pass = 0; pass < 2; ++pass) {
            int cursor = 0;
            int lineStart = 0;

            while (lineStart < length) {
                int lineBreak = 0;
                int breakLength = 1;
                int lineEnd = lineStart;
                int lineWidth = 0;

                while (lineWidth <= width && lineEnd < length) {
                    char c = text.charAt(lineEnd);

                    // Leading spaces are dropped one per loop step, so a line never starts with a
                    // space.
                    if (lineStart == lineEnd && c == ' ') {
                        ++lineStart;
                        ++lineEnd;
                        if (lineEnd >= length) {
                            break;
                        }

                        c = text.charAt(lineEnd);
                    }

                    // A \n, \r or \r\n ends the line, and breakLength is the number of characters
                    // it consumes.
                    if (c == '\n' || c == '\r') {
                        breakLength = 1;

                        if (c == '\r' && lineEnd + 1 < length && text.charAt(lineEnd + 1) == '\n') {
                            breakLength = 2;
                        }

                        lineBreak = 1;
                        break;
                    }

                    // The character that overflows is left out of the line.
                    if ((lineWidth += font.charWidth(c)) > width) {
                        break;
                    }

                    ++lineEnd;
                }

                // Soft break: the last break character in the line is searched for, and a '-'
                // directly followed by a digit is not used.
                if (lineBreak == 0 && lineEnd < length) {
                    int breakPos = -1;

                    for (int bc = 0; bc < breakChars.length; ++bc) {
                        char breakChar = breakChars[bc];
                        int found = TextUtil.lastIndexOf(text, breakChar, lineStart + 1, lineEnd);
                        if (breakPos < found && (breakChar != '-' || found + 1 >= length || !Character.isDigit(text.charAt(found + 1)))) {
                            breakPos = found;
                        }
                    }

                    // At a space the line ends before it and the space is consumed; at '@' or '-'
                    // the character stays on the line. Without a usable break the line is cut
                    // where the width ran out. E.g. with width 3 and one-pixel characters, "ab cd"
                    // overflows at c (index 3), the space at 2 ends the line as (0,2), and the
                    // next line is (3,2).
                    if (breakPos != -1 && breakPos > lineStart && breakPos < lineEnd) {
                        lineEnd = breakPos;
                        if (text.charAt(breakPos) == ' ') {
                            lineBreak = 1;
                        } else {
                            ++lineEnd;
                            lineBreak = 0;
                        }
                    }
                }

                if (spans != null) {
                    spans[cursor] = (short) lineStart;
                    spans[cursor + 1] = (short) (lineEnd - lineStart);
                }

                cursor += 2;
                // Skips the consumed line break or space; after a soft break at '@' or '-' the
                // next line starts right after that character.
                lineStart = lineEnd + (lineBreak != 0 ? breakLength : 0);
            }

            // After the counting pass the array is sized to the counted pairs, and the text is
            // scanned again to fill it.
            if (spans == null) {
                spans = new short[cursor];
            }
        }

        lineSpans = spans;
        return getLineCount();
    }

    public int getLineCount() {
        return lineSpans.length >> 1;
    }

    /**
     * The line height is the font height with no extra spacing.
     */
    public int getLineHeight() {
        return fontHeight + 0;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public void reset() {
        text = null;
        lineCount = 0;
        fontHeight = 0;
        maxWidth = 0;
        font = null;
        lineSpans = new short[0];
        breakChars = defaultBreakChars;
    }

    private static void setAlpha(Frame[] glyphs, int alpha) {
        Frame.prepareFrames(glyphs);
        for (int i = 0; i < glyphs.length; ++i) {
            glyphs[i].setAlpha(alpha);
        }
    }
}
