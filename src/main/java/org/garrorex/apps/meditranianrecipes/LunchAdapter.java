/*
 * Supplies the rows of a recipe list, mixing recipe cards with separator rows whose positions are
 * recorded as they are appended. getView inflates one of two layouts by view type and binds each
 * card's text, asset images and category icons. It also attaches click handlers: separators open a
 * store page, while cards open Main2Activity with the item and a premium flag. A BillingProcessor
 * created in the constructor reports whether the "breakfastrecipes" product is owned, which
 * decides whether a card's lock overlay shows and which flag is sent. Tapping a card's favourite
 * icon flips the item's fav state and adds or deletes matching rows through DatabaseHandler.
 */
package org.garrorex.apps.meditranianrecipes;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Registered as the billing handler of bp, so the processor's callbacks arrive here; only
 * onBillingInitialized does any work.
 */
public class LunchAdapter extends BaseAdapter implements BillingProcessor.IBillingHandler {
    int type;
    /**
     * Holds the list indices of separator rows as boxed integers. They match listContact only
     * because rows are appended, never inserted or removed.
     */
    private TreeSet mSeparatorsSet = new TreeSet();
    private LayoutInflater mInflater;

    Context mContext;
    TypedArray imgs;


    private ArrayList<FoodItem> listContact;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    /**
     * Equals 2, which getViewTypeCount reports so the ListView recycles each row only into a view
     * of the same type.
     */
    private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;
    BillingProcessor bp;
    /**
     * One flag shared by every row, so a tap on any card briefly blocks taps on all cards.
     */
    private boolean clicked;


    /**
     * Leaves the list, inflater and billing processor unset, while getCount and getView read
     * listContact.
     */
    public LunchAdapter() {

    }


    public LunchAdapter(Context context, ArrayList<FoodItem> results) {
        // Keeps the caller's list itself, so addItem and addSeparatorItem also change the list the
        // caller holds.
        listContact = results;

        mInflater = LayoutInflater.from(context);

        mContext = context;

        imgs = mContext.getResources().obtainTypedArray(
                R.array.lunch_imgs);
        // isPurchased answers from the purchases this processor has loaded, which are refreshed in
        // onBillingInitialized.
        bp = new BillingProcessor(mContext, "YOUR_LICENSE_KEY", this);
    }

    public void addItem(FoodItem item) {
        listContact.add(item);
        notifyDataSetChanged();
    }

