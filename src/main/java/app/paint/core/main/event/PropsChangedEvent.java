package app.paint.core.main.event;

/**
 * Posted by UserAssetsManager after the saved props changed.
 */
public class PropsChangedEvent {
}
