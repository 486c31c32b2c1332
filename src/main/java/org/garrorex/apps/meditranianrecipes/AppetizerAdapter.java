/*
 * Backs a list view whose rows are either recipe cards or separator rows. Separator rows are the
 * positions recorded in mSeparatorsSet when they are added. getView inflates a layout for the
 * row's type and caches the card's views in a ViewHolder stored as the view's tag. It then binds a
 * FoodItem's text, its asset images and icons chosen from its strings. Card clicks toggle
 * favourites in DatabaseHandler, show or hide a lock overlay from the BillingProcessor's purchase
 * state, and open Main2Activity with a "prim" flag. Every click first stores the row's position in
 * SingeltonPattern.
 */
package org.garrorex.apps.meditranianrecipes;

import android.content.Context;
import android.content.Intent;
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

//Custom list adapter
public class AppetizerAdapter extends BaseAdapter implements BillingProcessor.IBillingHandler {
    private LayoutInflater mInflater;
    /**
     * View type ids must run from 0 to getViewTypeCount()-1, so that the ListView can keep one
     * recycle pool per type.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;
    /**
     * Holds the boxed Integer indices of entries added through addSeparatorItem; entries from the
     * constructor's list or from addItem are never separators.
     */
    private TreeSet mSeparatorsSet = new TreeSet();
    /**
     * Click debounce flag shared by all card rows of this adapter.
     */
    private boolean clicked;
    BillingProcessor bp;
    /**
     * Holds the caller's list itself, so items added here also appear in the caller's list.
     */
    private ArrayList<FoodItem> listContact;
    Context mContext;


    /**
     * The BillingProcessor gets this adapter as its handler, so the billing callbacks below run
     * for this instance.
     */
    public AppetizerAdapter(Context context, ArrayList<FoodItem> results) {
        listContact = results;
        mInflater = LayoutInflater.from(context);
        mContext = context;
        bp = new BillingProcessor(mContext, "YOUR_GOOGLE_PLAY_LICENSE_KEY", this);
    }

    /**
     * Leaves the list, inflater, context and billing processor unset.
     */
    public AppetizerAdapter() {
    }

    public void addItem(final FoodItem item) {
        listContact.add(item);
        notifyDataSetChanged();
    }

