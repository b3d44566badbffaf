package app.data;

/**
 * Posted when the app's data was updated.
 */
public class UpdateEvent {
}
