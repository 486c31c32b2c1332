/*
 * Binds a list of FoodItem rows to a ListView with two row kinds: recipe cards, and separator rows
 * whose positions are recorded when they are appended through addSeparatorItem. getView inflates
 * or reuses a view for each kind and fills the card's text and Picasso images from its item. It
 * sets icons from the ingredient and food types and toggles favourites through DatabaseHandler. A
 * BillingProcessor created in the constructor decides whether premium cards show a lock overlay
 * and which flag a card passes when it opens Main2Activity. The item list and the click debounce
 * flag are shared by every row the adapter binds.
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
 * Acts as its own billing handler, so the processor reports to the four callbacks at the end of
 * the class.
 */
public class BreadAdapter  extends BaseAdapter implements BillingProcessor.IBillingHandler{
    Context mContext;
    BillingProcessor bp;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;
    /**
     * Holds the positions, as Integers, of separator rows in listContact. These stay correct while
     * rows are only appended at the end, which is all addItem and addSeparatorItem do.
     */
    private TreeSet mSeparatorsSet = new TreeSet();

    /**
     * The caller's list, held by reference: the add methods append to it and the favourite click
     * changes its FoodItems' fav value in place.
     */
    private ArrayList<FoodItem> listContact;
    private LayoutInflater mInflater;


    /**
     * Debounce flag shared by every card of this adapter. It is set on a card click and cleared
     * 500 ms later, so a second click on any card in that window is ignored.
     */
    private boolean clicked;

    /**
     * Leaves the list, inflater, context and billing processor null; only the two-argument
     * constructor prepares the adapter for getView.
     */
    public BreadAdapter()
    {

    }

    /**
     * Keeps the caller's list and an inflater for the context, and creates the BillingProcessor
     * that the later isPurchased checks query.
     */
    public BreadAdapter(Context context, ArrayList<FoodItem> results)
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
     * Appends the item and records its index as a separator. For example, with three rows the new
     * item lands at index 3 and 3 joins mSeparatorsSet.
     */
    public void addSeparatorItem(final FoodItem item) {
        listContact.add(item);
        // save separator position
        mSeparatorsSet.add(listContact.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The position is boxed to an Integer for the lookup; any position not recorded by
        // addSeparatorItem is a card.
        return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types make ListView hand back a recycled view only of the same kind, so a
        // reused card always carries a holder whose fields were found.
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
        // The row's position doubles as its id.
        return position;
    }

    /**
     * Caches one card's child views so rebinding skips findViewById; separator rows get a holder
     * with every field null.
     */
    private class ViewHolder {
        TextView ingredient;
        TextView mealtype;
        TextView foodtype;
        ImageView recipeImage;
        TextView recipiename;
        ImageView addfav;
        TextView cal;
        ImageView typemmeal;
        ImageView ingredienttype;
        ImageView foodName;
        ImageView lockBack;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // For a new view, inflates the layout for this position's type and, for a card, looks up
        // its children once into the holder.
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
                    // The separator layout has no bound fields; its empty holder is stored only so
                    // that getTag on reuse still returns a ViewHolder.
                    convertView = mInflater.inflate(R.layout.list_fruit, null);
                    break;
            }
            convertView.setTag(holder);//save the holder reference into convertView
        } else {
            // The view-type count guarantees that a recycled view matches this position's type, so
            // its holder fields are ready.
            holder = (ViewHolder) convertView.getTag();
        }

        // All binding up to this block's closing brace touches holder fields that are null for
        // separators, so it runs for cards only.
        if (getItemViewType(position) == TYPE_ITEM)
        {

            holder.ingredient.setText(listContact.get(position).getIngredientType().toString());
            holder.mealtype.setText(listContact.get(position).getMealType().toString());
            holder.foodtype.setText(listContact.get(position).getFoodType().toString());
            holder.recipiename.setText(listContact.get(position).getRecipename().toString());

            // The favourite icon asset is named after the fav value; for example, "like" loads
            // like.png.
            Picasso.with(mContext).load("file:///android_asset/southeren/"+listContact.get(position).getFav() + ".png").into(holder.addfav);
            holder.recipeImage.setScaleType(ImageView.ScaleType.FIT_XY);

            // The recipe photo asset is named by the recipe name with .jpg appended.
            Picasso.with(mContext)
                    .load("file:///android_asset/southeren/"+listContact.get(position).getRecipename() + ".jpg")
                    .into(holder.recipeImage);
            // A null ingredientType throws NullPointerException in this String switch. An unlisted
            // value clears the image.
            String ingType = listContact.get(position).ingredientType;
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
            // Case-sensitive substring test. Rows without "Bread" show no icon here.
            if(listContact.get(position).foodType.contains("Bread")){
                holder.ingredienttype.setImageResource(R.drawable.bread);
            }
            else{
                holder.ingredienttype.setImageDrawable(null);
            }
            String cal = listContact.get(position).getCaloriesBudget();
            holder.cal.setText(cal);



        // Each bind installs a new listener, so a recycled card acts on the position it now shows.
        // A fav of "like" stores a favourite and flips to "dislike"; a fav of "dislike" deletes
        // matching favourites and flips back; any other value does nothing.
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
                    // The icon is set directly and the new state is written to the FoodItem, so
                    // the next bind of this row loads the same image.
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
                        // Names are compared in lowercase under the default locale, so every
                        // stored favourite differing only in case is removed in this one pass.
                        if(favlist.get(i).getRecipeName().toLowerCase(Locale.getDefault()).contentEquals(food.getRecipename().toLowerCase(Locale.getDefault())))
                        {
                            db.deleteFavourite(favlist.get(i));
                        }
                    }
                }
                Log.d("Reading: ", "Reading all contacts..");
            }
        });

        // A row whose premState is "YES" (any case) is locked unless the product is purchased, and
        // a "NO" row is unlocked. Any other value keeps the visibility a recycled view already
        // had.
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

        // A separator click saves the position in SingeltonPattern and opens a store listing
        // through ACTION_VIEW.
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
            // A card click saves the position, then opens Main2Activity with the FoodItem and a
            // "prim" extra. The extra is "YES" only for a premium row whose product is not
            // purchased, otherwise "NO".
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if(!clicked) {
                        clicked = true;
                        // The reset runs on the view's message queue after 500 ms, which
                        // re-enables clicks on every card.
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
     * Left empty; lock state is read afresh from isPurchased on each getView.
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
        // Loads owned purchases once the processor is ready. Overlays already drawn change only
        // after updateList or another rebind.
        bp.loadOwnedPurchasesFromGoogle();

    }
    /**
     * Rebinds visible rows, for example so that lock overlays reflect purchases loaded after the
     * first bind.
     */
    public void updateList()
    {
        notifyDataSetChanged();
    }
}
