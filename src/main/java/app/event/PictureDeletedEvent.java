package app.event;

/**
 * Posted after a picture's saved progress was deleted.
 */
public class PictureDeletedEvent {
}
