/*
 * Binds a list of FoodItem recipes to ListView rows of two kinds: recipe cards and separator rows,
 * whose positions are kept in a sorted set. getView inflates or reuses a row by its view type,
 * then fills a card from its FoodItem. It wires three taps: the heart toggles the favourite in
 * DatabaseHandler, a card opens Main2Activity with the recipe and its lock state, and a separator
 * opens a store listing. Card and detail screen both take their lock from isLocked, which asks the
 * BillingProcessor built in the constructor whether the premium product is owned. That processor
 * reports back to this adapter, and onBillingInitialized loads the owned purchases that isLocked
 * then reads.
 */
package org.garrorex.apps.meditranianrecipes;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
 * Lists the pudding recipes as cards, with the separator rows that DinnerFragment interleaves.
 * SmoothieAdapter lists the smoothies through it. The list belongs to the instance, so the pudding
 * and smoothie pages, which live at once in the pager, keep their own.
 */
public class DinnerAdapter extends BaseAdapter implements BillingProcessor.IBillingHandler {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    /**
     * getViewTypeCount must exceed every value getItemViewType returns. ListView keeps one recycle
     * pool per type, so a separator view is never handed back for a card position, or the reverse.
     */
    private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;
    /**
     * Holds the indexes into listContact of separator rows as boxed Integers, so
     * getItemViewType(position) is a set lookup.
     */
    private TreeSet mSeparatorsSet = new TreeSet();
    /**
     * The list passed to the constructor is held, not copied, so addSeparatorItem also appends to
     * the caller's list.
     */
    private ArrayList<FoodItem> listContact;
    private LayoutInflater mInflater;
    /**
     * Shared by every card row of this adapter, so while it is set a tap on any card of this list
     * is ignored, not only the same card.
     */
    private boolean clicked;
    Context mContext;
    BillingProcessor bp;

    /**
     * Sets no fields: the list, inflater, context and billing processor all stay null.
     */
    public DinnerAdapter() {
    }

    public DinnerAdapter(Context context, ArrayList<FoodItem> results) {
        listContact = results;
        mInflater = LayoutInflater.from(context);
        mContext = context;
        // Passing this makes the adapter the processor's handler, so its callbacks below run for
        // this processor. Each adapter instance builds its own processor.
        bp = new BillingProcessor(mContext, "YOUR_LICENSE_KEY", this);
    }

