package maven;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lantalio.helmo.tools.LM;

/**
 * Modal window for choosing an amount from 1 to maxCount; the result is passed to the listener and
 * the window closes.
 */
public final class RuneCountDialog extends ScalableWindow {
	private TextButton confirmButton;
	private Slider countSlider;
	private CountListener listener;
	private int maxCount;
	private Table contentTable;
	private Label countLabel;
	private Stage stage;

	public RuneCountDialog(int maxCount, CountListener listener, Stage stageGame) {
		super(LM.ui("confirm"), MainGame.getInstance().getUiSkin(), MainGame.mobile ? 0.5f : 1);
		setResizable(false);
		setMovable(true);
		setModal(true);
		this.listener = listener;
		setStage(stageGame);
		this.stage = stageGame;

		this.maxCount = maxCount;

		contentTable = new Table(getSkin());

		// adiciona o rotulo "Count:" na tabela
		Label headerLabel = new Label("Count:", getSkin(), "menu-title");
		contentTable.add(headerLabel).padBottom(0).center();
		contentTable.row();

		// cria o slider de contagem
		countSlider = new Slider(1, maxCount, 1, false, getSkin());
		countSlider.setValue(maxCount);

		// The container scales the slider to twice its size around its own centre; the slider
		// itself cannot be transformed.
		Container<Slider> cont = new Container<>(countSlider);
		cont.setTransform(true);
		cont.setOrigin(countSlider.getWidth() / 2f, countSlider.getHeight() / 2f);
		cont.setSize(countSlider.getWidth(), countSlider.getHeight());
		cont.setScale(2f); // aumenta o tamanho do slider

		// cria o botao de decremento -1
		TextButton less = new TextButton("-1", getSkin());
		less.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				adjustCount(-1);
				super.clicked(event, x, y);
			}
		});

		// cria o botao de incremento +1
		TextButton more = new TextButton("+1", getSkin());
		more.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				adjustCount(1);
				super.clicked(event, x, y);
			}
		});

		// cria a tabela para exibir os controles de contagem
		Table changeCountTable = new Table();
		changeCountTable.setWidth(300);
		changeCountTable.add(less).padRight(80);
		// The cell width uses the unscaled width, so the scaled slider overflows its cell, which
		// the 80-pixel paddings on the buttons leave room for.
		changeCountTable.add(cont).width(cont.getWidth());
		changeCountTable.add(more).padLeft(80);
		changeCountTable.pack();
		contentTable.add(changeCountTable);
		contentTable.row();

		// cria um rotulo para exibir o valor da contagem atual
		countLabel = new Label("" + maxCount, getSkin(), "menu-title");
		contentTable.add(countLabel);
		contentTable.row();

		// adiciona um ouvinte ao slider para atualizar o valor exibido do rotulo de contagem
		countSlider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The label is only refreshed while dragging; the buttons update it themselves in
				// adjustCount.
				if (countSlider.isDragging())
					countLabel.setText("" + ((int) countSlider.getValue()));
			}
		});

		contentTable.row();

		// cria o botao de confirmacao
		confirmButton = new TextButton(LM.ui("confirm"), getSkin());

		// adiciona um ouvinte ao botao de confirmacao para chamar o metodo de confirmacao
		confirmButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				confirm();
				super.clicked(event, x, y);
			}
		});

		contentTable.add(confirmButton).padTop(10).center();

		// exibe a tabela em uma janela (Window)
		add(contentTable).width(400).height(210).center();
		pack();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	/**
	 * Metodo para ajustar o valor da contagem do slider e atualizar o rotulo de contagem atual.
	 * 
	 * @param change Valor para ajustar a contagem (pode ser positivo ou negativo).
	 */
	public void adjustCount(int change) {
		// The slider clamps the value to its range, so pressing -1 at 1 or +1 at maxCount keeps it
		// unchanged.
		countSlider.setValue(countSlider.getValue() + change);
		// Moves the knob at once instead of animating it, so the drawn position matches the label.
		countSlider.updateVisualValue();
		countLabel.setText("" + ((int) countSlider.getValue()));
	}

	public void confirm() {
		// The float value is truncated to an int; with a step of 1 it is always a whole number.
		listener.onCountSelected((int) countSlider.getValue());
		remove();
	}

	public interface CountListener {
		public void onCountSelected(int count);
	}
}
