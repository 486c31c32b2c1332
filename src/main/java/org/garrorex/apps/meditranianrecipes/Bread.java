/*
 * Shows the bread recipes from a bundled JSON resource in a list, with seven category buttons that
 * narrow the list and in-app billing callbacks. Both loaders read the raw resource, keep entries
 * whose food type contains "Bread", build FoodItem objects flagged against the favourites
 * database, and store their result in the SingeltonPattern instance: the full loader as bread
 * items, the filtered loader as food items. onCreateView and refreshAdapter copy the shared food
 * list into mixedItems for the adapter, while the button handlers bind the loader's returned list
 * directly. The type field carries the selected category between the click handlers, the filtered
 * loader and refreshAdapter.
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

/**
 * Implements the billing callbacks so that bp, created in onCreateView with this fragment as
 * handler, reports purchases, errors and initialization back here.
 */
public class Bread extends Fragment implements BillingProcessor.IBillingHandler {
    /**
     * Shared store that both loaders write into and that onCreateView and refreshAdapter read the
     * food list back from; it is fetched again with getInstance in several methods.
     */
    SingeltonPattern sPattern;
    /**
     * The list shown by the adapters built in onCreateView, refreshAdapter and onProductPurchased,
     * refilled from the shared food list on each rebuild.
     */
    ArrayList<FoodItem> mixedItems;
    Button btn1, btn2, btn3, btn4, btn5, btn6, btn_all;
    ListView lv;
    /**
     * The label of the last clicked category button, read by loadFilteredJSONFromAsset and
     * refreshAdapter. "All Recipes" matches the button highlighted at start, and btn_all sets it
     * back.
     */
    String type = "All Recipes";
    BillingProcessor bp;
    /**
     * lv_position is the row refreshAdapter scrolls to; totalinArray and j are the growing bound
     * and the read index of the rebuild loop, both reset just before each run.
     */
    int lv_position, totalinArray, j;

    /**
     * Callback type with one method; nothing in this class implements or calls it.
     */
    public interface YourFragmentInterface {
        void fragmentBecameVisible();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Every view lookup below needs this inflated root, and the buttons must be bound before
        // scrollview_click_buttons attaches their handlers.
        View rootView = inflater.inflate(R.layout.fragment_ten, container, false);
        btn1 = rootView.findViewById(R.id.btn1);
        btn2 = rootView.findViewById(R.id.btn2);
        btn3 = rootView.findViewById(R.id.btn3);
        btn4 = rootView.findViewById(R.id.btn4);
        btn5 = rootView.findViewById(R.id.btn5);
        btn6 = rootView.findViewById(R.id.btn6);
        btn_all = rootView.findViewById(R.id.btn_all);


        // Passing this as handler routes the billing callbacks to this instance; bp must be set
        // here before onActivityResult or onBillingError can use it.
        bp = new BillingProcessor(getActivity(), "YOUR_LICENSE_KEY", this);


        sPattern = SingeltonPattern.getInstance();
        // Each call rereads and reparses the whole resource and stores the result as the
        // singleton's bread items; the second call's list also becomes the food list.
        loadJSONFromAsset();
        sPattern.setFoodItems(loadJSONFromAsset());


        final ArrayList<FoodItem> foodItems = sPattern.getFoodItems();
        mixedItems = new ArrayList<>();

        Log.d("foodItemsbreak", Integer.toString(foodItems.size()));


        lv = rootView.findViewById(R.id.listView10);
        // The bound grows by one at each skipped slot after slot 0. With 4 recipes: bound 5; slots
        // 1 and 2 take recipes 0 and 1; slot 3 is skipped and the bound becomes 6; slots 4 and 5
        // take recipes 2 and 3; the loop stops at 6 with j equal to 4, so every recipe is added
        // once and in order.
        totalinArray = 1;
        j = 0;

        BreadAdapter mAdapter = new BreadAdapter(getActivity(), mixedItems);


        // every third slot is skipped; the others take the recipes in order
        for (int i = 0; i < foodItems.size() + totalinArray; i++) {
            if (i % 3 == 0) {
                if (i > 0) {
                    totalinArray++;

                }

            } else {

                mixedItems.add(foodItems.get(j));
                j++;

            }
        }


