/*
 * A Robolectric test that drives recipe adapters directly, with no list on screen. checkCards runs
 * the same checks against each adapter: card binding, lock, heart toggle, card tap and separator
 * tap. Each call passes the adapter's food type and its expected food-type icon. LunchAdapter also
 * gets a check that a recycled card drops the porridge icon.
 */
package org.garrorex.apps.meditranianrecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * JUnit builds a new test instance per test, so each test gets a freshly created and resumed
     * MainActivity.
     */
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    /**
     * Every recipe uses "Egg" and "300 kcal", so every card must show the egg icon and that
     * calorie text.
     */
    private static FoodItem recipe(String name, String foodType, String premState) {
        FoodItem food = new FoodItem();
        food.setRecipename(name);
        food.setIngredientType("Egg");
        food.setMealType("Breakfast");
        food.setFoodType(foodType);
        food.setCaloriesBudget("300 kcal");
        food.setPremState(premState);
        return food;
    }

    /**
     * Index 0 is premium and index 1 is free, which checkCards relies on when it reads view 0 as
     * locked and view 1 as free.
     */
    private static ArrayList<FoodItem> recipes(String foodType) {
        ArrayList<FoodItem> list = new ArrayList<>();
        list.add(recipe("Locked " + foodType, foodType, "YES"));
        list.add(recipe("Free " + foodType, foodType, "NO"));
        return list;
    }

    /**
     * Binds the premium and the free card, toggles the free one's heart, taps the premium one, then
     * renders and taps a separator row. The adapter keeps its own list when another one is built.
     */
    private void checkCards(BaseAdapter adapter, String foodType, int foodTypeIcon) throws Exception {
        // Requires each adapter class to have a public (Context, ArrayList) constructor. The extra
        // instance is discarded.
        adapter.getClass().getConstructor(Context.class, ArrayList.class).newInstance(activity, recipes("Soup"));
        // The ListView only serves as the parent for inflation. getView is called with a null
        // convertView, so each call inflates a new row.
        ListView parent = new ListView(activity);
        View locked = adapter.getView(0, null, parent);
        View free = adapter.getView(1, null, parent);
        assertEquals("Locked " + foodType, ((TextView) locked.findViewById(R.id.titletext)).getText().toString());
        assertEquals("300 kcal", ((TextView) free.findViewById(R.id.cal)).getText().toString());
        assertEquals(R.drawable.egg, shadowOf(((ImageView) free.findViewById(R.id.type_of_meal)).getDrawable()).getCreatedFromResId());
        // 0 means the class sets no food-type icon worth checking, as with CookieAdapter.
        if (foodTypeIcon != 0) {
            assertEquals(foodTypeIcon, shadowOf(((ImageView) free.findViewById(R.id.type_of_ing)).getDrawable()).getCreatedFromResId());
        }
        // A fresh Robolectric environment owns no product, so the premium card shows its lock.
        assertEquals(View.VISIBLE, locked.findViewById(R.id.lockback).getVisibility());
        assertEquals(View.GONE, free.findViewById(R.id.lockback).getVisibility());

        // fav starts as "like", so the first click stores the favourite and the second deletes it.
        // The table is empty again afterwards, which lets the next checkCards call read get(0) as
        // its own row.
        free.findViewById(R.id.add_fav).performClick();
        assertEquals("Free " + foodType, new DatabaseHandler(activity).getAllFavourite().get(0).getRecipeName());
        free.findViewById(R.id.add_fav).performClick();
        assertEquals(0, new DatabaseHandler(activity).getAllFavourite().size());

        // Each adapter has its own clicked flag, and this is the only card tap per adapter, so the
        // 500 ms debounce never blocks it.
        locked.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Locked " + foodType, ((FoodItem) detail.getSerializableExtra("recipie")).getRecipename());
        assertEquals("YES", detail.getStringExtra("prim"));

        // Called through reflection because the parameter is typed BaseAdapter. After the two
        // recipes, the separator lands at index 2.
        adapter.getClass().getMethod("addSeparatorItem", FoodItem.class).invoke(adapter, recipe("Separator", foodType, "YES"));
        // 1 is DinnerAdapter's TYPE_SEPARATOR value.
        assertEquals(1, adapter.getItemViewType(2));
        adapter.getView(2, null, parent).performClick();
        // getNextStartedActivity pops the queue, and the detail intent was already taken above, so
        // this is the separator's intent.
        assertEquals("market://details?id=org.garrorex.apps.airfryer", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void categoryAdaptersBindCardsAndRenderSeparators() throws Exception {
        checkCards(new AppetizerAdapter(activity, recipes("Pancake")), "Pancake", R.drawable.pancake);
        checkCards(new BreadAdapter(activity, recipes("Bread")), "Bread", R.drawable.bread);
        checkCards(new CookieAdapter(activity, recipes("Cookie")), "Cookie", 0);
        checkCards(new DesertAdapter(activity, recipes("Dessert")), "Dessert", R.drawable.dessert);
        checkCards(new WaffleAdapter(activity, recipes("Waffle")), "Waffle", R.drawable.waffle);

        LunchAdapter lunch = new LunchAdapter(activity, recipes("Porridge"));
        checkCards(lunch, "Porridge", R.drawable.porridge);
        // A porridge card's view, recycled for another food type, loses the porridge icon.
        lunch.addItem(recipe("Leek Soup", "Soup", "NO"));
        ListView parent = new ListView(activity);
        // Passing position 0's view as convertView forces getView to reuse a porridge card for the
        // soup recipe.
        View recycled = lunch.getView(3, lunch.getView(0, null, parent), parent);
        assertEquals("Leek Soup", ((TextView) recycled.findViewById(R.id.titletext)).getText().toString());
        assertNull(((ImageView) recycled.findViewById(R.id.type_of_ing)).getDrawable());
    }
}
