package com.lantalio.helmo.tools;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;

/**
 * A row of tab buttons over the content of the selected tab. Choosing a tab, or a closable tab's
 * "x", fires a ChangeEvent; during the event from an "x" getSelectedTitle() names the tab being
 * closed and getSelectedClose() is true, after which the tab is removed and the first tab is
 * selected.
 */
public class TabbedPane extends Table {

	/**
	 * One tab: its button and optional close button sit in header, which is what the tab row
	 * holds.
	 */
	private static class Tab {
		final String title;
		final Actor content;
		final TextButton button;
		final Table header;

		Tab(String title, Actor content, TextButton button, Table header) {
			this.title = title;
			this.content = content;
			this.button = button;
			this.header = header;
		}
	}

	/**
	 * Kept in display order; closeTab rebuilds the row from this list.
	 */
	private final ArrayList<Tab> tabs = new ArrayList<Tab>();
	private final Table tabRow;
	private final Container<Actor> contentArea;
	private Tab selected;
	private boolean selectedClose;

	public TabbedPane(Skin skin) {
		super(skin);
		tabRow = new Table(skin);
		contentArea = new Container<Actor>();
		// Stretches the selected tab's content over the whole area below the tab row.
		contentArea.fill();
		// The tab row sits left-aligned above the content, which takes all remaining space.
		add(tabRow).left();
		row();
		add(contentArea).grow();
	}

	public void addTab(String title, Actor content, boolean closable) {
		final TextButton button = new TextButton(title, getSkin(), "toggle");
		Table header = new Table(getSkin());
		header.add(button);
		final Tab tab = new Tab(title, content, button, header);
		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				select(tab, true);
			}
		});
		if (closable) {
			TextButton close = new TextButton("x", getSkin());
			close.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					closeTab(tab);
				}
			});
			header.add(close);
		}
		tabs.add(tab);
		tabRow.add(header).padRight(2);
		// The first tab added becomes selected, without firing an event.
		if (selected == null) {
			select(tab, false);
		} else {
			button.setChecked(false);
		}
	}

	private void select(Tab tab, boolean fire) {
		selected = tab;
		selectedClose = false;
		// Programmatic change events are off so that setChecked does not send the buttons' own
		// ChangeEvents up to this pane's listeners.
		for (Tab t : tabs) {
			t.button.setProgrammaticChangeEvents(false);
			// Also checks the chosen button again if clicking the toggle button unchecked it.
			t.button.setChecked(t == tab);
			t.button.setProgrammaticChangeEvents(true);
		}
		contentArea.setActor(tab.content);
		if (fire) {
			fire(new ChangeListener.ChangeEvent());
		}
	}

	private void closeTab(Tab tab) {
		selected = tab;
		// Listeners of this event see the closing tab's title with getSelectedClose() true; the
		// flag is cleared before the tab goes.
		selectedClose = true;
		fire(new ChangeListener.ChangeEvent());
		selectedClose = false;
		tabs.remove(tab);
		// The row is rebuilt so the closed tab's header leaves no empty cell behind.
		tabRow.clearChildren();
		for (Tab t : tabs) {
			tabRow.add(t.header).padRight(2);
		}
		if (!tabs.isEmpty()) {
			// A second ChangeEvent follows for the newly selected first tab.
			select(tabs.get(0), true);
		} else {
			// With no tabs left, getSelectedTitle() returns "" and the content area is empty.
			selected = null;
			contentArea.setActor(null);
		}
	}

	public String getSelectedTitle() {
		return selected == null ? "" : selected.title;
	}

	/** True while the ChangeEvent of a tab's close button is being handled. */
	public boolean getSelectedClose() {
		return selectedClose;
	}

	/** Selects the tab at index (title is that tab's title, as the caller knows it). */
	public void setSelectedIndex(int index, String title) {
		select(tabs.get(index), true);
	}
}
