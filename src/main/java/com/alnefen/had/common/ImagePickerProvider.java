package com.alnefen.had.common;

import androidx.core.content.FileProvider;

/**
 * {@link FileProvider} for this component.
 */
public class ImagePickerProvider extends FileProvider{

}
