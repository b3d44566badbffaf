/*
 * Creates a class logger once, when the class is first initialized.
 */
package app.core2;

public class LoggerInitializer {

    static {
        Logger.forClass(LoggerInitializer.class);
    }

}
