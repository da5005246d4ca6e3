package maven;

import java.util.function.Supplier;

/**
 * The kinds of server windows. Each kind pairs the type code a WindowPacket carries in
 * ServerResponse.type with the window class it opens; the codes are listed here and nowhere else.
 */
public enum FormFactory {
	CONTENT_MENU("contentMenu", MainMenuWindow::new),
	PLAYER("player", PlayerWindow::new),
	DEATH("death", DeathWindow::new),
	MISSIONS("missions", MissionsWindow::new),
	HOTKEY("configHotkey", HotkeyWindow::new),
	LOOT("lootDeposit", LootWindow::new),
	LOOT_DESTROY("lootDestroy", DestroyLootWindow::new),
	BANK("bank", BankWindow::new),
	SHOP("shop", ShopWindow::new),
	TRADE("trade", TradeWindow::new),
	MARKET("market", MarketWindow::new),
	FORGE("forge", ForgeWindow::new),
	STORE("store", StoreWindow::new),
	BLESS_SHOP("blessShop", BlessShopWindow::new),
	SPELL_SHOP("spellShop", SpellShopWindow::new),
	SCROLL_RUNES("scrollRunes", ScrollRunesWindow::new),
	ADDON_SHOP("addonShop", AddonShopWindow::new),
	BESTIARY("bestiary", BestiaryWindow::new),
	RUNE_SELECTION("bestiarySelectRune", RuneSelectionWindow::new),
	CHARM_RUNE_SHOP("runesShop", CharmRuneShop::new),
	TRAVEL("travel", TravelWindow::new),
	TRANSFER_WORLD("transferWorld", TransferWorldWindow::new),
	FRIENDS("friends", FriendsWindow::new),
	GUILD("guild", GuildDialog::new);

	private final String code;
	private final Supplier<DialogWindow> constructor;

	FormFactory(String code, Supplier<DialogWindow> constructor) {
		this.code = code;
		this.constructor = constructor;
	}

	/**
	 * Codes are matched exactly and in declaration order, so each code must be unique. An unknown
	 * or null type throws instead of returning null.
	 */
	private static FormFactory fromCode(String code) {
		for (FormFactory kind : values()) {
			if (kind.code.equals(code)) return kind;
		}
		throw new IllegalArgumentException("Unknown window type: " + code);
	}

	/**
	 * Builds the window the response's type names and runs its create, which sets the id and
	 * screen and fills it from the response.
	 */
	public static DialogWindow createFormByFormData(ServerResponse serverResponse, GameScreen gameScreen) {
		FormFactory kind = fromCode(serverResponse.type);
		// Each call builds a new window from the kind's constructor; no instance is reused.
		DialogWindow window = kind.constructor.get();
		// The kind is passed along with the response, so the window knows which code opened it.
		window.create(serverResponse, kind, gameScreen);
		return window;
	}
}
