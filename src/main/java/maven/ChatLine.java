/*
 * Holds one formatted chat message plus its on-screen position, and draws it directly with a
 * SpriteBatch. The constructor stamps the text with an HH:mm time and the sender, then measures
 * its wrapped size. It then adds this line's height plus spacing to the y of every message the
 * manager already holds, marking those whose top passes 400 as clipped. draw() paints a
 * translucent backing box and then the text at the stored y.
 */
package maven;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;
import com.lantalio.helmo.tools.FontManager;
import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.QuickUi;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;

public final class ChatLine {
	String channel;
	String target;
	String text;

	private String time;
	private PlayerCharacter sender;

	private float y;
	private float height;
	private float width;
	private boolean visible = true;
	private boolean clipped = false;

	/**
	 * Wrap width and left text offset; the offset is multiplied by the font preference when
	 * drawing.
	 */
	private static float maxWidth = MainGame.mobile ? 800 : 900;
	private static int indent = MainGame.mobile ? 460 : 2;

	public ChatLine(String from, String message, String senderName, String channel, ChatManager manager) {
		ZoneId timeZone = ZoneId.systemDefault();

		// For this zone the clock is read at a fixed -03:00 offset instead of the zone's own
		// rules; every other zone uses the system default.
		if (timeZone.getId().equals("America/Sao_Paulo")) {
			time = LocalDateTime.now(ZoneOffset.of("-03:00")).format(DateTimeFormatter.ofPattern("HH:mm"));
		} else {
			this.time = new SimpleDateFormat("HH:mm").format(new Date());
		}

		this.text = message;

		// Server text gets message processing, while player text has newlines and tabs stripped so
		// it stays on one logical line.
		if(senderName.equals("server")) {
			this.text = LM.processMessageString(text);
		} else {
			this.text = QuickUi.stripAllNewlinesAndTabs(text);
		}

		from = LM.processMessageString(from);

		this.text = this.time + " " + from + " " + text;
		this.channel = channel;
		this.target = "";

		// A sender such as "@name" marks a private message; the name after "@" becomes the target.
		if (senderName.startsWith("@")) {
			this.target = senderName.substring(1, senderName.length());
			this.sender = MainGame.getInstance().getPlayerState().getAliveEntity(this.target);
		}

		this.y = MainGame.getInstance().getPrefs().getFontGame() * 20;

		BitmapFont font = MainGame.getInstance().getFontManager().getFont(FontManager.Fonts.PIXELATED,
				MainGame.mobile ? FontManager.Sizes.SMALL : FontManager.Sizes.VERY_SMALL);
		// draw() leaves its scale on the shared font, so it is set to 1 for the layout and put back after.
		float scaleX = font.getData().scaleX, scaleY = font.getData().scaleY;
		font.getData().setScale(1f);
		GlyphLayout layout = new GlyphLayout(font, this.text, Color.WHITE, maxWidth, Align.bottomLeft, true);
		font.getData().setScale(scaleX, scaleY);

		// Height is scaled by the font preference to match draw(), but width is kept at the
		// unscaled layout width.
		this.height = layout.height * MainGame.getInstance().getPrefs().getFontGame();
		this.width = layout.width;

		// adjust other messages y value
		for (ChatLine m : manager.getAllMessages()) {
			// Worked example: with a font preference of 1 and a layout height of 12, each older
			// line moves up 12 + 3 + 4 = 19.
			m.y += this.height + 3.0f + (4 * MainGame.getInstance().getPrefs().getFontGame());

			if (m.y + m.height > 400.0f)
				m.clipped = true;
		}
	}

	public void draw(SpriteBatch batch) {
		float scale = 1.0f;
		
		if(MainGame.mobile)
			scale = 2.25f;

		batch.setColor(0, 0, 0, 0.5f);
		// The box starts 4 × font preference left of and below the text origin and ends at the
		// text's right and top edges; e.g. preference 1, indent 2 and y 20 give a corner at (-2,
		// 16).
		batch.draw(MainGame.getInstance().getAssetManager().getTexture("blank-chat"),
				(indent * MainGame.getInstance().getPrefs().getFontGame()) - (2 * (2.0f * MainGame.getInstance().getPrefs().getFontGame())),
				this.y - (2 * (2.0f * MainGame.getInstance().getPrefs().getFontGame())),
				this.width + (2 * (2.0f * MainGame.getInstance().getPrefs().getFontGame())), this.height + (2 * (2.0f * MainGame.getInstance().getPrefs().getFontGame())));

		BitmapFont font = MainGame.getInstance().getFontManager().getFont(FontManager.Fonts.PIXELATED, 
				MainGame.mobile ? FontManager.Sizes.SMALL : FontManager.Sizes.VERY_SMALL);
		font.getData().setScale(scale * MainGame.getInstance().getPrefs().getFontGame());
		BitmapFontCache c = font.getCache();
		// The shared font cache is cleared so only this line's glyphs are drawn; the text is
		// placed with its top at y + height and wraps at maxWidth.
		c.clear();
		c.addText(this.text, indent * MainGame.getInstance().getPrefs().getFontGame(), this.y + this.height, maxWidth, Align.bottomLeft, true);
		c.draw(batch);
		font.setColor(1, 1, 1, 1);
		batch.setColor(1, 1, 1, 1);
	}

	@Override
	public String toString() {
		return this.text;
	}
}