    /**
     * With three rows already present, the separator lands at index 3, and size() - 1 records 3.
     */
    public void addSeparatorItem(FoodItem item) {
        listContact.add(item);
        // save separator position
        mSeparatorsSet.add(listContact.size() - 1);
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // If the set holds {0, 5}, position 5 returns TYPE_SEPARATOR and position 4 returns
        // TYPE_ITEM.
        return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getCount() {
        return listContact.size();
    }

    @Override
    public Object getItem(int position) {
        return listContact.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift if rows are ever reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        int rowType = getItemViewType(position);


        // A new view is built only when nothing can be recycled; otherwise the holder stored as
        // the view's tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();

            type = getItemViewType(position);
            System.out.println("getView " + position + " " + convertView + " type = " + type);


            switch (type) {
                case TYPE_ITEM:
                    convertView = mInflater.inflate(R.layout.cardview, null);
                    holder.ingredient = convertView.findViewById(R.id.ingredientvalue);
                    holder.mealtype = convertView.findViewById(R.id.mealtypevalue);
                    holder.foodtype = convertView.findViewById(R.id.foodtypevalue);
                    holder.recipeImage = convertView.findViewById(R.id.recipieimage);
                    holder.recipiename = convertView.findViewById(R.id.titletext);
                    holder.addfav = convertView.findViewById(R.id.add_fav);
                    holder.lockBack = convertView.findViewById(R.id.lockback);
                    break;

                case TYPE_SEPARATOR:
                    // Separator views get an empty holder, but it is still set as the tag so
                    // recycling works the same for both types.
                    convertView = mInflater.inflate(R.layout.list_fruit, null);
                    break;
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        if (rowType == TYPE_ITEM) {


            holder.ingredient.setText(listContact.get(position).getIngredientType().toString());


            holder.mealtype.setText(listContact.get(position).getMealType().toString());


            holder.foodtype.setText(listContact.get(position).getFoodType().toString());

            holder.recipiename.setText(listContact.get(position).getRecipename().toString());


            // These three views are looked up on every bind rather than when the card is inflated.
            holder.cal = convertView.findViewById(R.id.cal);

            holder.typemmeal = convertView.findViewById(R.id.type_of_meal);
            holder.ingredienttype = convertView.findViewById(R.id.type_of_ing);

            holder.recipeImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // Paths come from item values, so a recipe named "Hummus" loads southeren/Hummus.jpg,
            // and a fav value of "like" loads like.png.
            Picasso.with(mContext).load("file:///android_asset/southeren/" + listContact.get(position).getRecipename() + ".jpg").into(holder.recipeImage);
            Picasso.with(mContext).load("file:///android_asset/southeren/" + listContact.get(position).getFav() + ".png").into(holder.addfav);


            // Matching is exact and case-sensitive. Types not listed here clear the icon.
            switch (listContact.get(position).getIngredientType()) {
                case "Seafood":

                    holder.typemmeal.setImageResource(R.drawable.fish);
                    break;

                case "Vegetable":
                    holder.typemmeal.setImageResource(R.drawable.carrot);
                    break;
                case "Egg":
                    holder.typemmeal.setImageResource(R.drawable.egg);
                    break;
                case "Fruit":
                    holder.typemmeal.setImageResource(R.drawable.apple);
                    break;

                case "Starch":
                    holder.typemmeal.setImageResource(R.drawable.starch);
                    break;
                case "Cereal":
                    holder.typemmeal.setImageResource(R.drawable.cereals);
                    break;
                case "Beef":
                    holder.typemmeal.setImageResource(R.drawable.beef);
                    break;
                case "Chicken":
                    holder.typemmeal.setImageResource(R.drawable.chicken);
                    break;
                default:
                    holder.typemmeal.setImageDrawable(null);
                    break;
            }

            // A substring match, so any food type containing "Porridge" gets this icon; others
            // show none.
            if (listContact.get(position).getFoodType().contains("Porridge")) {
                holder.ingredienttype.setImageResource(R.drawable.porridge);
            } else {
                holder.ingredienttype.setImageDrawable(null);
            }


            // The calorie value is shown as given, with no formatting.
            String cal = listContact.get(position).getCaloriesBudget();

            holder.cal.setText(cal);

            //sets favourite option.stores in database
            holder.addfav.setOnClickListener(new View.OnClickListener() {


                public void onClick(View v) {


                    // A new DatabaseHandler is created on each tap of the favourite icon.
                    DatabaseHandler db = new DatabaseHandler(mContext);

                    Log.d("Insert: ", "Inserting ..");
                    FoodItem food = listContact.get(position);
                    favouriteobject favRecipes = new favouriteobject();

                    favRecipes.setRecipeName(food.getRecipename());

                    if (food.getFav().equals("like")) {
                        Picasso.with(mContext).load("file:///android_asset/southeren/dislike.png").into(holder.addfav);
                        db.addFavourite(favRecipes);
                        food.setFav("dislike");
                    } else if (food.getFav().equals("dislike")) {
                        Picasso.with(mContext).load("file:///android_asset/southeren/like.png").into(holder.addfav);
                        food.setFav("like");
                        ArrayList<favouriteobject> favlist = db.getAllFavourite();

                        for (int i = 0; i < favlist.size(); i++) {

                            if (favlist.get(i).getRecipeName().toLowerCase(Locale.getDefault()).contentEquals(food.getRecipename().toLowerCase(Locale.getDefault()))) {
                                db.deleteFavourite(favlist.get(i));
                            }

                        }


                    }


                    Log.d("Reading: ", "Reading all contacts..");

                }
            });



        // Premium rows show the lock until the product is owned. A value other than YES or NO
        // leaves lockBack as the recycled view had it.
        if (listContact.get(position).getPremState().toString().equalsIgnoreCase("YES")) {

            if (bp.isPurchased("breakfastrecipes")) {
                holder.lockBack.setVisibility(View.GONE);

            } else if (!bp.isPurchased("breakfastrecipes")) {

                holder.lockBack.setVisibility(View.VISIBLE);
            }
        } else if (listContact.get(position).getPremState().toString().equalsIgnoreCase("NO")) {
            holder.lockBack.setVisibility(View.GONE);
            Log.d("purchase Status", "failed");
        }
        }


        // A new listener is set on every bind, replacing the one from the row this view showed
        // before.
        if (getItemViewType(position) == TYPE_SEPARATOR) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    SingeltonPattern sPattern = SingeltonPattern.getInstance();
                    // The tapped position is stored in the shared singleton before the store page
                    // opens.
                    sPattern.setScrollPosition(position);


                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.garrorex.apps.airfryer")));

                }


            });
        } else {

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The first tap sets clicked, and further taps are ignored until the posted
                    // runnable clears it 500 ms later.
                    if (!clicked) {


                        clicked = true;

                        // re-enable clicks after a short delay
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                clicked = false;
                            }
                        }, 500);
                        SingeltonPattern sPattern = SingeltonPattern.getInstance();
                        sPattern.setScrollPosition(position);


                        // "YES" is sent only for a premium item whose product is not owned. Owned
                        // premium items and free items both send "NO".
                        if (listContact.get(position).getPremState().toString().equalsIgnoreCase("YES") && !bp.isPurchased("breakfastrecipes")) {
                            FoodItem food = listContact.get(position);

                            Intent i = new Intent(mContext, Main2Activity.class);

                            // The whole FoodItem travels in the intent under the key "recipie".
                            i.putExtra("recipie", food);
                            i.putExtra("prim", "YES");
                            mContext.startActivity(i);

                        } else {
                            FoodItem food = listContact.get(position);
                            Intent i = new Intent(mContext, Main2Activity.class);
                            i.putExtra("recipie", food);
                            i.putExtra("prim", "NO");
                            mContext.startActivity(i);


                        }
                    }
                }

            });
        }


        return convertView;

    }


    /**
     * Caches a card's views so recycled rows skip findViewById. For separator rows every field
     * stays null.
     */
    private class ViewHolder {
        TextView ingredient;
        TextView mealtype;
        TextView foodtype;
        TextView recipiename;
        TextView cal;
        ImageView recipeImage;
        ImageView typemmeal;
        ImageView ingredienttype;
        ImageView addfav;
        ImageView lockBack;

    }


    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }


    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {

    }


    /**
     * Loads the owned purchases once billing is ready, so later isPurchased calls reflect them.
     * Rows already bound are not redrawn here.
     */
    @Override
    public void onBillingInitialized() {
        bp.loadOwnedPurchasesFromGoogle();

    }

    /**
     * Only redraws the rows, for use after the caller changes the shared list directly.
     */
    public void updateList() {


        notifyDataSetChanged();

    }
}
