/*
 * Shows a task list and a quest list stacked in one place, switched by two toggle buttons of which
 * exactly one may be checked. Each switch sends a change request naming the list to show, and
 * refresh later fills the table of the checked button from JSON in a server response. act is
 * overridden empty, so no actions run for this panel or its children.
 */
package maven;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Json;
import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.StaticTools;

import java.util.HashMap;

public final class QuestLogPanel extends Table
{
	final Button taskButton, questButton;

	private DialogWindow window;
	private Table taskTable;
	private Table questTable;
	private Skin skin;
	
	public QuestLogPanel(final DialogWindow window, Skin skin)
	{
		this.window = window;
		this.skin = skin;
		taskButton = new TextButton(LM.ui("task"), skin, "toggle");
		questButton = new TextButton(LM.ui("quest"), skin, "toggle");
		
		setBackground(new NinePatchDrawable(skin.getPatch("textbox")));
		HorizontalGroup taskGroup = new HorizontalGroup();
		
		taskButton.setWidth(60);
		questButton.setWidth(60);
		Table splitButtons = new Table(skin);
		splitButtons.add(taskButton).pad(5);
		splitButtons.add(questButton).pad(5);
		taskGroup.addActor(splitButtons);
		
		add(taskGroup);
		row();
		
		Stack stack = new Stack();
		
		taskTable = new Table(skin);
		stack.addActor(taskTable);
		
		questTable = new Table(skin);
		stack.addActor(questTable);
		add(stack).expand().fill();
		
		ChangeListener changeListener = new ChangeListener()
		{
			
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				String selectTable = "";
				HashMap<String, String> data = new HashMap<String, String>();

				// Runs for whichever button changed; each run shows the table of the checked
				// button and sends the request for it.
				taskTable.setVisible(taskButton.isChecked());
				if(taskButton.isChecked())
				{
					selectTable = "achievement;task";
					data.put("selectTable", selectTable);
					MainGame.getInstance().getDataManager().send(new ServerRequest(window.getId(), "change", data));
					
				}
				
				questTable.setVisible(questButton.isChecked());
				if(questButton.isChecked())
				{
					selectTable = "achievement;quest";
					data.put("selectTable", selectTable);
					MainGame.getInstance().getDataManager().send(new ServerRequest(window.getId(), "change", data));
				}
				
			}
		};
		taskButton.addListener(changeListener);
		questButton.addListener(changeListener);
		

		ButtonGroup questGroup = new ButtonGroup();
		// Minimum and maximum of 1 keep exactly one button checked, so one table is always the
		// visible one.
		questGroup.setMinCheckCount(1);
		questGroup.setMaxCheckCount(1);
		questGroup.add(taskButton);
		questGroup.add(questButton);
		
		
		pack();
	}
	@Override
	public void act(float delta)
	{
		// actions of this panel and its children are not run
	}
	
	private Achievement[] tasks;
	private QuestProgress[] quests;
	
	public void refresh(ServerResponse response)
	{
		// Only the list whose button is checked is parsed; data for the other list in the same
		// response is ignored.
		if(taskButton.isChecked())
		{
			String taskData = response.data.get("task");
			if(taskData==null)
				return;
			
			Json json = StaticTools.getJson();
			tasks = json.fromJson(Achievement[].class, taskData);
			
			// A missing key or an empty array returns before clearing, so the rows already shown
			// stay on screen.
			if(tasks.length==0)
				return;
			taskTable.clear();
			for(int i=0;i<tasks.length;i++)
			{
				Label d = new Label(tasks[i].name, skin, "small");
				taskTable.add(d).padLeft(5).width(400);
				int p = tasks[i].progress;
				// Negative progress is shown as 0.
				if(p<0)
					p=0;
				
				Label c = new Label(p+" / "+tasks[i].count, skin, "small");
				// Progress 9999 marks a finished task; a count of 0 shows no counter at all.
				if(tasks[i].progress==9999)
				{
					c.setText("[#30ff00]"+LM.ui("finished"));
				}
				else
					if(tasks[i].count==0)
						c.setText("");
				
				taskTable.add(c).padLeft(5).width(80);
				
				taskTable.row();
			}
		}
		else 
		if(questButton.isChecked())
		{
			String questData = response.data.get("quest");
			if(questData==null)
				return;
			
			Json json = StaticTools.getJson();
			quests = json.fromJson(QuestProgress[].class, questData);
			
			if(quests.length==0)
				return;
			
			questTable.clear();
			
			for(int i=0;i<quests.length;i++)
			{
				Label d = new Label(quests[i].description, skin, "small");
				questTable.add(d).padLeft(5).width(400);
				
				Label c;
				int p = quests[i].progress;
				if(p<0)
					p = 0;
				
				// Quests with no progress show ? / ?, e.g. progress -1 becomes 0 and gives ? / ?.
				c = new Label("? / ?", skin, "small");
				if(p>0)
				{
					c = new Label(p+" / "+quests[i].count, skin, "small");

					// A quest counts as finished only when progress equals count exactly, e.g. 3
					// of 3.
					if(quests[i].count==p)
					{
						c.setText("[#30ff00]"+LM.ui("finished"));
					}
					
				}
				questTable.add(c).padLeft(5).width(80);
				
				questTable.row();
			}
		}
		
	}
}