    /**
     * Appends the item and records its index as a separator. For example, with two recipes listed
     * the separator lands at index 2, and getItemViewType(2) then returns TYPE_SEPARATOR.
     * notifyDataSetChanged makes an attached ListView query the count and rows again.
     */
    public void addSeparatorItem(final FoodItem item) {
        listContact.add(item);
        // save separator position
        mSeparatorsSet.add(listContact.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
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
        // The position itself serves as the id, so ids follow positions and move when the list
        // changes.
        return position;
    }

    /**
     * Caches the views of a card so a recycled row skips findViewById. A separator's holder keeps
     * every field null.
     */
    private class ViewHolder {
        TextView ingredient, mealtype, foodtype, recipiename, cal;
        ImageView recipeImage, addfav, typemmeal, ingredienttype, lockBack;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The layout is chosen only when a view is first inflated. A reused convertView is
            // trusted to be of the same type, which the two recycle pools ensure.
            if (getItemViewType(position) == TYPE_SEPARATOR) {
                convertView = mInflater.inflate(R.layout.list_fruit, null);
            } else {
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
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Separators get no binding, because their holder fields are null. The tap stores the
        // row's position in the shared singleton, then opens the store listing through an
        // ACTION_VIEW intent on a market URI.
        if (getItemViewType(position) == TYPE_SEPARATOR) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SingeltonPattern sPattern = SingeltonPattern.getInstance();
                    sPattern.setScrollPosition(position);
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.garrorex.apps.airfryer")));
                }
            });
            return convertView;
        }

        // Every text, image and listener below is set again on each call, so a recycled card shows
        // nothing of the recipe it showed before.
        final FoodItem food = listContact.get(position);
        holder.ingredient.setText(food.getIngredientType());
        holder.mealtype.setText(food.getMealType());
        holder.foodtype.setText(food.getFoodType());
        holder.recipiename.setText(food.getRecipename());
        holder.cal.setText(food.getCaloriesBudget());
        // The heart's asset file is named by the fav value, so "like" loads like.png and "dislike"
        // loads dislike.png from assets/southeren.
        Picasso.with(mContext).load("file:///android_asset/southeren/" + food.getFav() + ".png").into(holder.addfav);
        holder.recipeImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The photo file is named by the recipe name plus ".jpg", so it must match the name
        // exactly, spaces and case included.
        Picasso.with(mContext).load("file:///android_asset/southeren/" + food.getRecipename() + ".jpg").into(holder.recipeImage);
        // Matching is exact and case-sensitive. Seafood and Fish share the fish icon.
        switch (food.ingredientType) {
            case "Seafood":
            case "Fish":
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
        }
        // contains finds the word anywhere in foodType, so "Chia Pudding" gets the pudding icon.
        // Pudding is tested before Smoothie.
        if (food.foodType.contains("Pudding")) {
            holder.ingredienttype.setImageResource(R.drawable.pudding);
        } else if (food.foodType.contains("Smoothie")) {
            holder.ingredienttype.setImageResource(R.drawable.smoothie);
        }

        // The heart toggles in two steps. When fav is "like" (not a favourite), a tap stores a
        // favourite row and flips fav to "dislike". The next tap flips it back and deletes every
        // stored favourite whose name matches, so duplicate rows go too. Setting fav on the
        // FoodItem itself keeps the heart right when the row is bound again.
        holder.addfav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap opens a new DatabaseHandler on the adapter's context.
                DatabaseHandler db = new DatabaseHandler(mContext);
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
                        // Both names are lowercased in the default locale, so "banana bread" in
                        // the table matches the recipe "Banana Bread".
                        if (favlist.get(i).getRecipeName().toLowerCase(Locale.getDefault()).contentEquals(food.getRecipename().toLowerCase(Locale.getDefault()))) {
                            db.deleteFavourite(favlist.get(i));
                        }
                    }
                }
            }
        });

        holder.lockBack.setVisibility(isLocked(food) ? View.VISIBLE : View.GONE);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One tap opens one detail screen: further taps are ignored for 500 ms.
                if (!clicked) {
                    clicked = true;
                    // The reset is posted to the tapped view's handler and runs on the main thread
                    // after 500 ms. Until then, clicked blocks every card of this adapter.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clicked = false;
                        }
                    }, 500);
                    // The position is stored in the shared singleton so the page can return to
                    // this row.
                    SingeltonPattern.getInstance().setScrollPosition(position);
                    Intent i = new Intent(mContext, Main2Activity.class);
                    i.putExtra("recipie", food);
                    // The lock is computed at tap time, so a purchase loaded after the card was
                    // drawn already unlocks the detail screen, even while the card still shows its
                    // lock.
                    i.putExtra("prim", isLocked(food) ? "YES" : "NO");
                    mContext.startActivity(i);
                }
            }
        });
        return convertView;
    }

    /**
     * A premium recipe stays locked while "breakfastrecipes" is not owned.
     */
    private boolean isLocked(FoodItem food) {
        // premState matches "YES" in any case. Until owned purchases are loaded, isPurchased
        // reports false, so every premium recipe counts as locked.
        return food.getPremState().equalsIgnoreCase("YES") && !bp.isPurchased("breakfastrecipes");
    }

    /**
     * The adapter acts on none of these three callbacks. It learns ownership only through
     * isLocked.
     */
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
        // Fills the processor's owned-purchase list so later isLocked calls see a bought product.
        // Rows already drawn are not redrawn here.
        bp.loadOwnedPurchasesFromGoogle();
    }
}
