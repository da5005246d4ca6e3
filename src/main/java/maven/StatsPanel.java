/*
 * Shows the player's skills and character stats in two side-by-side columns. The left column has
 * eight rows, each pairing a skill caption with a progress bar, the skill value drawn over the bar
 * and a fill percentage. The right column lists caption and value pairs for experience, speed,
 * charm and soul points, the protections and the xp boost. The constructor builds every widget
 * once with empty text and keeps the ones it later changes as fields. updateStats writes new text
 * and bar ranges from a server response's data map, while experience and level progress come from
 * the player object reached through the window's game screen.
 */
package maven;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.StaticTools;

import java.text.DecimalFormat;

public final class StatsPanel extends Table {
	/**
	 * Left column: one row per skill, each with caption, bar, value over the bar, and percent.
	 */
	private Table statsTable;
	private Table skillTable;
	private Label expLabel;
	private Label speedLabel;
	private Label defenseLabel;
	private Label magicLabel;
	private Label meleeLabel;
	private Label distanceLabel;
	private Label levelLabel;
	private Label protectIceLabel;
	private Label protectFireLabel;
	private Label protectHolyLabel;
	private Label protectDeathLabel;
	private Label protectEarthLabel;
	private Label protectEnergyLabel;
	private Label protectPhysicalLabel;
	private Label protectManaLabel;
	private Label protectLifeLabel;
	/**
	 * Value labels hold the text updateStats writes; the matching caption fields keep the fixed
	 * text set in the constructor.
	 */
	private Label protectIceValue;
	private Label protectFireValue;
	private Label protectHolyValue;
	private Label protectDeathValue;
	private Label protectEarthValue;
	private Label protectEnergyValue;
	private Label protectPhysicalValue;
	private Label protectManaValue;
	private Label protectLifeValue;
	private Label xpBoostValue;
	private Label staminaValue;
	private Label soulPointsValue;
	private Label charmPointsValue;
	private Label expValue;
	private Label speedValue;
	private Label defenseValue;
	private Label magicValue;
	private Label meleeValue;
	private Label distanceValue;
	private Label levelValue;
	private Label fishingValue;
	private Label miningValue;
	/**
	 * Percent labels show how full each bar is, written with three decimals.
	 */
	private Label levelPercent;
	private Label meleePercent;
	private Label distancePercent;
	private Label fishingPercent;
	private Label miningPercent;
	private Label defensePercent;
	private Label magicPercent;
	private Label staminaPercent;
	/**
	 * Bars start with range 0 to 1 and get their real range on each update.
	 */
	private ProgressBar defenseBar;
	private ProgressBar distanceBar;
	private ProgressBar levelBar;
	private ProgressBar meleeBar;
	private ProgressBar magicBar;
	private ProgressBar fishingBar;
	private ProgressBar miningBar;
	private ProgressBar staminaBar;
	private DialogWindow window;
	private Skin skin;
	
