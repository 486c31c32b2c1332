/*
 * Shows pudding recipes parsed from a raw JSON resource in a list, lets a row of buttons filter
 * them by a keyword found in the recipe name or ingredients, and ties an in-app billing processor
 * to the fragment. onCreateView parses the JSON, stores the result in the shared singleton, builds
 * the first list with separator rows and installs the button listeners. Each filter button writes
 * its label into type and rebuilds the list through the filtered loader. onResume reads the saved
 * scroll position from the singleton and calls refreshAdapter, which picks the full or the
 * filtered loader from type and then restores that position. Billing callbacks rebind the list
 * after a purchase, and activity results go to the billing processor first.
 */
package org.garrorex.apps.meditranianrecipes;

import android.content.Intent;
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
 * Implements IBillingHandler so that bp reports initialization, purchases, restores and errors
 * back to this fragment.
 */
public class DinnerFragment extends Fragment implements BillingProcessor.IBillingHandler {

    /**
     * Shared singleton that holds the dinner list, the food list and the scroll position; most
     * methods fetch it again before use.
     */
    SingeltonPattern sPattern;
    ListView lv;
    Button btn1,btn2,btn3,btn4,btn5,btn6,btn_all;
    /**
     * Recipe list built by onCreateView and refreshAdapter; onProductPurchased binds a new adapter
     * over whatever it holds at that moment.
     */
    ArrayList<FoodItem> mixedItems;
    /**
     * Read index into the source list while the slot loops run; it advances only on slots that
     * receive a recipe.
     */
    int j;
    /**
     * Loop bound offset: each skipped slot after slot 0 raises it by one, so every recipe still
     * gets a slot.
     */
    int totalinArray;
    /**
     * Scroll position copied from the singleton in onResume and applied by refreshAdapter through
     * setSelection.
     */
    int lv_position;
    /**
     * Starts as "All Recipes" to match btn_all, which is shown as selected when the buttons are
     * set up. A filter button overwrites it with its own label before the list is rebuilt, and
     * btn_all sets it back.
     */
    String type="All Recipes";
    /**
     * Billing processor created in onCreateView; onActivityResult, onBillingError and
     * onBillingInitialized all call it.
     */
    BillingProcessor bp;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new processor is created each time the view is built, with this fragment as its
        // handler.
        bp = new BillingProcessor(getActivity(), "YOUR_LICENSE_KEY", this);
        View rootView = inflater.inflate(R.layout.fragment_five, container, false);
        btn1= rootView.findViewById(R.id.btn1);
        btn2= rootView.findViewById(R.id.btn2);
        btn3= rootView.findViewById(R.id.btn3);
        btn4= rootView.findViewById(R.id.btn4);
        btn5= rootView.findViewById(R.id.btn5);
        btn6= rootView.findViewById(R.id.btn6);
        btn_all= rootView.findViewById(R.id.btn_all);
        // Must run before getDinnerItems below, because this call is what stores the freshly
        // parsed list with setDinnerItems; its return value is dropped here.
        loadJSONFromAsset();
        sPattern= SingeltonPattern.getInstance();
        ArrayList<FoodItem> foodItems= sPattern.getDinnerItems();
        Log.d("foodItems", Integer.toString(foodItems.size()));

