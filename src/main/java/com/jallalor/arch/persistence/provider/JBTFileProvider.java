/*
 * Subclasses FileProvider and adds no behaviour of its own.
 */
package com.jallalor.arch.persistence.provider;

import androidx.core.content.FileProvider;

public class JBTFileProvider extends FileProvider {
}