	public StatsPanel(final DialogWindow window, Skin skin) {
		this.window = window;
		this.skin = skin;
		this.setBackground(new NinePatchDrawable(skin.getPatch("textbox")));
		
		//Bars
		skillTable = new Table(skin);
		
		levelLabel = new Label(LM.ui("level") + ": ", skin);
		levelValue = new Label("", skin);
		levelPercent = new Label("", skin);
		skillTable.add(levelLabel).growX().left().padTop(5);
		// Each bar uses the skin's "healthbar" style with a placeholder range of 0 to 1 and step
		// 0.01; updateStats replaces the range every time.
		levelBar = new ProgressBar(0, 1, 0.01f, false, skin, "healthbar");
		skillTable.add(levelBar).growX().left().padTop(5);
		// The negative left pad pulls the value label back over the bar's cell so the number is
		// drawn on top of the bar.
		skillTable.add(levelValue).padLeft(-140).center().padTop(5);
		skillTable.add(levelPercent).growX().left().padTop(5).padLeft(5);
		skillTable.row();
		
		meleeLabel = new Label(LM.ui("melee") + ": ", skin);
		meleeValue = new Label("", skin);
		meleePercent = new Label("", skin);
		skillTable.add(meleeLabel).growX().left().padTop(5);
		meleeBar = new ProgressBar(0, 1, 0.01f, false, skin, "healthbar");
		skillTable.add(meleeBar).growX().left().padTop(5);
		skillTable.add(meleeValue).padLeft(-140).center().padTop(5);
		skillTable.add(meleePercent).growX().left().padTop(5).padLeft(5);
		skillTable.row();
		
		distanceLabel = new Label(LM.ui("distance") + ": ", skin);
		distanceValue = new Label("", skin);
		distancePercent = new Label("", skin);
		skillTable.add(distanceLabel).growX().left().padTop(5);
		distanceBar = new ProgressBar(0, 1, 0.01f, false, skin, "healthbar");
		skillTable.add(distanceBar).growX().left().padTop(5);
		skillTable.add(distanceValue).padLeft(-140).center().padTop(5);
		skillTable.add(distancePercent).growX().left().padTop(5).padLeft(5);
		skillTable.row();
		
		defenseLabel = new Label(LM.ui("defense") + ": ", skin);
		defenseValue = new Label("", skin);
		defensePercent = new Label("", skin);
		skillTable.add(defenseLabel).growX().left().padTop(5);
		defenseBar = new ProgressBar(0, 1, 0.01f, false, skin, "healthbar");
		skillTable.add(defenseBar).growX().left().padTop(5);
		skillTable.add(defenseValue).padLeft(-140).center().padTop(5);
		skillTable.add(defensePercent).growX().left().padTop(5).padLeft(5);
		skillTable.row();
		
		magicLabel = new Label(LM.ui("magic") + ": ", skin);
		magicValue = new Label("", skin);
		magicPercent = new Label("", skin);
		skillTable.add(magicLabel).growX().left().padTop(5);
		magicBar = new ProgressBar(0, 1, 0.01f, false, skin, "healthbar");
		skillTable.add(magicBar).growX().left().padTop(5);
		skillTable.add(magicValue).padLeft(-140).center().padTop(5);
		skillTable.add(magicPercent).growX().left().padTop(5).padLeft(5);
		skillTable.row();
		
		Label staminaLabel = new Label(LM.ui("stamina") + ": ", skin);
		staminaValue = new Label("", skin);
		staminaPercent = new Label("", skin);
		skillTable.add(staminaLabel).growX().left().padTop(5);
		staminaBar = new ProgressBar(0, 1, 0.01f, false, skin, "healthbar");
		skillTable.add(staminaBar).growX().left().padTop(5);
		skillTable.add(staminaValue).padLeft(-140).center().padTop(5);
		skillTable.add(staminaPercent).growX().left().padTop(5).padLeft(5);
		skillTable.row();
		
		Label fishingLabel = new Label(LM.ui("fishing") + ": ", skin);
		fishingValue = new Label("", skin);
		fishingPercent = new Label("", skin);
		skillTable.add(fishingLabel).growX().left().padTop(5);
		fishingBar = new ProgressBar(0, 1, 0.01f, false, skin, "healthbar");
		skillTable.add(fishingBar).growX().left().padTop(5);
		skillTable.add(fishingValue).padLeft(-140).center().padTop(5);
		skillTable.add(fishingPercent).growX().left().padTop(5).padLeft(5);
		skillTable.row();
		
		Label miningLabel = new Label(LM.ui("mining") + ": ", skin);
		miningValue = new Label("", skin);
		miningPercent = new Label("", skin);
		skillTable.add(miningLabel).growX().left().padTop(5);
		miningBar = new ProgressBar(0, 1, 0.01f, false, skin, "healthbar");
		skillTable.add(miningBar).growX().left().padTop(5);
		skillTable.add(miningValue).padLeft(-140).center().padTop(5);
		// Mining is the last row, so no row() follows it.
		skillTable.add(miningPercent).growX().left().padTop(5).padLeft(5);
		
		// Padding is mirrored with the stats column: 45 on the outer side and 20 on the inner
		// side, leaving 40 between the columns.
		add(skillTable).padLeft(45f).padRight(20f);
		
		//end bars
		/////////////////////////////////////////////////////
		//Stats Infos
		
		statsTable = new Table(skin);
		// Captions are looked up through LM.ui and get ": " appended.
		expLabel = new Label(LM.ui("Exp") + ": ", skin);
		expValue = new Label("", skin);
		statsTable.add(expLabel).growX().left();
		statsTable.add(expValue).growX().left();		
		
		statsTable.row();
		
		speedLabel = new Label(LM.ui("speed") + ": ", skin);
		speedValue = new Label("", skin);
		statsTable.add(speedLabel).growX().left().padTop(5);
		statsTable.add(speedValue).growX().left().padTop(5);
		
		statsTable.row();
		
		Label charmLabel = new Label(LM.ui("charmPoints") + ": ", skin);
		charmPointsValue = new Label("", skin);
		statsTable.add(charmLabel).growX().left().padTop(5);
		statsTable.add(charmPointsValue).growX().left().padTop(5);
		
		statsTable.row();
		
		Label soulPointLabel = new Label(LM.ui("soulPoints") + ": ", skin);
		soulPointsValue = new Label("", skin);
		statsTable.add(soulPointLabel).growX().left().padTop(5);
		statsTable.add(soulPointsValue).growX().left().padTop(5);
		
		statsTable.row();
		
		protectFireLabel = new Label(LM.ui("protectFire") + ": ", skin);
		protectFireValue = new Label("", skin);
		statsTable.add(protectFireLabel).growX().left().padTop(10);
		statsTable.add(protectFireValue).growX().left().padTop(10);
		
		statsTable.row();
		
		protectIceLabel = new Label(LM.ui("protectIce") + ": ", skin);
		protectIceValue = new Label("", skin);
		statsTable.add(protectIceLabel).growX().left().padTop(5);
		statsTable.add(protectIceValue).growX().left().padTop(5);
		
		statsTable.row();
		
		protectEnergyLabel = new Label(LM.ui("protectEnergy") + ": ", skin);
		protectEnergyValue = new Label("", skin);
		statsTable.add(protectEnergyLabel).growX().left().padTop(5);
		statsTable.add(protectEnergyValue).growX().left().padTop(5);
		
		statsTable.row();
		
		protectEarthLabel = new Label(LM.ui("protectEarth") + ": ", skin);
		protectEarthValue = new Label("", skin);
		statsTable.add(protectEarthLabel).growX().left().padTop(5);
		statsTable.add(protectEarthValue).growX().left().padTop(5);
		
		statsTable.row();
		
		protectDeathLabel = new Label(LM.ui("protectDeath") + ": ", skin);
		protectDeathValue = new Label("", skin);
		statsTable.add(protectDeathLabel).growX().left().padTop(5);
		statsTable.add(protectDeathValue).growX().left().padTop(5);
		
		statsTable.row();
		
		protectHolyLabel = new Label(LM.ui("protectHoly") + ": ", skin);
		protectHolyValue = new Label("", skin);
		statsTable.add(protectHolyLabel).growX().left().padTop(5);
		statsTable.add(protectHolyValue).growX().left().padTop(5);
		
		statsTable.row();
		
		protectPhysicalLabel = new Label(LM.ui("protectPhysical") + ": ", skin);
		protectPhysicalValue = new Label("", skin);
		statsTable.add(protectPhysicalLabel).growX().left().padTop(5);
		statsTable.add(protectPhysicalValue).growX().left().padTop(5);
		
		statsTable.row();
		
		protectManaLabel = new Label(LM.ui("protectMana") + ": ", skin);
		protectManaValue = new Label("", skin);
		statsTable.add(protectManaLabel).growX().left().padTop(5);
		statsTable.add(protectManaValue).growX().left().padTop(5);
		
		statsTable.row();
		
		protectLifeLabel = new Label(LM.ui("protectLife") + ": ", skin);
		protectLifeValue = new Label("", skin);
		statsTable.add(protectLifeLabel).growX().left().padTop(5);
		statsTable.add(protectLifeValue).growX().left().padTop(5);
		
		statsTable.row();
		
		// This caption is a fixed English string rather than an LM lookup.
		Label xpBoostLabel = new Label("Xp Boost: ", skin);
		xpBoostValue = new Label("", skin);
		statsTable.add(xpBoostLabel).growX().left().padTop(5);
		statsTable.add(xpBoostValue).growX().left().padTop(5);
		
		statsTable.row();
		
		statsTable.pack();
		
		// top() keeps the stats column at the top of its cell when the row is taller than the
		// column.
		add(statsTable).padLeft(20f).padRight(45f).top();
		
		this.pack();
	}
	
