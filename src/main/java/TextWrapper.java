import javax.microedition.lcdui.Graphics;

public class TextWrapper {
    private static final char[] fillChars = new char[]{' ', '@', '-'};
    private int maxWidth;
    private int lineCount;
    private short[] lineSpans;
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

    public void drawText(Graphics g, int x, int y, int anchor) {
        if (text != null) {
            if (font.hasGlyphs() && alpha != 255) {
                setAlpha(font.getGlyphs(), alpha);
            }

            int lineY = y;
            int drawX;

            if ((anchor & 1) == 1) {
                drawX = x + (maxWidth >> 1);
            } else if ((anchor & 8) == 8) {
                drawX = x + maxWidth;
            } else {
                drawX = x;
            }

            int clipY = g.getClipY();
            int clipHeight = g.getClipHeight();
            int lh = getLineHeight();
            int clipBottom = clipY + clipHeight;
            int firstLine;

            // Skip the lines above the clip area
            if (y < clipY) {
                firstLine = (clipY - y) / lh;
                lineY = y + firstLine * lh;
            } else {
                firstLine = 0;
            }

            int span = firstLine << 1;
            int length = lineSpans.length;

            for (; span < length && lineY <= clipBottom; lineY += lh, span += 2) {
                short start = lineSpans[span];
                short count = lineSpans[span + 1];
                if (count > 0) {
                    font.drawTextClipped(g, text, start, count, drawX, lineY, anchor);
                }
            }

        }
    }

    public int wrap(BitmapFont fontRenderer, String text, int width) {
        this.text = text;
        maxWidth = width;
        int length = text.length();
        font = fontRenderer;
        fontHeight = fontRenderer.getHeight();
        short[] spans = null;

        // The first pass counts the lines, the second one fills the spans
        for (int i = 0; i < 2; ++i) {
            int cursor = 0;
            int lineStart = 0;

            while (lineStart < length) {
                int lineBreak = 0;
                int breakLength = 1;
                int lineLen = lineStart;
                int charWidth = 0;

                while (charWidth <= width && lineLen < length) {
                    char c = text.charAt(lineLen);

                    if (lineStart == lineLen && c == ' ') {
                        ++lineStart;
                        ++lineLen;
                        if (lineLen >= length) {
                            break;
                        }

                        c = text.charAt(lineLen);
                    }

                    if (c == '\n' || c == '\r') {
                        breakLength = 1;

                        if (c == '\r' && lineLen + 1 < length && text.charAt(lineLen + 1) == '\n') {
                            breakLength = 2;
                        }

                        lineBreak = 1;
                        break;
                    }

                    if ((charWidth += font.charWidth(c)) > width) {
                        break;
                    }

                    ++lineLen;
                }

                if (lineBreak == 0 && lineLen < length) {
                    int breakPos = -1;

                    for (int bc = 0; bc < breakChars.length; ++bc) {
                        char breakChar = breakChars[bc];
                        int found = TextUtil.lastIndexOf(text, breakChar, lineStart + 1, lineLen);
                        if (breakPos < found && (breakChar != '-' || found + 1 >= length || !Character.isDigit(text.charAt(found + 1)))) {
                            breakPos = found;
                        }
                    }

                    if (breakPos != -1 && breakPos > lineStart && breakPos < lineLen) {
                        lineLen = breakPos;
                        if (text.charAt(breakPos) == ' ') {
                            lineBreak = 1;
                        } else {
                            ++lineLen;
                            lineBreak = 0;
                        }
                    }
                }

                if (spans != null) {
                    spans[cursor] = (short) lineStart;
                    spans[cursor + 1] = (short) (lineLen - lineStart);
                }

                cursor += 2;
                lineStart = lineLen + (lineBreak != 0 ? breakLength : 0);
            }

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
        breakChars = fillChars;
    }

    private static void setAlpha(Frame[] arr, int alpha) {
        Frame.prepareFrames(arr);
        for (int i = 0; i < arr.length; ++i) {
            arr[i].reset(alpha);
        }
    }
}
