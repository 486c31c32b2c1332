/*
 * Robolectric tests of DatabaseHandler on the application's database. The first walks the
 * shopping-list operations in order, and each assertion depends on the rows the earlier steps
 * left. The second checks that reading every row of both tables closes its cursor.
 */
package org.garrorex.apps.meditranianrecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    private static ShoppingItem item(String shoppingItem, String recipeRefrence) {
        ShoppingItem item = new ShoppingItem();
        item.setShoppingItem(shoppingItem);
        item.setRecipeRefrence(recipeRefrence);
        return item;
    }

    @Test
    public void shoppingListAddsListsUpdatesDeletesAndCounts() {
        // Robolectric gives each test a fresh application, so the tables start empty.
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.addShoppingItem(item("Banana Bread", "3 ripe bananas"));
        db.addShoppingItem(item("Banana Bread", "1 egg"));
        db.addShoppingItem(item("Rice Pudding", "4 cups milk"));
        assertEquals(3, db.getShoppingItemsCount());

        List<ShoppingItem> all = db.getAllShoppingItems();
        assertEquals(3, all.size());
        // Index 2 is the last row added, so getAllShoppingItems returns rows in insertion order.
        assertEquals("Rice Pudding", all.get(2).getShoppingItem());
        assertEquals("4 cups milk", all.get(2).getRecipeRefrence());

        ArrayList<ShoppingItem> bread = db.getShoppingItems("Banana Bread");
        assertEquals(2, bread.size());
        assertEquals("1 egg", bread.get(1).getRecipeRefrence());
        // The lookup by name is case-sensitive: the lowercased name finds nothing.
        assertTrue(db.getShoppingItems("banana bread").isEmpty());

        // first is read back, so it carries the database's id. The update matches that id and
        // reports 1 row changed, while id 99 matches none and reports 0.
        ShoppingItem first = bread.get(0);
        first.setRecipeRefrence("2 ripe bananas");
        assertEquals(1, db.updateShoppingItem(first));
        assertEquals("2 ripe bananas", db.getShoppingItems("Banana Bread").get(0).getRecipeRefrence());
        ShoppingItem unknown = item("Banana Bread", "flour");
        unknown.set_id("99");
        assertEquals(0, db.updateShoppingItem(unknown));

        // The delete takes first's id, leaving only the "1 egg" row under "Banana Bread".
        db.deleteShoppingItem(first);
        assertEquals(2, db.getShoppingItemsCount());
        assertEquals(1, db.getShoppingItems("Banana Bread").size());
        assertEquals("1 egg", db.getShoppingItems("Banana Bread").get(0).getRecipeRefrence());
    }

    /** Robolectric's CloseGuard records each cursor that is collected without being closed. */
    @Test
    public void readingEveryRowClosesTheCursor() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.addShoppingItem(item("Banana Bread", "1 egg"));
        favouriteobject favourite = new favouriteobject();
        favourite.setRecipeName("Banana Bread");
        db.addFavourite(favourite);
        assertEquals(1, db.getAllShoppingItems().size());
        assertEquals(1, db.getAllFavourite().size());
        // Repeated collection and finalization give unreferenced cursors the chance to be
        // finalized, so CloseGuard can record them.
        for (int i = 0; i < 5; i++) {
            System.gc();
            System.runFinalization();
        }
        for (Throwable leak : ShadowCloseGuard.getErrors()) {
            for (StackTraceElement frame : leak.getStackTrace()) {
                // Fails only on leaks whose message names a Cursor and whose stack passes through
                // DatabaseHandler, so leaks from other code do not fail it.
                assertFalse(leak.getMessage() + " at " + frame, leak.getMessage().contains("Cursor") && frame.getClassName().equals(DatabaseHandler.class.getName()));
            }
        }
    }
}
