/*
 * Feeds a ListView from a FoodItem list that mixes recipe cards with separator rows, telling them
 * apart by positions recorded in addSeparatorItem. getView inflates or reuses a view per row kind,
 * fills the card's text and Picasso images, picks icons from the ingredient and food types, and
 * toggles favourites through DatabaseHandler. A BillingProcessor built in the constructor drives
 * the premium lock overlay and the flag sent when a card opens Main2Activity. The item list and
 * the click debounce flag are shared across every row this adapter binds.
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

/**
 * Registers itself as the billing handler, so processor events arrive at the four callbacks at the
 * end of the class.
 */
public class CookieAdapter extends BaseAdapter implements BillingProcessor.IBillingHandler{
    Context mContext;
    BillingProcessor bp;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;
    /**
     * Holds the Integer indexes of separator rows. They stay valid while rows are only appended,
     * as both add methods do.
     */
    private TreeSet mSeparatorsSet = new TreeSet();

    /**
     * The list given to the constructor, kept by reference: the add methods append to it, and
     * favourite clicks change its FoodItems' fav value in place.
     */
    private ArrayList<FoodItem> listContact;
    private LayoutInflater mInflater;

    /**
     * One debounce flag for all cards. It is set by a card click and cleared 500 ms later, so any
     * card click inside that window is ignored.
     */
    private boolean clicked;


    /**
     * The list, inflater, context and billing processor stay null; getView needs the two-argument
     * constructor.
     */
    public CookieAdapter()
    {

    }

    /**
     * Stores the list and an inflater for the context, and creates the BillingProcessor that the
     * isPurchased calls in getView rely on.
     */
    public CookieAdapter(Context context, ArrayList<FoodItem> results)
    {
        listContact = results;
        mInflater = LayoutInflater.from(context);
        mContext = context;

        bp = new BillingProcessor(mContext, "YOUR_LICENSE_KEY", this);

    }
    public void addItem(final FoodItem item) {
        listContact.add(item);
        notifyDataSetChanged();
    }

    /**
     * Appends and records the new last index as a separator. For example, with five rows the item
     * goes to index 5 and 5 joins the set.
     */
    public void addSeparatorItem(final FoodItem item) {
        listContact.add(item);
        // save separator position
        mSeparatorsSet.add(listContact.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The position is autoboxed for the set lookup; unrecorded positions are cards.
        return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // With two types, ListView recycles a view only into a row of the same kind, so a reused
        // card's holder fields are already found.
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
        // Ids are simply positions.
        return position;
    }

    /**
     * Card child views cached per inflated view; a separator's holder keeps every field null.
     */
    private class ViewHolder {
        TextView ingredient;
        TextView mealtype;
        TextView foodtype;
        ImageView recipeImage;
        TextView recipiename;
        ImageView addfav;
        TextView cal;
        ImageView foodName;
        ImageView typemmeal;
        ImageView ingredienttype;
        ImageView lockBack;

    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // A fresh view inflates the layout for this position's type; a card looks up its children
        // once.
        if (convertView == null) {
            holder = new ViewHolder();

            int type = getItemViewType(position);
            System.out.println("getView " + position + " " + convertView + " type = " + type);
            switch (type) {
                case TYPE_ITEM:
                    convertView = mInflater.inflate(R.layout.cardview, null);
                    holder.ingredient=convertView.findViewById(R.id.ingredientvalue);
                    holder.mealtype=convertView.findViewById(R.id.mealtypevalue);
                    holder.foodtype=convertView.findViewById(R.id.foodtypevalue);
                    holder.recipeImage = convertView.findViewById(R.id.recipieimage);
                    holder.recipiename=convertView.findViewById(R.id.titletext);
                    holder.addfav = convertView.findViewById(R.id.add_fav);
                    holder.cal=convertView.findViewById(R.id.cal);
                    holder.typemmeal=convertView.findViewById(R.id.type_of_meal);
                    holder.ingredienttype=convertView.findViewById(R.id.type_of_ing);
                    holder.lockBack=convertView.findViewById(R.id.lockback);
                    break;

                case TYPE_SEPARATOR:
                    // The separator layout binds nothing; its empty holder is tagged only so that
                    // reuse can cast getTag to ViewHolder.
                    convertView = mInflater.inflate(R.layout.list_fruit, null);
                    break;
            }
            convertView.setTag(holder);//save the holder reference into convertView
        } else {
            // The view-type count ensures a recycled view matches this type, so the holder is
            // ready to bind.
            holder = (ViewHolder) convertView.getTag();
        }

        // This block covers all card binding up to its closing brace, including the listeners and
        // lock overlay, because separator holders have null fields.
        if (getItemViewType(position) == TYPE_ITEM)
        {

            holder.ingredient.setText(listContact.get(position).getIngredientType().toString());
            holder.mealtype.setText(listContact.get(position).getMealType().toString());
            holder.foodtype.setText(listContact.get(position).getFoodType().toString());
            holder.recipiename.setText(listContact.get(position).getRecipename().toString());

            // The favourite icon asset takes its name from fav; for example, "dislike" loads
            // dislike.png.
            Picasso.with(mContext).load("file:///android_asset/southeren/"+listContact.get(position).getFav() + ".png").into(holder.addfav);
            holder.recipeImage.setScaleType(ImageView.ScaleType.FIT_XY);

            // The recipe photo asset is the recipe name plus .jpg.
            Picasso.with(mContext)
                    .load("file:///android_asset/southeren/"+listContact.get(position).getRecipename() + ".jpg")
                    .into(holder.recipeImage);
            String ingType = listContact.get(position).ingredientType;
            // A null ingredientType throws NullPointerException in the String switch. Unlisted
            // values clear the icon.
            switch (ingType){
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
            // Case-sensitive substring match. Other rows show no icon here, and a biscuit still
            // loading for the reused view is cancelled.
            if(listContact.get(position).foodType.contains("Cookie")){
                // The biscuit icon goes through Picasso, so the else branch must cancel it before
                // clearing the view.
                Picasso.with(mContext).load(R.drawable.biscuit).into(holder.ingredienttype);
            }
            else{
                Picasso.with(mContext).cancelRequest(holder.ingredienttype);
                holder.ingredienttype.setImageDrawable(null);
            }
            String cal = listContact.get(position).getCaloriesBudget();
            holder.cal.setText(cal);



        // A fresh listener is installed on every bind, so a recycled card acts on its current
        // position. A fav of "like" saves a favourite and switches to "dislike"; a fav of
        // "dislike" removes matching favourites and switches back; other values are ignored.
        holder.addfav.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                DatabaseHandler db = new DatabaseHandler(mContext);

                Log.d("Insert: ", "Inserting ..");
                FoodItem food =  listContact.get(position) ;
                favouriteobject favRecipes = new favouriteobject();
                favRecipes.setRecipeName(food.getRecipename());
                if(food.getFav().equals("like"))
                {
                    // Updating both the icon and the FoodItem's fav keeps the image consistent
                    // when this row is rebound later.
                    Picasso.with(mContext).load("file:///android_asset/southeren/dislike.png").into(holder.addfav);
                    db.addFavourite(favRecipes);
                    food.setFav("dislike");

                }
                else if(food.getFav().equals("dislike"))
                {
                    Picasso.with(mContext).load("file:///android_asset/southeren/like.png").into(holder.addfav);
                    food.setFav("like");
                    ArrayList<favouriteobject> favlist = db.getAllFavourite();
                    for(int i=0;i<favlist.size();i++)
                    {
                        // Names are lowercased under the default locale before comparing, so
                        // favourites that differ only in case are all deleted in this pass.
                        if(favlist.get(i).getRecipeName().toLowerCase(Locale.getDefault()).contentEquals(food.getRecipename().toLowerCase(Locale.getDefault())))
                        {
                            db.deleteFavourite(favlist.get(i));
                        }
                    }
                }
                Log.d("Reading: ", "Reading all contacts..");
            }
        });

        // A row with premState "YES" (any case) shows the lock unless the product is purchased,
        // and a "NO" row hides it. Other values leave the visibility that a recycled view carried
        // over.
        if(listContact.get(position).getPremState().toString().equalsIgnoreCase("YES"))
        {
            if(bp.isPurchased("breakfastrecipes"))
            {
                holder.lockBack.setVisibility(View.GONE);
            }
            else{
                if(bp.isPurchased("breakfastrecipes")== false)
                {
                    holder.lockBack.setVisibility(View.VISIBLE);
                }
            }
        }
        else if(listContact.get(position).getPremState().toString().equalsIgnoreCase("NO"))
        {
            holder.lockBack.setVisibility(View.GONE);
            Log.d("purchase Status", "failed");
        }
        }