        mixedItems= new ArrayList<>();
        lv=rootView.findViewById(R.id.listView5);
        // Starting at 1 lets the bound cover slot 0, which receives nothing. With 4 recipes, slots
        // 1 and 2 get items 0 and 1, slot 3 adds a separator and lifts the bound to 6, slots 4 and
        // 5 get items 2 and 3, and the loop stops at 6. With 5 recipes a second separator falls on
        // slot 6 and item 4 on slot 7. An empty list stops after slot 0.
        totalinArray=1;
        j=0;
        DinnerAdapter mAdapter = new DinnerAdapter(getActivity(),mixedItems);
        // every third slot becomes a separator row, the rest are recipes
        for(int i=0;i<foodItems.size()+totalinArray;i++) {
            if (i % 3 == 0) {
                if (i > 0) {
                    totalinArray++;
                    // Separator rows reuse the first recipe as their data. Slot 3 is reached only
                    // when the list holds at least three recipes, so get(0) always has an element
                    // here.
                    mAdapter.addSeparatorItem(foodItems.get(0));

                }
            } else {
                mixedItems.add(foodItems.get(j));
                j++;
            }
        }
        // set Adapter
        lv.setAdapter(mAdapter);
        // Listeners are installed after the first adapter is bound; the method also gives btn_all
        // its selected style, which matches the initial type.
        scrollview_click_buttons();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                new DinnerAdapter().notifyDataSetChanged();
            }
        });
        return rootView;
    }

    public ArrayList<FoodItem> loadJSONFromAsset() {
        String json = null;
        ArrayList<FoodItem> locList = new ArrayList<>();
        sPattern= SingeltonPattern.getInstance();
        try {
            // The whole raw resource is read in a single read sized by available(). An IOException
            // returns null without storing anything in the singleton.
            InputStream is = getResources().openRawResource(R.raw.southeren);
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
            JSONObject obj = new JSONObject(json);

            // Every recipe sits in the top-level array "Southern"; if that key is missing, a
            // JSONException is thrown and an empty list is stored.
            JSONArray m_jArry = obj.getJSONArray("Southern");


            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                String foodType = jo_inside.getString("Food Type");

                // Only entries whose Food Type contains "Pudding", compared case-sensitively,
                // become FoodItems; all others are skipped.
                if(foodType.contains("Pudding")) {
                    FoodItem recipies = new FoodItem();
                    // Splits the ingredients text into one array entry per line, accepting both \n
                    // and \r\n endings.
                    String[] lines = jo_inside.getString("Ingredients").split("\\r?\\n");
                    recipies.setRecipename(jo_inside.getString("Recipe Name"));
                    recipies.setIngredients(jo_inside.getString("Ingredients"));
                    recipies.setIngredientsArray(lines);
                    recipies.setMethod(jo_inside.getString("Method"));
                    recipies.setIngredientType(jo_inside.getString("Ingredient Type"));
                    recipies.setMealType(jo_inside.getString("Meal Type"));
                    recipies.setFoodType(jo_inside.getString("Food Type"));
                    recipies.setServings(jo_inside.getString("No. of Servings"));
                    recipies.setCaloriesBudget(jo_inside.getString("Calorie Budget"));
                    recipies.setNutriInfo(jo_inside.getString("Nutritional Information"));
                    // The name of the premium-state key comes from the string resource premStat,
                    // not from a literal.
                    recipies.setPremState(jo_inside.getString(getResources().getString(R.string.premStat)));
                    // A new handler and a full favourites query are made for each pudding entry,
                    // so the cost grows with recipes times favourites.
                    DatabaseHandler dbHandler = new DatabaseHandler(getContext());
                    ArrayList<favouriteobject> favlist = dbHandler.getAllFavourite();
                    if (favlist != null) {
                        for (int j = 0; j < favlist.size(); j++) {

                            // The name must match ignoring case in the default locale, as when
                            // the heart deletes it.
                            if (favlist.get(j).getRecipeName().toLowerCase(Locale.getDefault()).contentEquals(jo_inside.getString("Recipe Name").toString().toLowerCase(Locale.getDefault()))) {
                                // Any favourite with the same name sets the flag to "dislike"; a
                                // duplicate favourite only sets it again.
                                recipies.setFav("dislike");
                            }
                        }

                    }

                    locList.add(recipies);
                }
            }



        } catch (JSONException e) {
            // A JSONException, including one from a single entry that lacks a key, ends the loop.
            // Recipes collected before it are still stored and returned.
            e.printStackTrace();
        }
        // Stored as the dinner list, which onCreateView reads back right after this call.
        sPattern.setDinnerItems(locList);
        return locList;
    }

    /**
     * Binds a fresh adapter over the filtered recipes, with no separator rows. It leaves
     * mixedItems untouched, so onProductPurchased still uses the list last built by onCreateView
     * or refreshAdapter.
     */
    public void setUpAdapter()
    {
       ArrayList<FoodItem> filteredItems=loadFilteredJSONFromAsset();
        DinnerAdapter mAdapter=new DinnerAdapter(getActivity(),filteredItems);
        lv.setAdapter(mAdapter);
    }


    /**
     * Gives every button its click behaviour. The six filter buttons share one pattern and btn_all
     * resets the filter; the selected button shows round_corner_bg_selected with primary-coloured
     * text, and every other button shows butten_bg with white text.
     */
    public void scrollview_click_buttons()   {

       // btn_all starts out selected to match type's initial "All Recipes".
       btn_all.setBackgroundResource(R.drawable.round_corner_bg_selected);
        btn_all.setTextColor(getResources().getColor(R.color.colorPrimary));

        // Each filter button marks itself selected, resets the other six, copies its own label
        // into type and rebuilds the list. type has to be set before setUpAdapter because the
        // filtered loader reads it.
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
                // The button label is the search keyword itself, and refreshAdapter reuses it
                // later on resume.
                type= btn1.getText().toString();


               setUpAdapter();

            }


        });
        // Same steps as btn1, with btn2 as the selected one.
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
                type= btn2.getText().toString();

                setUpAdapter();
            }
        });
        // Same steps as btn1, with btn3 as the selected one.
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
                type= btn3.getText().toString();

                setUpAdapter();

            }
        });
        // Same steps as btn1, with btn4 as the selected one.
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
                type= btn4.getText().toString();

                setUpAdapter();
            }


        });
        // Same steps as btn1, with btn5 as the selected one.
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
                type= btn5.getText().toString();
                setUpAdapter();

            }
        });
        // Same steps as btn1, with btn6 as the selected one.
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
                type=btn6.getText().toString();
                setUpAdapter();

            }
        });
        // "All" clears the filter and reloads the unfiltered list.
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
                type="All Recipes";
                // Uses the full loader, so favourite flags come back, and the list is stored with
                // setDinnerItems rather than setFoodItems.
                ArrayList<FoodItem> filteredItems=loadJSONFromAsset();
                DinnerAdapter mAdapter=new DinnerAdapter(getActivity(),filteredItems);
                lv.setAdapter(mAdapter);


            }

        });

    }
    /**
     * Same parsing and "Pudding" test as loadJSONFromAsset, but it also requires type to appear in
     * the ingredients or the recipe name. It stores the result with setFoodItems, not
     * setDinnerItems. Rows built here get no favourite flag.
     */
    public ArrayList<FoodItem> loadFilteredJSONFromAsset() {
        String json = null;
        ArrayList<FoodItem> locList = new ArrayList<>();
        try {
            InputStream is = getResources().openRawResource(R.raw.southeren);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            // As in the full loader, an IOException returns null and setFoodItems is skipped.
            return null;
        }
        try {
            // Fetched inside the try so that sPattern is set whenever the call to setFoodItems
            // after the catch is reached.
            sPattern= SingeltonPattern.getInstance();
            JSONObject obj = new JSONObject(json);

            JSONArray m_jArry = obj.getJSONArray("Southern");

             for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                String foodType = jo_inside.getString("Food Type");
                if(foodType.contains("Pudding")) {


                    // The keyword is lowercased with the no-argument toLowerCase, which uses the
                    // default locale like the two fields it is compared with. A label "Rice"
                    // matches an entry whose name or ingredients contain "rice" anywhere, for
                    // example "Brown rice". The label "All Recipes" would only match that phrase,
                    // which is why refreshAdapter does not call this method when type has that
                    // value.
                    if ((jo_inside.getString("Ingredients").toLowerCase(Locale.getDefault())).contains(type.toLowerCase()) || (jo_inside.getString("Recipe Name").toLowerCase(Locale.getDefault())).contains(type.toLowerCase())) {
                        FoodItem recipies = new FoodItem();

                        String[] lines = jo_inside.getString("Ingredients").split("\\r?\\n");
                        recipies.setIngredientsArray(lines);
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
        // Stored as the food list; refreshAdapter then reads it back with getFoodItems.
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
     * Builds a list with the full loader and SnacksAdapter. Every even slot after 0 is skipped, so
     * with 3 recipes the items land at slots 1, 3 and 5 and the loop stops at 6.
     */
    public void setadapter()
    {
        sPattern= SingeltonPattern.getInstance();
        // The return value of this call is dropped; the call still stores its list with
        // setDinnerItems, and the next line parses again for the food list.
        loadJSONFromAsset();
        sPattern.setFoodItems(loadJSONFromAsset());
        ArrayList<FoodItem> foodItems= sPattern.getFoodItems();
        // This local list hides the field, so mixedItems in the fragment keeps its previous
        // contents.
        ArrayList<FoodItem> mixedItems= new ArrayList<>();
        Log.d("foodItemsbreak", Integer.toString(foodItems.size()));
        totalinArray=1;
        j=0;
        SnacksAdapter mAdapter=new SnacksAdapter(getActivity(),mixedItems);
        for(int i=0;i<foodItems.size()+totalinArray;i++) {
            if (i % 2 == 0) {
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

    /**
     * Binds a new adapter over mixedItems and invalidates the list so its rows are drawn again
     * once a purchase completes.
     */
    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        DinnerAdapter mAdapter=new DinnerAdapter(getActivity(),mixedItems);
        lv.setAdapter(mAdapter);
        lv.invalidate();
        new DinnerAdapter().notifyDataSetChanged();
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }




    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        Log.d("error code :", String.valueOf(errorCode));
        // Only error code 102 starts a new purchase, for product id "breakfastrecipes", with null
        // passed in place of an activity; every code is logged first.
        if(errorCode==102)
            bp.purchase(null, "breakfastrecipes");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // bp gets the first chance at the result; only results it does not handle go on to the
        // Fragment default.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBillingInitialized() {
        // Asks Google Play for the owned purchases once the billing service is ready.
        if(bp.loadOwnedPurchasesFromGoogle()){

        }
    }

    @Override
    public void onResume() {
        SingeltonPattern sPattern = SingeltonPattern.getInstance();
        // Must be read before refreshAdapter, which applies it with setSelection after rebinding.
        lv_position = sPattern.getScrollPosition();

        // Runs on every resume, so the list is parsed again and re-filtered by type each time the
        // fragment returns to the foreground.
        refreshAdapter();
        super.onResume();
    }
    /**
     * Reloads the data, filtered by the selected button unless it is "All Recipes", and rebinds
     * the list, then restores the saved scroll position. No separator
     * rows are added, so the loop places every recipe in order: 4 recipes land at slots 1, 2, 4
     * and 5.
     */
    public void refreshAdapter(){
        sPattern= SingeltonPattern.getInstance();
        loadJSONFromAsset();
        // Chooses the loader by type. The filtered loader also stores its own result, so in that
        // case setFoodItems receives the same list twice.
        sPattern.setFoodItems(type.equals("All Recipes") ? loadJSONFromAsset() : loadFilteredJSONFromAsset());
        ArrayList<FoodItem> foodItems= sPattern.getFoodItems();
        // Replaces the field, so onProductPurchased later rebinds this list.
        mixedItems= new ArrayList<>();
        Log.d("foodItemsbreak", Integer.toString(foodItems.size()));
        totalinArray=1;
        j=0;
        DinnerAdapter mAdapter=new DinnerAdapter(getActivity(),mixedItems);
        for(int i=0;i<foodItems.size()+totalinArray;i++) {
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
        // Restores the saved position after the new adapter is set; setting it earlier would be
        // undone by setAdapter.
        lv.setSelection(lv_position);
    }
}
