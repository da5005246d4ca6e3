/*
 * Bank window with 20 fixed storage slots (inventory 0) and a deposit list (inventory 1) that is
 * rebuilt on every update. ItemSlot clicks arrive in onDrop as two steps: the first picks up a
 * slot's item and a quantity, asking through RuneCountDialog for stacks. The second sends "move"
 * to the server for a target in inventory 0 or 1, or "delete" when the inventory is -1, and then
 * shows the result in the slots at once. update fills the slots from the server's mainInventory
 * and bankInventory arrays and registers the new deposit slots in slotsByInventory, so that
 * display goes to the visible widgets.
 */
package maven;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.QuickUi;
import com.lantalio.helmo.tools.StaticTools;

import java.util.HashMap;

public final class BankWindow extends DialogWindow implements ItemSlot.ItemSlotListener, RuneCountDialog.CountListener {
    private ItemSlot[] mainSlots;
    private ItemSlot[] depositSlots;
    private Table mainTable;
    private Table depositTable;
    /**
     * Maps an inventory id to its slot array. Key 0 is set in the constructor; key 1 exists only
     * after the first update.
     */
    private HashMap<Integer, ItemSlot[]> slotsByInventory;
    /**
     * fromSlot and fromInv are -1 while nothing is held; heldItem being null is what onDrop checks
     * to decide between pickup and drop.
     */
    private int fromSlot = -1;
    private int fromInv = -1;
    private int heldSlot = -1;
    private int heldInv = -1;
    /**
     * Number of items to move. A single item sets it to 1 and an empty slot to 0; for a larger
     * stack it changes only when onCountSelected reports the chosen count.
     */
    private int quantity = 1;
    private Item heldItem = null;
    private ScrollPane depositScroll;

    public BankWindow() {
        super(LM.ui("bank"), 1.0f);
        this.setResizable(false);
        this.setMovable(true);
        QuickUi.addCloseButtonToWindow(this);
        this.setColor(1f, 1f, 1f, 0.8f);
        slotsByInventory = new HashMap<>();


        mainSlots = new ItemSlot[20];
        mainTable = new Table(this.getSkin());
        Label n = new Label(LM.ui("storage"), this.getSkin());
        mainTable.add(n).colspan(5);
        mainTable.row();
        // Counts columns and starts a new table row after every 5 slots, giving 4 rows of 5 for
        // the 20 storage slots.
        int a = 0;
        for (int i = 0; i < mainSlots.length; i++) {
            ItemSlot s = new ItemSlot(null, i, 0, this);
            mainTable.add(s).width(ItemSlot.slotSize).height(ItemSlot.slotSize).pad(2f);
            mainSlots[i] = s;

            a++;
            if (a >= 5) {
                mainTable.row();
                a = 0;
            }
        }

        this.add(mainTable).pad(10).width(300f);

        depositTable = new Table(this.getSkin());
        Label n2 = new Label(LM.ui("deposit"), this.getSkin());
        depositTable.add(n2).colspan(5);
        depositTable.row();

        depositScroll = new ScrollPane(depositTable, this.getSkin());
        depositScroll.setFadeScrollBars(false);
        this.add(depositScroll).pad(20f).width(300f);
        slotsByInventory.put(0, mainSlots);

        this.pack();
    }

    public void act(float delta) {
        super.act(delta);
    }

    public void draw(Batch b, float a) {
        super.draw(b, a);
    }

