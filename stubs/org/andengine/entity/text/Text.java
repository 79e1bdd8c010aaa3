package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;

/** Stand-in for AndEngine's Text: an entity that keeps its text and layout settings. */
public class Text extends Entity {
    private final Font font;
    private CharSequence text;
    private AutoWrap autoWrap;
    private float autoWrapWidth;
    private HorizontalAlign horizontalAlign;

    public Text(float x, float y, Font font, CharSequence text, VertexBufferObjectManager manager) {
        this(x, y, font, text, text.length(), manager);
    }

    /**
     * maxCharacters is ignored and the size stays 0 by 0 here; AndEngine's Text measures its text
     * and rejects text longer than maxCharacters.
     */
    public Text(float x, float y, Font font, CharSequence text, int maxCharacters, VertexBufferObjectManager manager) {
        super(x, y, 0, 0);
        this.font = font;
        this.text = text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public void setAutoWrap(AutoWrap autoWrap) {
        this.autoWrap = autoWrap;
    }

    public void setAutoWrapWidth(float autoWrapWidth) {
        this.autoWrapWidth = autoWrapWidth;
    }

    public void setHorizontalAlign(HorizontalAlign horizontalAlign) {
        this.horizontalAlign = horizontalAlign;
    }
}
