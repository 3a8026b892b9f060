/*
 * Logging entry point whose log method discards its argument, so calls to it produce no output.
 */
package app.screen;

public class LogUtils2 {

    public LogUtils2() {
    }

    public static void log(String info) {
    }
}
