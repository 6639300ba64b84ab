/*
 * An unchanged FileProvider subclass that gives the app its own provider class name.
 */
package com.obvovik.lanling.provider

import androidx.core.content.FileProvider

class GenericFileProvider : FileProvider()
