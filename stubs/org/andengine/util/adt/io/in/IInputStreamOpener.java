package org.andengine.util.adt.io.in;

import java.io.IOException;
import java.io.InputStream;

/** Stand-in for AndEngine's IInputStreamOpener: opens a texture's image when the texture needs it. */
public interface IInputStreamOpener {
    InputStream open() throws IOException;
}