    @Override
    public void onDrop(int slot, int inventory, Item item) {
        // If the clicked slot was empty, heldItem stays null, so the next click is treated as a
        // new pickup rather than a drop.
        if (heldItem == null) {
            fromSlot = slot;
            fromInv = inventory;
            heldItem = item;
            if (item != null) {
                if (item.quantity > 1) {
                    RuneCountDialog d = new RuneCountDialog(item.quantity, this, this.getStage());
                    d.centerOnScreen();
                    this.getStage().addActor(d);
                } else {
                    quantity = item.quantity;
                }
            } else {
                quantity = 0;
            }

            heldSlot = slot;
            heldInv = inventory;

            return;
        }

        //remove item on drop no-slot
        if (inventory == -1) {
            String action = "delete";

            HashMap<String, String> values = new HashMap<>();
            values.put("fromSlot", "" + fromSlot);//slot to move
            values.put("fromInventory", "" + fromInv);//to inventory to take, 0 main inventory, 1 bank inventory

            ServerRequest r = new ServerRequest(this.id, action, values);
            MainGame.getInstance().getDataManager().send(r);

            fromSlot = -1;
            fromInv = -1;
            heldItem = null;
            return;
        }

        boolean valid = false;
        // A drop back on the source slot, or on an inventory other than 0 or 1, sends nothing and
        // leaves the item held for another try.
        if (slot == fromSlot && inventory == fromInv) {
            valid = false;
        } else {
            //only main inventory and bank inventory (0 and 1)
            if (inventory == 0 || inventory == 1) {
                valid = true;
            }

            //do move action
            if (valid) {
                String action = "move";

                HashMap<String, String> values = new HashMap<>();
                values.put("fromSlot", "" + fromSlot);//slot to move
                values.put("toSlot", "" + slot);//to slot to place
                values.put("fromInventory", "" + fromInv);//to inventory to take, 0 main inventory, 1 bank inventory
                values.put("toInventory", "" + inventory);//to inventory to put
                values.put("qtde", "" + quantity);

                ServerRequest r = new ServerRequest(this.id, action, values);
                MainGame.getInstance().getDataManager().send(r);
            }
        }

        // Example: a stack of 10 with 3 chosen puts 3 in the target slot and leaves 7 in the
        // source slot. When the whole stack moves, the source slot stays empty, because ItemSlot
        // cleared it on the pickup click.
        if (valid) {
            // Shows the moved count in the target slot, and the rest of a split stack in the
            // source slot, at once, ahead of the server's next update.
            Item moved = new Item(heldItem);
            moved.quantity = quantity;
            slotsByInventory.get(inventory)[slot].setItem(moved);
            if (quantity < heldItem.quantity) {
                heldItem.quantity -= quantity;
                slotsByInventory.get(fromInv)[fromSlot].setItem(heldItem);
            }

            fromSlot = -1;
            fromInv = -1;
            heldItem = null;
        }
    }

    /**
     * Entry i of the main array fills storage slot i, so the server must send no more than the 20
     * storage slots.
     */
    @Override
    public void update(ServerResponse r) {
        //main items
        Item[] mainItems = StaticTools.getJson().fromJson(Item[].class, r.data.get("mainInventory"));
        for (int ar = 0; ar < mainItems.length; ar++) {
            mainSlots[ar].setItem(mainItems[ar]);
        }

        //bank items
        Item[] bankItems = StaticTools.getJson().fromJson(Item[].class, r.data.get("bankInventory"));

        // A new set of deposit slots is built to match the bank array's length. clear also removes
        // the header label, so the label is added again before the slots.
        depositSlots = new ItemSlot[bankItems.length];
        int a2 = 0;
        depositTable.clear();
        Label n2 = new Label(LM.ui("deposit"), this.getSkin());
        depositTable.add(n2).colspan(5);
        depositTable.row();
        for (int i = 0; i < bankItems.length; i++) {
            ItemSlot s = new ItemSlot(null, i, 1, this);
            depositTable.add(s).width(ItemSlot.slotSize).height(ItemSlot.slotSize).pad(2f);
            depositSlots[i] = s;
            depositSlots[i].setItem(bankItems[i]);

            a2++;
            if (a2 >= 5) {
                depositTable.row();
                a2 = 0;
            }
        }

        // The new array replaces the old one, so onDrop's display writes reach the widgets now
        // shown and not the discarded ones.
        slotsByInventory.remove(1);
        slotsByInventory.put(1, depositSlots);
    }

    /**
     * Server messages are ignored by this window.
     */
    @Override
    public void setMsg(String m) {
    }

    @Override
    public void onCountSelected(int n) {
        this.quantity = n;
    }
}
