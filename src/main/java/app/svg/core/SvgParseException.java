package app.svg.core;

/**
 * Thrown when a {@link SvgDocument}'s text cannot be read or parsed.
 */
public class SvgParseException extends RuntimeException {

    public SvgParseException(Throwable cause) {
        super(cause);
    }
}
