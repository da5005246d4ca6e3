/*
 * Draws a single hotkey slot as a scene2d widget: a background patch, the hotkey's animated icon
 * (grayed while on cooldown, with the remaining seconds), and either a short text caption or a
 * quantity, plus an optional label. Input goes to a Listener: a left click calls onClick; a right
 * click calls onAltClick on desktop; on mobile, holding a touch for holdTime makes act call
 * onAltClick and swallows the click that follows the release. The cooldown is kept as a length
 * plus a start time compared with MainGame.getElapsedTime(), so setCooldown and setCooldownStart
 * work as a pair.
 */
package maven;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lantalio.helmo.tools.CooldownTimer;
import com.lantalio.helmo.tools.FontManager;
import com.lantalio.helmo.tools.Hots;

public final class HotkeySlot extends Widget {
    /**
     * Inset in pixels: the texture sits one border in from each edge and the icon two borders in,
     * so a 64-pixel slot gets a 56-pixel icon at offset 4.
     */
    private static float border = 2f;
    // seconds a touch must be held before it counts as a long press
    private static float holdTime = 0.3f;
    public boolean highlighted = false;
    private Skin skin;
    private NinePatch background;
    private Hots hotkey;
    /**
     * A negative value means no hold is being timed; from zero upward it counts seconds since a
     * mobile touch down.
     */
    private float holdTimer = -1f;
    /**
     * Grows only while a listener is set, and chooses the icon's animation frame in draw.
     */
    private float animTime = 0f;
    private boolean longPressed = false;
    private Texture texture;
    private Listener listener;
    private int index = 0;
    public Rectangle bounds;
    private String label = "";
    /**
     * Only stored by setCooldown and read back through isMarked; drawing and input ignore it.
     */
    private boolean marked = false;
    private final CooldownTimer cooldownTimer;
    private float cooldown;
    /**
     * Starting both times at the lowest float makes the elapsed difference huge, so a new slot has
     * no remaining cooldown and its first click passes the 0.8-second check.
     */
    private float cooldownStart = -3.4028235E38f;
    private float lastClickTime = -3.4028235E38f;
    private boolean pressed = false;

