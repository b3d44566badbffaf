package app.data;

/**
 * Posted once the extra hint points of a reward have been granted.
 */
public class AddPointEvent {
}
