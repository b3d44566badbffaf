package app.paint.core.main.event;

/**
 * Posted when a picture opened from a completed jigsaw is shown again.
 */
public class JigsawCompleteEvent {
}
