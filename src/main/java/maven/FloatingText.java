/*
 * Base for timed on-screen texts: the constructor passes the text through LM.processMessageString,
 * and each subclass advances its own clock in update, draws itself, and sets done once finished.
 */
package maven;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.lantalio.helmo.tools.LM;

public abstract class FloatingText {

    protected float x;
    protected float y;
    private FloatingTextManager manager;
    protected String text;
    /**
     * Polled by FloatingTextManager.update, which drops the text once this is true.
     */
    public boolean done = false;

    public FloatingText(String text, float x, float y, FloatingTextManager manager) {
        this.text = LM.processMessageString(text);
        this.x = x;
        this.y = y;
        this.manager = manager;
    }

    public abstract void update(float dt);

    public abstract void draw(SpriteBatch batch);

}
