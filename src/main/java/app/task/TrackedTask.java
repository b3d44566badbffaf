/*
 * A marker interface with no methods, used as the value type of TaskRegistry.
 */
package app.task;

public interface TrackedTask {

}