    /**
     * The index is read after the add, so it is that of the new entry: with 3 items in the list,
     * the separator is recorded at position 3.
     */
    public void addSeparatorItem(final FoodItem item) {
        listContact.add(item);
        mSeparatorsSet.add(listContact.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // contains() autoboxes the position to match the Integers stored by addSeparatorItem.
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
    public Object getItem(int i) {
        return listContact.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The ListView recycles views per type, so a non-null convertView already has the layout
        // for this position's type.
        if (convertView == null) {
            holder = new ViewHolder();
            int type = getItemViewType(position);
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
                    holder.cal = convertView.findViewById(R.id.cal);
                    holder.typemmeal = convertView.findViewById(R.id.type_of_meal);
                    holder.ingredienttype = convertView.findViewById(R.id.type_of_ing);
                    holder.lockBack = convertView.findViewById(R.id.lockback);
                    break;

                case TYPE_SEPARATOR:
                    // The separator layout binds nothing, so its holder keeps all fields null; it
                    // is still set as the tag so the getTag cast works on reuse.
                    convertView = mInflater.inflate(R.layout.list_fruit, null);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (getItemViewType(position) == TYPE_ITEM) {
            holder.ingredient.setText(listContact.get(position).getIngredientType().toString());
            holder.mealtype.setText(listContact.get(position).getMealType().toString());
            holder.foodtype.setText(listContact.get(position).getFoodType().toString());
            holder.recipiename.setText(listContact.get(position).getRecipename().toString());
            // The favourite icon file is named by the fav string, e.g. "like" loads like.png from
            // the southeren asset folder.
            Picasso.with(mContext).load("file:///android_asset/southeren/" + listContact.get(position).getFav() + ".png").into(holder.addfav);
            holder.recipeImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // The recipe photo is the asset named after the recipe name, with .jpg.
            Picasso.with(mContext).load("file:///android_asset/southeren/" + listContact.get(position).getRecipename() + ".jpg").into(holder.recipeImage);

            // Exact, case-sensitive match; "Seafood" and "Fish" share the fish icon. Unmatched
            // values clear the image so a recycled row does not keep the previous icon. A null
            // ingredientType makes the switch throw.
            String ingType = listContact.get(position).ingredientType;
            switch (ingType) {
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
                case "Fish":
                    holder.typemmeal.setImageResource(R.drawable.fish);
                    break;
                case "Chicken":
                    holder.typemmeal.setImageResource(R.drawable.chicken);
                    break;
                default:
                    holder.typemmeal.setImageDrawable(null);
                    break;
            }
            // Substring match, so any food type containing "Pancake" gets the icon; otherwise the
            // icon is cleared for the same recycling reason.
            if (listContact.get(position).foodType.contains("Pancake")) {
                holder.ingredienttype.setImageResource(R.drawable.pancake);

            } else {
                holder.ingredienttype.setImageDrawable(null);
            }
            String cal = listContact.get(position).getCaloriesBudget();
            holder.cal.setText(cal);
        // A new listener is attached on each bind, capturing this row's position and holder.
        holder.addfav.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DatabaseHandler db = new DatabaseHandler(mContext);
                Log.d("Insert: ", "Inserting ..");
                FoodItem food = listContact.get(position);

                favouriteobject favRecipes = new favouriteobject();
                favRecipes.setRecipeName(food.getRecipename());

                // With "like", the icon switches to dislike.png, a favourite with the recipe name
                // is stored and the state flips to "dislike"; any other fav value changes nothing.
                if (food.getFav().equals("like")) {
                    Picasso.with(mContext).load("file:///android_asset/southeren/dislike.png").into(holder.addfav);
                    db.addFavourite(favRecipes);
                    food.setFav("dislike");

                } else if (food.getFav().equals("dislike")) {
                    Picasso.with(mContext).load("file:///android_asset/southeren/like.png").into(holder.addfav);
                    food.setFav("like");
                    // Removal compares names case-insensitively in the default locale and deletes
                    // every stored match, so duplicate favourites go together.
                    ArrayList<favouriteobject> favlist = db.getAllFavourite();
                    for (int i = 0; i < favlist.size(); i++) {
                        if (favlist.get(i).getRecipeName().toLowerCase(Locale.getDefault()).contentEquals(food.getRecipename().toLowerCase(Locale.getDefault()))) {
                            db.deleteFavourite(favlist.get(i));//recipe is removed from the favourites
                        }
                    }
                }

                Log.d("Reading: ", "Reading all contacts..");
            }
        });

        // "YES" rows show the lock unless the product is purchased, and "NO" rows hide it. Any
        // other value leaves the visibility the recycled view already had.
        if (listContact.get(position).getPremState().toString().contentEquals("YES")) {
            if (bp.isPurchased("breakfastrecipes")) {
                holder.lockBack.setVisibility(View.GONE);
            } else if (!bp.isPurchased("breakfastrecipes")) {
                holder.lockBack.setVisibility(View.VISIBLE);
            }

        } else if (listContact.get(position).getPremState().toString().contentEquals("NO")) {
            holder.lockBack.setVisibility(View.GONE);
            Log.d("purchase Status", "failed");
        }
        }
        if (getItemViewType(position) == TYPE_SEPARATOR) {
            // A separator click saves its position and opens a store listing through an
            // ACTION_VIEW intent.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SingeltonPattern sPattern = SingeltonPattern.getInstance();
                    sPattern.setScrollPosition(position);

                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.garrorex.apps.airfryer")));

                }

            });
        } else {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A second click within 500 ms is ignored; the posted Runnable clears the flag
                    // on the view's handler.
                    if (clicked) {
                        return;
                    } else {
                        clicked = true;
                        // allow the next click after a short delay
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                clicked = false;
                            }
                        }, 500);
                        SingeltonPattern sPattern = SingeltonPattern.getInstance();
                        sPattern.setScrollPosition(position);
                        // "prim" is "YES" only for a premium row whose product is not purchased,
                        // e.g. premium plus unpurchased gives "YES", premium plus purchased gives
                        // "NO" and non-premium gives "NO".
                        if (((FoodItem) listContact.get(position)).getPremState().toString().equals("YES")) {
                            if (!bp.isPurchased("breakfastrecipes")) {
                                FoodItem food = listContact.get(position);
                                Intent i = new Intent(mContext, Main2Activity.class);
                                // Putting a FoodItem into the intent needs it to be Serializable
                                // or Parcelable, and Main2Activity reads it under the key
                                // "recipie".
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

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {

    }

    @Override
    public void onBillingInitialized() {

        // Refreshes owned purchases so later isPurchased calls match the store. No rebind happens
        // here, so rows already shown keep their lock state until their next bind or updateList.
        bp.loadOwnedPurchasesFromGoogle();

    }

    /**
     * Rebinds visible rows, for example so lock overlays pick up a changed purchase state.
     */
    public void updateList() {
        notifyDataSetChanged();
    }


    /**
     * Caches a card's child views so recycled rows skip findViewById; a separator's holder has
     * every field null.
     */
    private class ViewHolder {


        TextView ingredient, mealtype,  cal;
        ImageView typemmeal, ingredienttype;
        ImageView foodName, addfav;
        TextView foodtype, recipiename;
        ImageView recipeImage;
        ImageView lockBack;

    }
}
