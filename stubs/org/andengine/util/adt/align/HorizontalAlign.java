package org.andengine.util.adt.align;

/** Stand-in for AndEngine's HorizontalAlign. */
public enum HorizontalAlign {
    CENTER
}
