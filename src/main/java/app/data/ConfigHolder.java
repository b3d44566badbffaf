/*
 * Empty public class in app.data; it declares no members of its own.
 */
package app.data;

public class ConfigHolder {
}