    private HotkeySlot(Hots hotkey, int index, Listener listener, Texture texture) {
        this.texture = null;
        this.hotkey = hotkey;
        this.index = index;
        skin = MainGame.getInstance().getUiSkin();
        background = skin.getPatch("widgets/Hotkey2");
        this.listener = listener;
        this.bounds = new Rectangle(0f, 0f, 0f, 0f);
        setTouchable(Touchable.enabled);
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only mobile starts the hold timer; on desktop holdTimer stays negative and act
                // never fires a long press. Returning true keeps the widget receiving the matching
                // touchUp.
                if (MainGame.mobile) {
                    holdTimer = 0f;
                    longPressed = false;
                }
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // A release anywhere, also off the slot where no click follows, ends the timing.
                holdTimer = -1f;
            }
        });
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                holdTimer = -1f;
                // ignore clicks while cooling down and repeated clicks within 0.8 seconds
                if (!isOnCooldown() && MainGame.getElapsedTime() - lastClickTime > 0.8f) {
                    // A long press has already called onAltClick, so the click that arrives on
                    // release only clears the flag and does not call onClick or update
                    // lastClickTime.
                    if (longPressed) {
                        longPressed = false;
                    } else {
                        lastClickTime = MainGame.getElapsedTime();
                        if (listener != null) {
                            listener.onClick(index, HotkeySlot.this.hotkey);
                        }
                    }
                    super.clicked(event, x, y);
                }
            }
        });
        // Button 1 is the right mouse button; on mobile the long press takes its place, so this
        // listener calls nothing there.
        addListener(new ClickListener(1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                holdTimer = -1f;
                if (!MainGame.mobile && listener != null) {
                    listener.onAltClick(index, HotkeySlot.this.hotkey);
                }
                super.clicked(event, x, y);
            }
        });
        cooldownTimer = new CooldownTimer(true);
        cooldownTimer.setSize(100f, 100f);
        cooldownTimer.setPosition(getX() + border + 2f, getY() + border + 2f);
        cooldownTimer.setColor(Color.WHITE);
    }

    public HotkeySlot(Hots hotkey, int index, Listener listener) {
        this(hotkey, index, listener, null);
    }

    @Override
    public void act(float delta) {
        if (listener != null) {
            if (holdTimer >= 0f) {
                holdTimer += delta;
                // At 60 frames a second the timer reaches 0.3 after about 18 frames; resetting it
                // to -1 makes the long press fire once per hold.
                if (holdTimer >= holdTime) {
                    holdTimer = -1f;
                    longPressed = true;
                    listener.onAltClick(index, hotkey);
                }
            }
            animTime += delta;
        }
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // A highlighted slot draws its background patch tinted black.
        if (highlighted) {
            batch.setColor(Color.BLACK);
        } else {
            batch.setColor(1f, 1f, 1f, parentAlpha);
        }
        background.draw(batch, getX(), getY(), getWidth(), getHeight());
        if (texture != null) {
            batch.draw(texture, getX() + border, getY() + border, getWidth() - border * 2f, getHeight() - border * 2f);
        }
        if (hotkey != null) {
            Color color = hotkey.getColor();
            color.a = parentAlpha;
            batch.setColor(color);
            boolean onCooldown = false;
            if (isOnCooldown()) {
                batch.setColor(Color.GRAY);
                onCooldown = true;
            }
            // The icon is inset by two borders on each side, so its width and height shrink by
            // four borders in total.
            batch.draw(hotkey.getIconFrame(animTime), getX() + border + 2f, getY() + border + 2f,
                    getWidth() - border * 4f, getHeight() - border * 4f);
            batch.setColor(1f, 1f, 1f, parentAlpha);
            if (onCooldown) {
                BitmapFont font = MainGame.getInstance().getFontManager()
                        .getFont(FontManager.Fonts.PIXELATED, FontManager.Sizes.SMALL);
                // The remaining time is shown with one decimal, for example 2.345 seconds as
                // "2.3", centred across the slot near its top edge.
                GlyphLayout layout = new GlyphLayout(font, String.format("%.1f", getRemainingCooldown()));
                font.draw(batch, layout, getX() + 4f + getWidth() / 2f - layout.width / 2f,
                        getY() + getHeight() - layout.height);
            }
            if (hotkey.type == 3) {
                BitmapFont font = MainGame.getInstance().getFontManager()
                        .getFont(FontManager.Fonts.PIXELATED, FontManager.Sizes.VERY_SMALL);
                // Type 3 shows its args text, cut to 12 characters at the bottom right, instead of
                // a quantity, so "abcdefghijklmno" becomes "abcdefghijkl"; other types show the
                // quantity only when it is above zero.
                String text = hotkey.args.length() > 12 ? hotkey.args.substring(0, 12) : hotkey.args;
                GlyphLayout layout = new GlyphLayout(font, text);
                font.draw(batch, layout, getX() + getWidth() - layout.width + 5f, getY() + layout.height);
            } else if (hotkey.quantity > 0) {
                BitmapFont font = MainGame.getInstance().getFontManager()
                        .getFont(FontManager.Fonts.PIXELATED, FontManager.Sizes.SMALL);
                GlyphLayout layout = new GlyphLayout(font, "" + hotkey.quantity);
                font.draw(batch, layout, getX() + getWidth() - layout.width + 10f, getY() + layout.height);
            }
        }
        // An empty label means none is drawn; otherwise it goes in the top right corner.
        if (!label.equals("")) {
            BitmapFont font = MainGame.getInstance().getFontManager()
                    .getFont(FontManager.Fonts.PIXELATED, FontManager.Sizes.SMALL);
            GlyphLayout layout = new GlyphLayout(font, label);
            font.draw(batch, layout, getX() + getWidth() - layout.width + 10f,
                    getY() + getHeight() - layout.height / 4f);
        }
        // Resets the batch to opaque white so actors drawn after this slot are not tinted by its
        // colors.
        batch.setColor(1f, 1f, 1f, 1f);
        super.draw(batch, parentAlpha);
    }

    public void setHotkey(Hots hotkey) {
        this.hotkey = hotkey;
    }

    public Hots getHotkey() {
        return hotkey;
    }

    /**
     * A snapshot of position and size that is not refreshed on its own, so it has to be called
     * again after the slot moves or is resized.
     */
    public void updateBounds() {
        bounds = new Rectangle(getX(), getY(), getWidth(), getHeight());
    }

    public boolean isOnCooldown() {
        // The 1e-5 margin makes a remaining time that differs from zero only by float rounding
        // count as finished.
        if (getRemainingCooldown() - 1e-05f > 0f) {
            return true;
        }
        return false;
    }

    public void setCooldownStart(float cooldownStart) {
        this.cooldownStart = cooldownStart;
    }

    public float getRemainingCooldown() {
        // With cooldown 5, start 10 and elapsed 12 the result is 3; at elapsed 16 it is max(0, -1)
        // = 0.
        return Math.max(0f, cooldown - (MainGame.getElapsedTime() - cooldownStart));
    }

    /**
     * Shortens the total length rather than moving the start, so the remaining time falls by the
     * same amount: 5 minus 2 leaves 3, while an amount of 7 clamps it to 0.
     */
    public void reduceCooldown(float amount) {
        if (cooldown > amount) {
            cooldown -= amount;
            return;
        }
        cooldown = 0f;
    }

    /**
     * Does not touch the start time; the countdown runs from whatever setCooldownStart last set,
     * so both calls are needed to start a fresh cooldown.
     */
    public void setCooldown(float cooldown, boolean marked) {
        this.cooldown = cooldown;
        this.marked = marked;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isMarked() {
        return marked;
    }

    /**
     * Both callbacks receive the index given at construction and the slot's current hotkey, which
     * may be null.
     */
    public interface Listener {
        void onClick(int index, Hots hotkey);

        void onAltClick(int index, Hots hotkey);
    }
}
