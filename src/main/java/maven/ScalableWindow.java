/*
 * Window that registers for screen resizes on construction and unregisters on remove. On mobile,
 * each resize and each pack scales it to fit within an inset fraction of the screen, centres it
 * and makes it unmovable. Desktop windows keep their size and position. Positions and sizes are
 * truncated to whole numbers.
 */
package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

public abstract class ScalableWindow extends Window {

    protected float inset;

    public ScalableWindow(String title, Skin skin){
        this(title, skin, 0.8f);
    }

    public ScalableWindow(String title, Skin skin, float inset) {
        super(title, skin);
        MainGame.getInstance().addResizeListener(this);
        this.inset = inset;
    }


    public void resize(int width, int height) {
        if(MainGame.mobile == true)
        {
            float screenInsetWidth = width*inset;
            float screenInsetHeight = height*inset;
            float widthScale = screenInsetWidth /getWidth();
            float heightScale = screenInsetHeight /getHeight();
            // The smaller ratio wins so both sides fit. On a 1000x500 screen with inset 0.8, a
            // 400x400 window gets ratios 2 and 1, so its scale is 1.
            if(heightScale > widthScale) {
                setScale(screenInsetWidth /getWidth());
            }
            else {
                setScale(screenInsetHeight /getHeight());
            }
            centerOnScreen();
            setMovable(false);
        }
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition((int)x, (int)y);
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        super.setBounds((int)x, (int)y, (int)width, (int)height);
    }

    @Override
    public void pack() {
        super.pack();
        // Packing changes the window size, so the fit is recomputed for the current screen.
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }


    public void centerOnScreen()
    {
        // Uses the scaled size, so a scaled window is centred by the extent it is drawn at.
        this.setPosition(Gdx.graphics.getWidth()/2-(getWidth()*getScaleX())/2, Gdx.graphics.getHeight()/2-(getHeight()*getScaleY())/2);
    }

    @Override
    public boolean remove()
    {
        MainGame.getInstance().removeResizeListener(this);
        return super.remove();

    }



}