	/**
	 * Left empty, so this panel's actions and its children's act are not run by the scene2d act
	 * step.
	 */
	@Override
	public void act(float delta) {
			
	}
	
	/**
	 * Values that do not need parsing are set first. A missing or non-numeric value inside the try
	 * stops the remaining bar and stamina updates partway through, while the labels set before it
	 * keep their new text.
	 */
	public void updateStats(ServerResponse response){
		
		// The pattern groups digits by three, so 1234567 prints as 1,234,567, with the separator
		// taken from the default locale.
		DecimalFormat fmt=  new DecimalFormat("#,###,###,###,###");
		
		// Experience is turned into a double through its string form before formatting.
		double value = Double.parseDouble(window.getGameScreen().getWorld().getPlayer().getExperience()+"");
		expValue.setText(""+fmt.format(value));
		// These texts are copied from the response as they arrive, with no parsing.
		levelValue.setText(response.data.get("level"));
		speedValue.setText(response.data.get("speed"));
		defenseValue.setText(response.data.get("defense"));
		magicValue.setText(response.data.get("magic"));
		meleeValue.setText(response.data.get("melee"));
		distanceValue.setText(response.data.get("distance"));
		fishingValue.setText(response.data.get("fishing"));
		miningValue.setText(response.data.get("mining"));
		// String concatenation turns a missing key into the text "null%"; mana and life go through
		// parseIntOrZero instead and show 0% in that case.
		protectFireValue.setText(response.data.get("protectFire")+"%");
		protectIceValue.setText(response.data.get("protectIce")+"%");
		protectEnergyValue.setText(response.data.get("protectEnergy")+"%");
		protectEarthValue.setText(response.data.get("protectEarth")+"%");
		protectDeathValue.setText(response.data.get("protectDeath")+"%");
		protectHolyValue.setText(response.data.get("protectHoly")+"%");
		protectPhysicalValue.setText(response.data.get("protectPhysical")+"%");
		protectManaValue.setText(parseIntOrZero(response, "protectMana")+"%");
		protectLifeValue.setText(parseIntOrZero(response, "protectLife")+"%");
		try {
			// xpBoost is read as a whole number of seconds; a missing or non-integer value throws
			// here and skips everything below in the block.
			xpBoostValue.setText(""+StaticTools.secondsToHMS(Integer.parseInt(response.data.get("xpBoost"))));
			// Stamina is read as whole seconds and scaled to milliseconds for millisToHMS; a
			// decimal text such as "3600.5" fails Long.parseLong.
			long millis = Long.parseLong(response.data.get("stamina")) * 1000;
			staminaValue.setText(StaticTools.millisToHMS(millis));
			soulPointsValue.setText(response.data.get("soulPoints"));
			charmPointsValue.setText(response.data.get("charm"));
			
			// Progress within the current level: with min 1000, max 3000 and experience 1500,
			// current is 500 and required is 2000, so the bar reads 25.000%.
			float currentLevelPoints = (window.getGameScreen().getWorld().getPlayer().getExperience() - window.getGameScreen().getWorld().getPlayer().getMinExperience());
			float reqLevelPoints = (window.getGameScreen().getWorld().getPlayer().getMaxExperience() - window.getGameScreen().getWorld().getPlayer().getMinExperience());
			// Range and value are both divided by 100, which keeps their ratio. setRange comes
			// first so the value is set against the new range, not the previous one.
			levelBar.setRange(0, reqLevelPoints / 100f);
			levelBar.setValue(currentLevelPoints / 100f);
			// The percent text is read back from the bar rather than computed separately, then
			// scaled by 100 and printed with three decimals.
			levelPercent.setText(String.format("%.3f", levelBar.getVisualPercent() * 100) + "%");
			
			// Skill bars use the "next" key as the top of the range and the "current" key as the
			// fill, both divided by 100 as for the level bar.
			meleeBar.setRange(0, Float.parseFloat(response.data.get("nextMelee")) / 100f);
			meleeBar.setValue(Float.parseFloat(response.data.get("currentMelee")) / 100f);
			meleePercent.setText(String.format("%.3f", meleeBar.getVisualPercent() * 100) + "%");
			
			defenseBar.setRange(0, Float.parseFloat(response.data.get("nextDefense")) / 100f);
			defenseBar.setValue(Float.parseFloat(response.data.get("currentDefense")) / 100f);
			defensePercent.setText(String.format("%.3f", defenseBar.getVisualPercent() * 100) + "%");
			
			distanceBar.setRange(0, Float.parseFloat(response.data.get("nextDistance")) / 100f);
			distanceBar.setValue(Float.parseFloat(response.data.get("currentDistance")) / 100f);
			distancePercent.setText(String.format("%.3f", distanceBar.getVisualPercent() * 100) + "%");
			
			magicBar.setRange(0, Float.parseFloat(response.data.get("nextMagic")) / 100f);
			magicBar.setValue(Float.parseFloat(response.data.get("currentMagic"))/ 100f);
			magicPercent.setText(String.format("%.3f", magicBar.getVisualPercent() * 100) + "%");
			
			// Parsed again, now as a float, for the bar. Unlike the skill bars it is not divided
			// by 100 and uses a fixed top of 151200.
			float stamina = Float.parseFloat(response.data.get("stamina"));
			
			staminaBar.setRange(0, 151200f);
			staminaBar.setValue(stamina);
			staminaPercent.setText(String.format("%.3f", staminaBar.getVisualPercent() * 100) + "%");
			// Tint by threshold: 140400 or more is white, which leaves the bar's own colors
			// untinted; 50400 or less is red; anything between is orange. For example, 75600 fills
			// 50.000% and shows orange.
			if(stamina >= 140400) {
				staminaBar.setColor(1f,1f,1f,1f);
			} else if(stamina <= 50400) {
				staminaBar.setColor(Color.RED);
			}  else {
				staminaBar.setColor(Color.ORANGE);
			}
			
			// Fishing and mining come last, so a failed parse anywhere earlier in the block leaves
			// their bars and percentages unchanged.
			fishingBar.setRange(0, Float.parseFloat(response.data.get("nextFishing")) / 100f);
			fishingBar.setValue(Float.parseFloat(response.data.get("currentFishing")) / 100f);
			fishingPercent.setText(String.format("%.3f", fishingBar.getVisualPercent() * 100) + "%");
			
			miningBar.setRange(0, Float.parseFloat(response.data.get("nextMining")) / 100f);
			miningBar.setValue(Float.parseFloat(response.data.get("currentMining")) / 100f);
			miningPercent.setText(String.format("%.3f", miningBar.getVisualPercent() * 100) + "%");
			
			
			
		} catch (NumberFormatException | NullPointerException e) {
			// Integer.parseInt and Long.parseLong throw NumberFormatException on null, and
			// Float.parseFloat throws NullPointerException, so both are caught; the error is only
			// printed, and the method returns normally.
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Parses an integer from the response data, or returns 0 when the key is absent or the text is
	 * not an integer: "12" gives 12, "12.5" gives 0.
	 */
	private static int parseIntOrZero(ServerResponse response, String key) {
		String val = response.data.get(key);
		if(val == null) return 0;
		try {
			return Integer.parseInt(val);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
