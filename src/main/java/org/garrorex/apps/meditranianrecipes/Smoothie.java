/*
 * Shows smoothie recipes in a list fragment. Recipes are read from a bundled raw JSON resource,
 * kept when their food type contains "Smoothie", and stored in a shared singleton before an
 * adapter is built over them. A row of filter buttons sets the type field and rebuilds the list
 * from entries whose name or ingredients contain that text; "All Recipes" reloads every smoothie.
 * onResume rebuilds the list through refreshAdapter unless a "click" flag in shared preferences is
 * set, which it clears instead. In-app billing goes through BillingProcessor, whose activity
 * results are routed through onActivityResult, and a completed purchase rebuilds the adapter over
 * mixedItems.
 */
package org.garrorex.apps.meditranianrecipes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Smoothie extends Fragment implements BillingProcessor.IBillingHandler {

    /**
     * List that shows the recipes; every adapter built in this class is set on it.
     */
    ListView lv;
    /**
     * Created in onCreateView; onActivityResult and onBillingError call it, so they rely on
     * onCreateView having run first.
     */
    BillingProcessor bp;
    /**
     * Filter buttons. The tapped one gets the selected background and primary text colour, and the
     * rest go back to white text on butten_bg.
     */
    Button btn1, btn2, btn3, btn4, btn5, btn6, btn_all;
    /**
     * Singleton that holds the parsed recipe lists; each loading method fetches it again before
     * use.
     */
    SingeltonPattern sPattern;
    /**
     * Counters for the layout loops, kept as fields and reset before each loop. totalinArray
     * raises the loop bound by one for each skipped slot, and j indexes the next recipe to copy.
     */
    int totalinArray, j;
    /**
     * List last handed to SmoothieAdapter by onCreateView or refreshAdapter; onProductPurchased
     * builds a new adapter over it.
     */
    ArrayList<FoodItem> mixedItems;
    /**
     * Filter text taken from the last tapped filter button, "All Recipes" after btn_all;
     * loadFilteredJSONFromAsset matches recipes against it.
     */
    String type= "All Recipes";
     /**
      * Position that refreshAdapter scrolls back to after rebuilding; it starts at 0.
      */
     int lv_position;

    /**
     * Android re-creates fragments through a public no-argument constructor, so this constructor
     * must stay.
     */
    public Smoothie() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Inflates fragment_five, creates the billing processor, parses the smoothies, fills the list
     * and then wires the filter buttons. onResume follows, and when the stored click flag is 0 it
     * calls refreshAdapter, so the list built here is replaced at once by one without separators.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // billing
        bp = new BillingProcessor(this.getActivity(), "YOUR_LICENSE_KEY", this);
        View rootView = inflater.inflate(R.layout.fragment_five, container, false);
        btn1 = rootView.findViewById(R.id.btn1);
        btn2 = rootView.findViewById(R.id.btn2);
        btn3 = rootView.findViewById(R.id.btn3);
        btn4 = rootView.findViewById(R.id.btn4);
        btn5 = rootView.findViewById(R.id.btn5);
        btn6 = rootView.findViewById(R.id.btn6);

        btn_all = rootView.findViewById(R.id.btn_all);
        // Must run before getSmoothieItems, since it is what sets the smoothie items in the
        // singleton.
        loadJSONFromAsset();
        sPattern = SingeltonPattern.getInstance();
        ArrayList<FoodItem> foodItems = sPattern.getSmoothieItems();
        Log.d("foodItems", Integer.toString(foodItems.size()));
        mixedItems = new ArrayList<FoodItem>();
        lv = rootView.findViewById(R.id.listView5);

        // Slot 0 and every third slot after it hold no recipe. Each skipped slot past 0 raises the
        // bound and adds a separator built from the first recipe. With 4 recipes the bound starts
        // at 5: i=1 and 2 copy recipes 0 and 1, i=3 adds a separator and lifts the bound to 6, and
        // i=4 and 5 copy recipes 2 and 3. With no recipes the loop only visits i=0, so get(0) is
        // never reached.
        totalinArray = 1;
        j = 0;
        final SmoothieAdapter mAdapter = new SmoothieAdapter(getActivity(), mixedItems);
        for (int i = 0; i < foodItems.size() + totalinArray; i++) {
            if ((i % 3) == 0) {
                if (i > 0) {
                    totalinArray++;
                    mAdapter.addSeparatorItem(foodItems.get(0));
                }
            } else {
                mixedItems.add(foodItems.get(j));
                j++;

            }
        }

        lv.setAdapter(mAdapter);

    // Must run after the buttons are looked up above, since it sets their listeners and the
    // initial highlight of btn_all.
    scrollview_click_buttons();
        // OnClickListners
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                new SmoothieAdapter().notifyDataSetChanged();

            }
        });


        return rootView;
    }

    /**
     * Reads the whole raw resource into one buffer sized by available(), decodes it as UTF-8 and
     * walks the "Southern" array. It keeps the entries whose "Food Type" contains "Smoothie",
     * matched case-sensitively. A read error returns null and leaves the singleton untouched. On a
     * JSON error, the entries parsed so far are still stored and returned.
     */
    public ArrayList<FoodItem> loadJSONFromAsset() {
        String json = null;
        ArrayList<FoodItem> locList = new ArrayList<>();
        sPattern = SingeltonPattern.getInstance();
        try {
            InputStream is = this.getResources().openRawResource(R.raw.southeren);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        try {

            JSONObject obj = new JSONObject(json);

            JSONArray m_jArry = obj.getJSONArray("Southern");


            for (int i = 0; i < m_jArry.length(); i++) {

                JSONObject jo_inside = m_jArry.getJSONObject(i);
                if(jo_inside.getString("Food Type").contains("Smoothie")) {


                    FoodItem recipies = new FoodItem();
                    // Splits on line breaks with or without a carriage return, so "a\r\nb\nc"
                    // gives three ingredient lines.
                    String[] ingredientArray = jo_inside.getString("Ingredients").split("\\r?\\n");

                    recipies.setRecipename(jo_inside.getString("Recipe Name"));
                    recipies.setIngredients(jo_inside.getString("Ingredients"));
                    recipies.setIngredientsArray(ingredientArray);

                    recipies.setMethod(jo_inside.getString("Method"));
                    recipies.setIngredientType(jo_inside.getString("Ingredient Type"));
                    recipies.setMealType(jo_inside.getString("Meal Type"));
                    recipies.setFoodType(jo_inside.getString("Food Type"));
                    recipies.setServings(jo_inside.getString("No. of Servings"));
                    recipies.setCaloriesBudget(jo_inside.getString("Calorie Budget"));
                    recipies.setNutriInfo(jo_inside.getString("Nutritional Information"));
                    // The key for the premium state is taken from the premStat string resource,
                    // not from a literal.
                    recipies.setPremState(jo_inside.getString(getResources().getString(R.string.premStat)));

// Favourite
                    ArrayList<favouriteobject> favlist = new DatabaseHandler(getContext()).getAllFavourite();
                    // The favourites are read from the database again for each smoothie entry. A
                    // null result, or no matching name, leaves FoodItem's default fav value.
                    if (favlist != null) {
                        for (int j = 0; j < favlist.size(); j++) {

                            // The name must match ignoring case, as when the heart deletes it. A
                            // DatabaseHandler is opened for each matching recipe.
                            if (favlist.get(j).getRecipeName().toLowerCase(Locale.getDefault()).contentEquals(
                                    jo_inside.getString("Recipe Name").toString().toLowerCase(Locale.getDefault()))) {
                                // If several favourites match, each one just sets the same value
                                // again.
                                recipies.setFav("dislike");
                            }
                        }

                    }

                    locList.add(recipies);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        // Stored through setSmoothieItems, which onCreateView reads; the filtered loader stores
        // through setFoodItems instead.
        sPattern.setSmoothieItems(locList);
        return locList;
    }

    /**
     * Shows the filtered recipes directly, with no skipped slots or separators, and leaves
     * mixedItems unchanged.
     */
    public void setUpAdapter() {
        ArrayList<FoodItem> filteredItems = loadFilteredJSONFromAsset();
        SmoothieAdapter mAdapter = new SmoothieAdapter(getActivity(), filteredItems);
        lv.setAdapter(mAdapter);
    }
    /**
     * Registers the seven filter listeners and highlights btn_all, which matches the initial type
     * of "All Recipes". Each listener highlights its own button, resets the other six and rebuilds
     * the list. Only btn_all skips the text filter.
     */
    public void scrollview_click_buttons(){
        btn_all.setBackgroundResource(R.drawable.round_corner_bg_selected);
        btn_all.setTextColor(getResources().getColor(R.color.colorPrimary));
        btn1.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick (View view){
                btn1.setBackgroundResource(R.drawable.round_corner_bg_selected);
                btn1.setTextColor(getResources().getColor(R.color.colorPrimary));

                btn2.setBackgroundResource(R.drawable.butten_bg);
                btn2.setTextColor(Color.WHITE);
                btn3.setBackgroundResource(R.drawable.butten_bg);
                btn3.setTextColor(Color.WHITE);
                btn4.setBackgroundResource(R.drawable.butten_bg);
                btn4.setTextColor(Color.WHITE);
                btn5.setBackgroundResource(R.drawable.butten_bg);
                btn5.setTextColor(Color.WHITE);
                btn6.setBackgroundResource(R.drawable.butten_bg);
                btn6.setTextColor(Color.WHITE);
                btn_all.setBackgroundResource(R.drawable.butten_bg);
                btn_all.setTextColor(Color.WHITE);
                // The button's visible label is the filter text, so a label "Banana" keeps recipes
                // whose name or ingredients contain "banana".
                type= btn1.getText().toString();
                setUpAdapter();
            }
        });
        btn2.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick (View view){
                btn2.setBackgroundResource(R.drawable.round_corner_bg_selected);
                btn2.setTextColor(getResources().getColor(R.color.colorPrimary));
                btn1.setBackgroundResource(R.drawable.butten_bg);
                btn1.setTextColor(Color.WHITE);
                btn3.setBackgroundResource(R.drawable.butten_bg);
                btn3.setTextColor(Color.WHITE);
                btn4.setBackgroundResource(R.drawable.butten_bg);
                btn4.setTextColor(Color.WHITE);
                btn5.setBackgroundResource(R.drawable.butten_bg);
                btn5.setTextColor(Color.WHITE);
                btn6.setBackgroundResource(R.drawable.butten_bg);
                btn6.setTextColor(Color.WHITE);
                btn_all.setBackgroundResource(R.drawable.butten_bg);
                btn_all.setTextColor(Color.WHITE);
                type= btn2.getText().toString();
                setUpAdapter();
            }
        });
        btn3.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick (View view){
                btn3.setBackgroundResource(R.drawable.round_corner_bg_selected);
                btn3.setTextColor(getResources().getColor(R.color.colorPrimary));
                btn2.setBackgroundResource(R.drawable.butten_bg);
                btn2.setTextColor(Color.WHITE);
                btn1.setBackgroundResource(R.drawable.butten_bg);
                btn1.setTextColor(Color.WHITE);
                btn4.setBackgroundResource(R.drawable.butten_bg);
                btn4.setTextColor(Color.WHITE);
                btn5.setBackgroundResource(R.drawable.butten_bg);
                btn5.setTextColor(Color.WHITE);
                btn6.setBackgroundResource(R.drawable.butten_bg);
                btn6.setTextColor(Color.WHITE);
                btn_all.setBackgroundResource(R.drawable.butten_bg);
                btn_all.setTextColor(Color.WHITE);
                type= btn3.getText().toString();

                setUpAdapter();

            }
        });
        btn4.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick (View view){
                btn4.setBackgroundResource(R.drawable.round_corner_bg_selected);
                btn4.setTextColor(getResources().getColor(R.color.colorPrimary));
                btn2.setBackgroundResource(R.drawable.butten_bg);
                btn2.setTextColor(Color.WHITE);
                btn3.setBackgroundResource(R.drawable.butten_bg);
                btn3.setTextColor(Color.WHITE);
                btn1.setBackgroundResource(R.drawable.butten_bg);
                btn1.setTextColor(Color.WHITE);
                btn5.setBackgroundResource(R.drawable.butten_bg);
                btn5.setTextColor(Color.WHITE);
                btn6.setBackgroundResource(R.drawable.butten_bg);
                btn6.setTextColor(Color.WHITE);
                btn_all.setBackgroundResource(R.drawable.butten_bg);
                btn_all.setTextColor(Color.WHITE);
                type= btn4.getText().toString();

                setUpAdapter();

            }
        });
        btn5.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick (View view){
                btn5.setBackgroundResource(R.drawable.round_corner_bg_selected);
                btn5.setTextColor(getResources().getColor(R.color.colorPrimary));
                btn2.setBackgroundResource(R.drawable.butten_bg);
                btn2.setTextColor(Color.WHITE);
                btn3.setBackgroundResource(R.drawable.butten_bg);
                btn3.setTextColor(Color.WHITE);
                btn4.setBackgroundResource(R.drawable.butten_bg);
                btn4.setTextColor(Color.WHITE);
                btn1.setBackgroundResource(R.drawable.butten_bg);
                btn1.setTextColor(Color.WHITE);
                btn6.setBackgroundResource(R.drawable.butten_bg);
                btn6.setTextColor(Color.WHITE);
                btn_all.setBackgroundResource(R.drawable.butten_bg);
                btn_all.setTextColor(Color.WHITE);
                type= btn5.getText().toString();

                setUpAdapter();

            }
        });
        btn6.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick (View view){
                btn6.setBackgroundResource(R.drawable.round_corner_bg_selected);
                btn6.setTextColor(getResources().getColor(R.color.colorPrimary));
                btn2.setBackgroundResource(R.drawable.butten_bg);
                btn2.setTextColor(Color.WHITE);
                btn3.setBackgroundResource(R.drawable.butten_bg);
                btn3.setTextColor(Color.WHITE);
                btn4.setBackgroundResource(R.drawable.butten_bg);
                btn4.setTextColor(Color.WHITE);
                btn5.setBackgroundResource(R.drawable.butten_bg);
                btn5.setTextColor(Color.WHITE);
                btn1.setBackgroundResource(R.drawable.butten_bg);
                btn1.setTextColor(Color.WHITE);
                btn_all.setBackgroundResource(R.drawable.butten_bg);
                btn_all.setTextColor(Color.WHITE);
                type= btn6.getText().toString();

                setUpAdapter();

            }
        });
        // Clears the filter and lists every smoothie again.
        btn_all.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View view) {
                btn_all.setBackgroundResource(R.drawable.round_corner_bg_selected);
                btn_all.setTextColor(getResources().getColor(R.color.colorPrimary));
                btn2.setBackgroundResource(R.drawable.butten_bg);
                btn2.setTextColor(Color.WHITE);
                btn3.setBackgroundResource(R.drawable.butten_bg);
                btn3.setTextColor(Color.WHITE);
                btn4.setBackgroundResource(R.drawable.butten_bg);
                btn4.setTextColor(Color.WHITE);
                btn5.setBackgroundResource(R.drawable.butten_bg);
                btn5.setTextColor(Color.WHITE);
                btn6.setBackgroundResource(R.drawable.butten_bg);
                btn6.setTextColor(Color.WHITE);
                btn1.setBackgroundResource(R.drawable.butten_bg);
                btn1.setTextColor(Color.WHITE);
                type= "All Recipes";




                // Uses the unfiltered loader, so favourite states are read again and the smoothie
                // items in the singleton are replaced. No separator slots are added.
                ArrayList<FoodItem> filteredItems = loadJSONFromAsset();
                SmoothieAdapter mAdapter = new SmoothieAdapter(getActivity(), filteredItems);
                lv.setAdapter(mAdapter);

            }
        });
    }
    /**
     * A smoothie entry is kept when its ingredients or its name contains type, ignoring case.
     * The favourite state is not read here, so it stays at FoodItem's default.
     * The result is stored with setFoodItems, not setSmoothieItems.
     */
    public ArrayList<FoodItem> loadFilteredJSONFromAsset() {
        // Reads and parses the resource the same way as loadJSONFromAsset. A read error returns
        // null and leaves the singleton unchanged, and a JSON error keeps the entries matched so
        // far.
        String json = null;
        ArrayList<FoodItem> locList = new ArrayList<>();
        try {
            InputStream is = this.getResources().openRawResource(R.raw.southeren);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        try {
            sPattern = SingeltonPattern.getInstance();
            JSONObject obj = new JSONObject(json);
            JSONArray m_jArry = obj.getJSONArray("Southern");

            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                if(jo_inside.getString("Food Type").contains("Smoothie")) {
                    // Both sides are lower-cased; the filter uses the no-argument toLowerCase,
                    // which also uses the default locale. So "Mango" matches "2 cups mango
                    // chunks". Under "All Recipes" only text that contains "all recipes" would
                    // match, which is why refreshAdapter calls the unfiltered loader for that
                    // type.
                    if (jo_inside.getString("Ingredients").toLowerCase(Locale.getDefault()).contains(
                            type.toLowerCase()) || jo_inside.getString("Recipe Name").toLowerCase(Locale.getDefault()).contains(
                            type.toLowerCase())) {
                        FoodItem recipies = new FoodItem();
                    String[] ingredientArray = jo_inside.getString("Ingredients").split("\\r?\\n");

                    recipies.setIngredientsArray(ingredientArray);
                    recipies.setRecipename(jo_inside.getString("Recipe Name"));
                    recipies.setIngredients(jo_inside.getString("Ingredients"));
                    recipies.setMethod(jo_inside.getString("Method"));
                    recipies.setIngredientType(jo_inside.getString("Ingredient Type"));
                    recipies.setMealType(jo_inside.getString("Meal Type"));
                    recipies.setFoodType(jo_inside.getString("Food Type"));
                    recipies.setServings(jo_inside.getString("No. of Servings"));
                    recipies.setCaloriesBudget(jo_inside.getString("Calorie Budget"));
                    recipies.setNutriInfo(jo_inside.getString("Nutritional Information"));
                    recipies.setPremState(jo_inside.getString(getResources().getString(R.string.premStat)));

                    locList.add(recipies);
                }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sPattern.setFoodItems(locList);
        return locList;
    }



@Override
  public void onStop() {
        super.onStop();
    }



    @Override
    public void onPause() {
        Log.e("DEBUG", "OnPause of HomeFragment");
        super.onPause();
    }


    /**
     * Stores the full smoothie list through setFoodItems and shows it with SnacksAdapter. A local
     * list shadows the field, so mixedItems is not touched. Every even slot is skipped: with 3
     * recipes the bound grows 4, 5, 6 and the recipes land at i=1, 3 and 5. Nothing is added at
     * skipped slots, so the list ends up a plain copy of the recipes.
     */
    public void setadapter() {
        sPattern = SingeltonPattern.getInstance();
        // Its return value is discarded; the next line parses the resource again and stores that
        // result.
        loadJSONFromAsset();
        sPattern.setFoodItems(loadJSONFromAsset());
        ArrayList<FoodItem> foodItems = sPattern.getFoodItems();

        ArrayList<FoodItem> mixedItems = new ArrayList<FoodItem>();
        Log.d("foodItemsbreak", Integer.toString(foodItems.size()));

        totalinArray = 1;
        j = 0;
        SnacksAdapter mAdapter = new SnacksAdapter(getActivity(), mixedItems);
        for (int i = 0; i < foodItems.size() + totalinArray; i++) {
            if ((i % 2) == 0) {
                if (i > 0) {
                    totalinArray++;
                }


            } else {
                mixedItems.add(foodItems.get(j));
                j++;

            }
        }

        lv.setAdapter(mAdapter);
    }
    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        // setUpAdapter and btn_all never update mixedItems, so after a filter tap this shows the
        // list from the last onCreateView or refreshAdapter.
        SmoothieAdapter mAdapter = new SmoothieAdapter(this.getActivity(), mixedItems);
        lv.setAdapter(mAdapter);
        lv.invalidate();
        new SmoothieAdapter().notifyDataSetChanged();
    }
    @Override
    public void onPurchaseHistoryRestored() {
    }
    /**
     * Logs the code, and for code 102 starts a purchase of "breakfastrecipes" with no activity
     * passed.
     */
    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        Log.d("error code :", String.valueOf(errorCode));
        if (errorCode == 102) {
            bp.purchase(null, "breakfastrecipes");
        }
    }
    /**
     * The billing processor sees each result first; only results it does not handle reach the
     * fragment's default handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Runs once the processor is ready, and asks the library to load the owned purchases from
     * Google Play.
     */
    @Override
    public void onBillingInitialized() {
        /*
         * Called when BillingProcessor was initialized and its ready to purchase
         */
        if (bp.loadOwnedPurchasesFromGoogle()) {
        }
    }
    /**
     * A stored "click" of 0, which is also the default when the key is absent, triggers
     * refreshAdapter. Any other value skips one refresh and is reset to 0 with commit, which
     * writes synchronously, so the next resume refreshes. For example, click=1 gives no refresh
     * now and a refresh next time.
     */
    @Override
    public void onResume() {
        SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        int click = pref.getInt("click", 0);
        if (click == 0) {
            refreshAdapter();
        } else {
            editor.putInt("click", 0);
            editor.commit();
        }
        super.onResume();

    }
    /**
     * Same layout as onCreateView (every third slot after 0 is skipped), but it adds no
     * separators, and it keeps the selected filter. It then scrolls back to lv_position.
     */
    public void refreshAdapter() {
        sPattern = SingeltonPattern.getInstance();
        // The smoothie items are parsed again, and the food items hold the smoothies of the
        // selected filter, all of them under "All Recipes".
        loadJSONFromAsset();
        sPattern.setFoodItems(type.equals("All Recipes") ? loadJSONFromAsset() : loadFilteredJSONFromAsset());
        ArrayList<FoodItem> foodItems = sPattern.getFoodItems();

        mixedItems = new ArrayList<FoodItem>();
        Log.d("foodItemsbreak", Integer.toString(foodItems.size()));

        totalinArray = 1;
        j = 0;
        SmoothieAdapter mAdapter = new SmoothieAdapter(getActivity(), mixedItems);
        // Nothing is added at skipped slots, so mixedItems ends up a straight copy of foodItems.
        // With 4 recipes the bound goes from 5 to 6 at i=3, and the recipes are copied at i=1, 2,
        // 4 and 5.
        for (int i = 0; i < foodItems.size() + totalinArray; i++) {
            if ((i % 3) == 0) {
                if (i > 0) {
                    totalinArray++;
                }


            } else {
                mixedItems.add(foodItems.get(j));
                j++;

            }
        }

        lv.setAdapter(mAdapter);
        // Must follow setAdapter, because setting a new adapter resets the list to the top.
        lv.setSelection(lv_position);

    }
}
