/*
 * A generic factory whose make builds an instance of T; it may throw reflection-related
 * exceptions.
 */
package com.jalberix.wialon.presentation.support.pdfview.subsamplincscaleimageview.decoder;

import java.lang.reflect.InvocationTargetException;

public interface DecoderFactory<T> {
    T make() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
}
