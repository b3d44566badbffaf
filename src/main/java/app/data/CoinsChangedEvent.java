package app.data;

/**
 * Posted when the gold coin count changed, so shown coin counts are redrawn.
 */
public class CoinsChangedEvent {
}