        lv.setAdapter(mAdapter);
        // Highlights btn_all to match the initial "All Recipes" type and attaches the category
        // click handlers.
        scrollview_click_buttons();

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new BreadAdapter().notifyDataSetChanged();
            }
        });


        return rootView;
    }

    public ArrayList<FoodItem> loadJSONFromAsset() {
        // Returns null if the resource cannot be read; callers such as onCreateView go on to use
        // the result without a null check.
        String json = null;
        ArrayList<FoodItem> locList = new ArrayList<FoodItem>();
        try {
            InputStream is = getResources().openRawResource(R.raw.southeren);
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
            sPattern = SingeltonPattern.getInstance();

            JSONObject obj = new JSONObject(json);
            // The recipes sit in the "Southern" array of the root object; org.json throws
            // JSONException if that key or any requested field below is missing, which ends
            // parsing at that entry.
            JSONArray m_jArry = obj.getJSONArray("Southern");

            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                // A case-sensitive substring test, so a food type that merely contains "Bread"
                // also qualifies.
                if (jo_inside.getString("Food Type").contains("Bread")) {
                    FoodItem recipies = new FoodItem();
                    // Splits on both Unix and Windows line ends, so "2 cups flour\r\n1 tsp salt"
                    // gives the two lines "2 cups flour" and "1 tsp salt".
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
                    // The JSON key for the premium state is read from the string resource premStat
                    // rather than written inline.
                    recipies.setPremState(jo_inside.getString(getResources().getString(R.string.premStat)));

                    // A new handler is created and the favourites are queried again for every
                    // bread recipe, so the cost grows with recipes times favourites.
                    DatabaseHandler db = new DatabaseHandler(this.getContext());

                    ArrayList<favouriteobject> favlist = db.getAllFavourite();
                    if (favlist != null) {
                        // This local j shadows the field j, so the field used by the rebuild loop
                        // is left unchanged here.
                        for (int j = 0; j < favlist.size(); j++) {

                            // The name must match ignoring case, as when the heart deletes it.
                            if (favlist.get(j).getRecipeName().toLowerCase(Locale.getDefault()).contentEquals(jo_inside.getString("Recipe Name").toString().toLowerCase(Locale.getDefault()))) {
                                // Only a matching favourite sets this value; with no match, the
                                // FoodItem keeps whatever default its class gives it.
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

        // Reached also after a JSONException, so the bread items then hold only the entries parsed
        // before the failure.
        sPattern.setBreadItems(locList);
        return locList;
    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {

        // Binds a fresh adapter over mixedItems so the rows are redrawn after a purchase
        // completes.
        BreadAdapter mAdapter = new BreadAdapter(getActivity(), mixedItems);

        lv.setAdapter(mAdapter);
        lv.invalidate();
        new BreadAdapter().notifyDataSetChanged();
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        Log.d("error code :", String.valueOf(errorCode));
        // Only this error code starts a purchase of the "breakfastrecipes" product; every other
        // code is only logged.
        if (errorCode == 102) {
            bp.purchase(null, "breakfastrecipes");

        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing processor sees the result first; only results it does not handle reach the
        // fragment's default handling.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBillingInitialized() {
        // Refreshes the owned purchases from Google Play once billing is ready; nothing here
        // depends on the returned flag.
        if (bp.loadOwnedPurchasesFromGoogle()) {

        }
    }

    @Override
    public void onResume() {

        SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        // A nonzero "click" value skips exactly one refresh: with click 1 the list is left as it
        // is and 0 is stored, so the next resume rebuilds it.
        int click = pref.getInt("click", 0);
        if (click == 0) {
            refreshAdapter();
        } else {
            editor.putInt("click", 0);
            // commit writes synchronously, so the reset is stored before super.onResume runs.
            editor.commit();
        }

        super.onResume();
    }

    /**
     * Rebuilds the list from the bread recipes of the selected category, all of them under "All
     * Recipes", and scrolls to lv_position.
     */
    public void refreshAdapter() {
        sPattern = SingeltonPattern.getInstance();
        // Stores the full bread list in the singleton even when a category is selected; the
        // returned list is not used.
        loadJSONFromAsset();
        // The filtered loader also stores its list as the food items, and this call then stores
        // that same list again.
        sPattern.setFoodItems(type.equals("All Recipes") ? loadJSONFromAsset() : loadFilteredJSONFromAsset());


        final ArrayList<FoodItem> foodItems = sPattern.getFoodItems();
        mixedItems = new ArrayList<>();

        Log.d("foodItemsbreak", Integer.toString(foodItems.size()));

        totalinArray = 1;
        j = 0;

        BreadAdapter mAdapter = new BreadAdapter(getActivity(), mixedItems);


        // every third slot is skipped; the others take the recipes in order
        for (int i = 0; i < foodItems.size() + totalinArray; i++) {
            if (i % 3 == 0) {
                if (i > 0) {
                    totalinArray++;


                }

            } else {

                mixedItems.add(foodItems.get(j));
                j++;

            }
        }

        lv.setAdapter(mAdapter);
        // Called after setAdapter so the index applies to the new list; lv_position is not
        // assigned anywhere in this class, so it holds whatever value it was last given.
        lv.setSelection(lv_position);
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

    public void scrollview_click_buttons() {
        btn_all.setBackgroundResource(R.drawable.round_corner_bg_selected);
        btn_all.setTextColor(getResources().getColor(R.color.colorPrimary));


        // The seven handlers share one pattern: highlight the clicked button, reset the other six
        // to the plain background and white text, store the button's label as type, then rebuild
        // the list.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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


                // The filter uses the button's visible label, so renaming a label in the layout
                // changes which recipes match.
                type = btn1.getText().toString();
                setUpAdapter();
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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


                // Same pattern with btn2's label as the filter.
                type = btn2.getText().toString();
                setUpAdapter();
            }
        });

        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

                // Same pattern with btn3's label as the filter.
                type = btn3.getText().toString();
                setUpAdapter();


            }
        });

        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

                // Same pattern with btn4's label as the filter.
                type = btn4.getText().toString();
                setUpAdapter();


            }
        });


        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

                // Same pattern with btn5's label as the filter.
                type = btn5.getText().toString();
                setUpAdapter();
            }
        });


        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

                // Same pattern with btn6's label as the filter.
                type = btn6.getText().toString();
                setUpAdapter();


            }
        });


        btn_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

                // "All" clears the category and reloads the unfiltered list.
                type = "All Recipes";
                // loadJSONFromAsset updates only the bread items, so the singleton's food items
                // keep the last filtered list until refreshAdapter runs; the list is bound
                // directly, without the mixedItems rebuild.
                ArrayList<FoodItem> filteredItems = loadJSONFromAsset();

                BreadAdapter mAdapter = new BreadAdapter(getActivity(), filteredItems);
                lv.setAdapter(mAdapter);


            }
        });
    }


    /**
     * Rebinds the list to the recipes matching the current type; unlike refreshAdapter, it does
     * not set a scroll position.
     */
    public void setUpAdapter() {
        ArrayList<FoodItem> filteredItems = loadFilteredJSONFromAsset();

        BreadAdapter mAdapter = new BreadAdapter(getActivity(), filteredItems);
        lv.setAdapter(mAdapter);

    }
    /**
     * Same parsing as loadJSONFromAsset with an extra category match; its result is stored as the
     * singleton's food items instead of its bread items.
     */
    public ArrayList<FoodItem> loadFilteredJSONFromAsset() {
        String json = null;
        ArrayList<FoodItem> locList = new ArrayList<FoodItem>();
        try {
            InputStream is = getResources().openRawResource(R.raw.southeren);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // On a read failure null is returned before either list in the singleton is touched.
            return null;
        }
        try {
            sPattern = SingeltonPattern.getInstance();

            JSONObject obj = new JSONObject(json);
            JSONArray m_jArry = obj.getJSONArray("Southern");

            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                if (jo_inside.getString("Food Type").contains("Bread")) {
                    // Both sides are lowercased, so the match ignores case: with type "Olive", a
                    // recipe named "Olive Bread" or an ingredient line containing "olive oil" is
                    // kept.
                    if (jo_inside.getString("Ingredients").toLowerCase(Locale.getDefault()).contains(type.toLowerCase()) || jo_inside.getString("Recipe Name").toLowerCase(Locale.getDefault()).contains(type.toLowerCase())) {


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

                        DatabaseHandler db = new DatabaseHandler(this.getContext());

                        ArrayList<favouriteobject> favlist = db.getAllFavourite();
                        if (favlist != null) {
                            for (int j = 0; j < favlist.size(); j++) {

                                // Same favourite match as in loadJSONFromAsset; this local j also
                                // shadows the field j.
                                if (favlist.get(j).getRecipeName().toLowerCase(Locale.getDefault()).contentEquals(jo_inside.getString("Recipe Name").toString().toLowerCase(Locale.getDefault()))) {
                                    recipies.setFav("dislike");

                                }

                            }

                        }

                        locList.add(recipies);

                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The filtered list replaces the shared food list.
        sPattern.setFoodItems(locList);
        // After a JSONException the partial list is still stored and returned; the bread items are
        // left unchanged.
        return locList;
    }

}
