/**
 * Accepts a message string and discards it, since print has an empty body.
 */
public class Logger {
    public static void print(String s) {
    }
}
