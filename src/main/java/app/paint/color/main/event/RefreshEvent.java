package app.paint.color.main.event;

/**
 * Posted when props were granted, so screens showing the user's assets redraw them.
 */
public class RefreshEvent {
}