        // A separator click stores the position in SingeltonPattern and opens a store listing via
        // ACTION_VIEW.
        if (getItemViewType(position) == TYPE_SEPARATOR)
        {
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SingeltonPattern sPattern = SingeltonPattern.getInstance();
                    sPattern.setScrollPosition(position);
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=org.garrorex.apps.airfryer"));
                    mContext.startActivity(intent);
                }
            });
        }
        else
        {
            // A card click stores the position, then starts Main2Activity with the FoodItem and
            // "prim". The flag is "YES" only when the row is premium and unpurchased, otherwise
            // "NO".
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if(!clicked) {
                        clicked = true;
                        // Posted to the view's queue; after 500 ms it clears the shared flag, so
                        // every card accepts clicks again.
                        view.postDelayed(new Runnable() {
                            public void run() {
                                // this code will be executed after 500 milliseconds
                                clicked=false;
                            }
                        }, 500);
                        SingeltonPattern sPattern = SingeltonPattern.getInstance();
                        sPattern.setScrollPosition(position);


                        if(listContact.get(position).getPremState().toString().equalsIgnoreCase("YES") && !bp.isPurchased("breakfastrecipes"))
                        {
                            FoodItem food = listContact.get(position) ;
                            Intent i = new Intent(mContext,Main2Activity.class);
                            i.putExtra("recipie", food);
                            i.putExtra("prim","YES");
                            mContext.startActivity(i);
                        }
                        else
                        {
                            FoodItem food =  listContact.get(position) ;
                            Intent i = new Intent(mContext,Main2Activity.class);
                            i.putExtra("recipie", food);
                            i.putExtra("prim","NO");
                            mContext.startActivity(i);
                        }

                    }

                }
            });
        }
        return convertView;
    }

    /**
     * Nothing happens on purchase here, since getView queries isPurchased afresh each time.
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
        // Pulls owned purchases once billing is ready. Rows already bound keep their overlay until
        // updateList or a scroll rebinds them.
        bp.loadOwnedPurchasesFromGoogle();

    }
    /**
     * Triggers a rebind of visible rows, for example so that lock overlays pick up purchases
     * loaded after the first bind.
     */
    public void updateList()
    {
        notifyDataSetChanged();
    }
}
