/*
 * An empty class with no members or behavior.
 */
package app.ad.splash;

public class SplashConstants {
}
