/**
 * Text-handling helpers.
 */
public class TextUtil {

    private TextUtil() { }

    /**
     * Searches {@code seq} for the last occurrence of {@code ch}
     * within the inclusive index range {@code [startOffset, endOffset]}.
     *
     * @param seq         source string
     * @param ch          character to locate
     * @param startOffset inclusive lower bound (0-based)
     * @param endOffset   inclusive upper bound (0-based)
     * @return the index of the rightmost match in {@code [startOffset,
     *         endOffset]}, or {@code -1} if {@code ch} does not appear
     *         within that range
     */
    public static int lastIndexOf(final String seq,
                                  final char ch,
                                  final int startOffset,
                                  final int endOffset) {
        // Scans right to left. endOffset must be below seq.length(), or charAt throws. A
        // startOffset above endOffset returns -1 without reading.
        for (int i = endOffset; i >= startOffset; i--) {
            if (seq.charAt(i) == ch) {
                return i;
            }
        }
        return -1;
    }
}
