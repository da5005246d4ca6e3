/*
 * Shows statistics for the current play session in four side-by-side columns: a status summary
 * with damage shares, looted items, killed monsters and used supplies. The constructor builds the
 * fixed layout once and keeps the four inner tables as fields. updateSession parses the JSON held
 * under the "session" key of a server response into a PlayerStatistics, then clears and refills
 * those inner tables, so each response that carries one replaces what was shown. The button above
 * the columns sends a "new" request, tagged with the window's id, through the game's data manager.
 */
package maven;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.StaticTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public final class SessionPanel extends Table {
	/**
	 * Holds the four bordered columns in one row, sized 800 by 400 overall, while each column asks
	 * for 190 by 360 plus padding.
	 */
	private Table columns;
	/**
	 * Only these four inner tables are rebuilt on update; the headings and borders sit in the
	 * enclosing column tables and stay as built.
	 */
	private Table statusTable;
	private Table killsTable;
	private Table lootTable;
	private Table suppliesTable;
	/**
	 * Supplies the id that tags the request sent by the button.
	 */
	private DialogWindow window;
	/**
	 * Kept because updateSession creates new labels on every call.
	 */
	private Skin skin;
	private TextButton createButton;
	/**
	 * Last parsed statistics, replaced on each update that carries a "session" value.
	 */
	private PlayerStatistics session;
	
	public SessionPanel(final DialogWindow window, Skin skin) {
		this.window = window;
		this.skin = skin;
		this.createButton = new TextButton(LM.ui("createNew"),skin);
		this.add(createButton).pad(5f);
		createButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The request carries no parameters; the kind "new" and the window id are all it
				// sends.
				HashMap<String, String> data = new HashMap<String, String>();
				ServerRequest request = new ServerRequest(window.getId(), "new", data);
				MainGame.getInstance().getDataManager().send(request);
				super.clicked(event, x, y);
			}
		});
		this.row();
		
		columns = new Table(skin);
				
		//status table
		Table general = new Table(skin);
		// Each column follows one pattern: a bordered table with a heading row, then an inner
		// table that fills the rest and is kept as a field for later refills.
		general.setBackground(new NinePatchDrawable(skin.getPatch("textbox")));
		general.add(new Label("Status: ", skin, "small")).pad(2).width(160f);
		general.row();
		
		statusTable = new Table(skin);
		general.add(statusTable).expand().fill();
				
		columns.add(general).pad(2).width(190f).height(360f);
		
		//looted items
		Table looted = new Table(skin);
		looted.setBackground(new NinePatchDrawable(skin.getPatch("textbox")));
		looted.add(new Label("Looted Items: ", skin, "small")).pad(2).width(160f);
		looted.row();
		
		lootTable = new Table(skin);
		looted.add(lootTable).expand().fill();
				
		columns.add(looted).pad(2).width(190f).height(360f);
				
		//killed monsters
		Table killed = new Table(skin);
		killed.setBackground(new NinePatchDrawable(skin.getPatch("textbox")));
		killed.add(new Label("Killed Monsters: ", skin, "small")).pad(2).width(160f);
		killed.row();
		
		killsTable = new Table(skin);
		killed.add(killsTable).expand().fill();
		
		
		columns.add(killed).pad(2).width(190f).height(360f);
		
		//SUPPLY items
		Table supplies = new Table(skin);
		supplies.setBackground(new NinePatchDrawable(skin.getPatch("textbox")));
		supplies.add(new Label("Used Supplies: ", skin, "small")).pad(2).width(160f);
		supplies.row();
		
		suppliesTable = new Table(skin);
		supplies.add(suppliesTable).expand().fill();
				
		columns.add(supplies).expand().pad(2).width(190f).height(360f);
			
		add(columns).width(800f).height(400f);
				
		pack();
	}
	
	/**
	 * Left empty, so the scene2d act step, which would run this table's actions and call act on
	 * its children, does nothing for this panel.
	 */
	@Override
	public void act(float delta) {
				
	}
	
	public void updateSession(ServerResponse response){
		String ses = response.data.get("session");
		// Without a "session" value the method returns before clearing anything, so the previous
		// figures stay on screen.
		if(ses == null){
			return;
		}
			
		session = StaticTools.getJson().fromJson(PlayerStatistics.class, ses);
		
		statusTable.clear();
		statusTable.add(new Label("Session", skin, "small")).padLeft(5).width(80f);
		// Elapsed time is measured against the local clock at the moment of this call and is not
		// refreshed until the next update.
		long time = System.currentTimeMillis() - session.init;
		long minutes = time / 60000;
		statusTable.add(new Label(StaticTools.millisToHMS(time), skin, "small")).padLeft(2).width(80f);
		statusTable.row();
		statusTable.add(new Label("XP Gain:", skin, "small")).padLeft(2).width(80f);
		// The [#30ff00] prefix is libGDX color markup and colors the number only if the font has
		// markup enabled; %,d adds grouping separators, so 12345 prints as 12,345 in an English
		// locale.
		statusTable.add(new Label("[#30ff00]"+String.format("%,d",session.exp), skin, "small")).padLeft(2).width(80f);
		statusTable.row();
		statusTable.add(new Label("XP/H:", skin, "small")).padLeft(2).width(80f);
		
		// Hourly rate from whole minutes with integer division: exp 1000 after 7.5 minutes gives
		// minutes 7, 1000 / 7 = 142, times 60 = 8,520. Under one minute, minutes is 0, so the raw
		// exp is shown instead of dividing by zero.
		statusTable.add(new Label("[#30ff00]"+String.format("%,d", ((minutes > 0 ) ? ((session.exp / minutes) * 60) : session.exp )), skin, "small")).padLeft(2).width(80f);
		statusTable.row();
		statusTable.add(new Label("Gold:", skin, "small")).padLeft(2).width(80f);
		statusTable.add(new Label("[#30ff00]"+String.format("%,d",session.gold), skin, "small")).padLeft(2).width(80f);
		statusTable.row();
		statusTable.add(new Label("Damage:", skin, "small")).padLeft(2).width(80f);
		statusTable.add(new Label("[#30ff00]"+String.format("%,d",session.damage), skin, "small")).padLeft(2).width(80f);
		statusTable.row();
		// An empty label row acts as a spacer before the damage breakdown.
		statusTable.add(new Label("", skin, "small")).padLeft(2).width(80f);
		statusTable.row();
		
		// The HashMap has no order; the TreeMap built from it below sorts the nine damage kinds by
		// value.
		Map<String, Long> unsortMap = new HashMap<String, Long>();
		
		unsortMap.put("Physical:", session.physical);
		unsortMap.put("Fire:", session.fire);
		unsortMap.put("Ice:", session.ice);
		unsortMap.put("Holy:", session.holy);
		unsortMap.put("Death:", session.death);
		unsortMap.put("Earth:", session.earth);
		unsortMap.put("Energy:", session.energy);
		unsortMap.put("Mana D:", session.mana);
		unsortMap.put("Life D:", session.life);
		

		ValueComparator comparator = new ValueComparator(unsortMap);
		// Sorted by value, highest first. Because compare never returns 0, this map is only
		// iterated, not looked up by key.
		Map<String, Long> sortedMap = new TreeMap<String,Long>(comparator);
		sortedMap.putAll(unsortMap);
		for (Map.Entry<String, Long> entry : sortedMap.entrySet()) {
			statusTable.add(new Label(entry.getKey(), skin, "small")).padLeft(2).width(80f);
			// Share of total damage, rounded: fire 250 out of damage 1000 gives 25%. A kind whose
			// value is not above zero shows 0% without dividing.
			statusTable.add(new Label("[#30ff00]"+((entry.getValue() > 0) ? Math.round(((100f * entry.getValue()) / session.damage)) : 0)+"%", skin, "small")).padLeft(2).width(80f);
			statusTable.row();
		}

				
		// Reused for all three lists and cleared between them, so entries from one category do not
		// carry into the next.
		LinkedHashMap<String,Long> temp = new LinkedHashMap<String, Long>();
		
		ArrayList<Long> tempValues = new ArrayList<Long>();
		// Orders entries by count, highest first: collect the counts, sort them descending, then
		// add every entry holding each count. With {a=2, b=5, c=2} the counts are [5, 2, 2]. The 5
		// adds b, and the first 2 adds a and c in the map's own order. The second 2 puts them
		// again, which a LinkedHashMap does not reorder, giving b, a, c.
		for (Map.Entry<String, Long> entry : session.itemQtde.entrySet()){
			tempValues.add(entry.getValue());
		}
		Collections.sort(tempValues,Collections.reverseOrder());
		for(long value : tempValues){
			for (Map.Entry<String, Long> entry : session.itemQtde.entrySet()){
				if (entry.getValue().equals(value)){
					temp.put(entry.getKey(), value);
				}
			}
		}
		
		// Cleared before refilling so that repeated updates replace rows instead of adding to
		// them.
		lootTable.clear();
		

		temp.forEach(
    			(String name, Long value) ->{
    				name = StaticTools.UpperCaseWords(name, "_");
    				// Names are cut to 13 characters to fit the 110-wide cell; the count sits
    				// right-aligned in the 50-wide cell beside it.
    				if(name.length() > 13){
    					name = name.substring(0, 13);
    				}
    				lootTable.add(new Label(name, skin, "small")).padLeft(2).width(110f);
    				Label l = new Label("[#30ff00]"+value, skin, "small");
    				l.setAlignment(Align.right);
    				lootTable.add(l).padLeft(2).width(50f);
    				lootTable.row();
    				
    				}
    			
        );
		temp.clear();
		tempValues.clear();
		// Same count-descending pass as for loot, now over monster kill counts.
		for (Map.Entry<String, Long> entry : session.mobQtde.entrySet()){
			tempValues.add(entry.getValue());
		}
		Collections.sort(tempValues,Collections.reverseOrder());
		for(long value : tempValues){
			for (Map.Entry<String, Long> entry : session.mobQtde.entrySet()){
				if (entry.getValue().equals(value)){
					temp.put(entry.getKey(), value);
				}
			}
		}
		
		killsTable.clear();
		
		temp.forEach(
    			(String name, Long value) ->{
    				name = StaticTools.UpperCaseWords(name, "_");
    				if(name.length() > 13){
    					name = name.substring(0, 13);
    				}
    				killsTable.add(new Label(name, skin, "small")).padLeft(2).width(110f);
    				Label l = new Label("[#30ff00]"+value, skin, "small");
    				l.setAlignment(Align.right);
    				killsTable.add(l).padLeft(2).width(50f);
    				killsTable.row();
    				
    				}
    			
        );
		temp.clear();
		tempValues.clear();
		// Third pass, over supply use counts, with the same ordering and formatting.
		for (Map.Entry<String, Long> entry : session.suppliesQtde.entrySet()){
			tempValues.add(entry.getValue());
		}
		Collections.sort(tempValues,Collections.reverseOrder());
		for(long value : tempValues){
			for (Map.Entry<String, Long> entry : session.suppliesQtde.entrySet()){
				if (entry.getValue().equals(value)){
					temp.put(entry.getKey(), value);
				}
			}
		}
		
		suppliesTable.clear();
		
		temp.forEach(
    			(String name, Long value) ->{
    				name = StaticTools.UpperCaseWords(name, "_");
    				if(name.length() > 13){
    					name = name.substring(0, 13);
    				}
    				suppliesTable.add(new Label(name, skin, "small")).padLeft(2).width(110f);
    				Label l = new Label("[#30ff00]"+value, skin, "small");
    				l.setAlignment(Align.right);
    				suppliesTable.add(l).padLeft(2).width(50f);
    				suppliesTable.row();
    				
    				}
    			
        );
		
		
		
	}
	
	/**
	 * Orders keys by their values in the given map, largest first, for the damage breakdown.
	 */
	final class ValueComparator implements Comparator<Object> {
		private Map<String, Long> values;

		public ValueComparator(Map<String, Long> values) {
			this.values = values;
		}

		public int compare(Object stringTwo, Object stringOne) {
			// equal values never compare as 0, so the TreeMap keeps every key
			if(Objects.equals(values.get(stringTwo), values.get(stringOne)))
				return 1;
			// The arguments are used in reverse: with a=5 and b=3, compare(a, b) is 3 compareTo 5
			// = -1, so a sorts first.
			return values.get(stringOne).compareTo(values
					.get(stringTwo));
			}
		}
}
