/*
 * Shows a fixed-size death dialog that first displays a wait message and, once a few seconds have
 * passed, swaps it for a revive button. The timestamp taken in the constructor is checked on each
 * act call. Clicking the button asks the server to revive and refocuses the world camera on the
 * player.
 */
package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lantalio.helmo.tools.LM;

import java.util.HashMap;

public final class DeathWindow extends DialogWindow {
 
    private Table waitTable;
    private TextButton reviveButton;
    /**
     * Death time in whole epoch seconds; 0 means the revive button has already been built.
     */
    private long deathTime = 0;

    public DeathWindow() {
        super(LM.ui("youDeath"), 1f);
        setResizable(false);

        int centerX = Gdx.graphics.getWidth() / 2;
        int centerY = Gdx.graphics.getHeight() / 2;
        // Centers a 600x300 window: on a 1280x720 screen the corner lands at 340,210.
        setBounds(centerX - 600 / 2, centerY - 300 / 2, 600, 300);
        setMovable(true);
        
        getTitleLabel().setFontScale(2);
        getTitleTable().setHeight(30);

        waitTable = new Table(getSkin());
        Label waitLabel = new Label(LM.ui("wait"), getSkin(), "default");
        waitLabel.setFontScale(1.5f);
        waitTable.add(waitLabel).width(200).height(80).center();

        add(waitTable).width(500).height(250).center();
        
        deathTime = System.currentTimeMillis() / 1000L;
    }

    @Override
    public void act(float delta) {
       // After 4 seconds the wait label is replaced by the revive button
       if (deathTime > 0 && (System.currentTimeMillis() / 1000L - deathTime) >= 4) {
            DeathWindow window = this;
            // Seconds are truncated on both sides, so the swap can come a little over three real
            // seconds after creation rather than a full four.
            waitTable.clear();
            window.reviveButton = new TextButton(LM.ui("revive"), window.getSkin());
	        window.reviveButton.addListener(new ClickListener() {
			    @Override
			    public void clicked(InputEvent event, float x, float y) {
				    window.revive();
				    super.clicked(event, x, y);
			    }
	        });
	        window.reviveButton.getLabel().setFontScale(2);
            waitTable.add(window.reviveButton).width(200).height(80).center();
            // Clearing the time stops the check above from rebuilding the button on every later
            // frame.
            deathTime = 0;
        }
    
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
       
        super.draw(batch, parentAlpha);
    }

    @Override
    public void update(ServerResponse data) {
       
    }

    public void revive() {
	    HashMap<String, String> data = new HashMap<String, String>();
	    // Sends an empty revive request tagged with this window's id, then points the camera back
	    // at the player.
	    MainGame.getInstance().getDataManager().send(new ServerRequest(id, "revive", data));
	    MainGame.getInstance().getWorldCamera().focusOnEntity(MainGame.getInstance().getPlayerState().getPlayer());
    }

	@Override
	public void setMsg(String text) {}
}
