/*
 * Declares an app-specific FileProvider subclass with no added behavior.
 */
package com.welvelix.common;

import androidx.core.content.FileProvider;

public class ThFileProvider extends FileProvider {
}
