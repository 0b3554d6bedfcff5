/*
 * Empty subclass of androidx FileProvider that inherits all of its behaviour.
 */
package com.dravirel.xms;

import androidx.core.content.FileProvider;

public class SyGameFileProvider extends FileProvider {
}
