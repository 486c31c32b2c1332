/*
 * Feeds a list view with recipe cards and separator rows, all drawn from one shared FoodItem list,
 * and wires up each row's taps. Separator positions are recorded in a set as they are appended;
 * getItemViewType reads that set, and getView inflates the row, binds it and attaches listeners by
 * type. A card shows ingredient and meal icons and a favourite toggle that writes to
 * DatabaseHandler. Premium cards also get a lock overlay, hidden once the BillingProcessor reports
 * "breakfastrecipes" as purchased. Every tap stores the row position in the SingeltonPattern
 * instance before starting another activity.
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

public class WaffleAdapter extends BaseAdapter implements BillingProcessor.IBillingHandler {
  Context mContext;
  /**
   * Holds the caller's own list reference, so changes made to it elsewhere appear after
   * notifyDataSetChanged or updateList.
   */
  private ArrayList<FoodItem> listContact;
  private LayoutInflater mInflater;
  /**
   * One debounce flag shared by every card, so a tap on any card blocks taps on all cards for 500
   * ms.
   */
  private boolean clicked;
  private static final int TYPE_ITEM = 0;
  BillingProcessor bp;
  private static final int TYPE_SEPARATOR = 1;
  private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

  /**
   * Holds the Integer positions in listContact that are separator rows.
   */
  private TreeSet mSeparatorsSet = new TreeSet();

  public WaffleAdapter() {
  }

  public WaffleAdapter(Context context, ArrayList<FoodItem> results) {

    listContact = results;
    mInflater = LayoutInflater.from(context);
    mContext=context;
   // This adapter is the billing handler, so onBillingInitialized below runs once the billing
   // service connects.
   bp=new BillingProcessor(mContext, "YOUR_LICENSE_KEY", this);
 }

  public void addItem(final FoodItem item) {
    listContact.add(item);
    notifyDataSetChanged();
  }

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
    // With two types, the list view recycles separators and cards in separate pools, so any
    // convertView handed back matches the layout of the row's type.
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
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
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
          convertView = mInflater.inflate(R.layout.list_fruit, null);
       break;
      }
      // Separators also get a ViewHolder, but its fields stay null; they are never read because
      // binding below runs only for TYPE_ITEM.
      convertView.setTag(holder);

     }else {

      holder = (ViewHolder) convertView.getTag();
    }



    if (getItemViewType(position) == TYPE_ITEM) {
      holder.ingredient.setText(listContact.get(position).getIngredientType().toString());
      holder.mealtype.setText(listContact.get(position).getMealType().toString());
      holder.foodtype.setText(listContact.get(position).getFoodType().toString());

      holder.recipiename.setText(listContact.get(position).getRecipename().toString());
      // The favourite state doubles as an asset file name: "like" loads like.png and "dislike"
      // loads dislike.png.
      Picasso.with(mContext).load("file:///android_asset/southeren/" + listContact.get(position).getFav() + ".png").into(holder.addfav);

      holder.recipeImage.setScaleType(ImageView.ScaleType.FIT_XY);
      Picasso.with(mContext).load("file:///android_asset/southeren/" + listContact.get(position).getRecipename() + ".jpg").into(holder.recipeImage);

      String ingType = listContact.get(position).ingredientType;
      // Seafood and Fish share the fish icon. Any other value clears the image, so a recycled view
      // doesn't keep the previous row's icon.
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
      if (listContact.get(position).foodType.contains("Waffle")){
        holder.ingredienttype.setImageResource(R.drawable.waffle);
      } else {
        // Cleared for the same recycling reason as the ingredient icon.
        holder.ingredienttype.setImageDrawable(null);
      }

      String cal = listContact.get(position).getCaloriesBudget();
      holder.cal.setText(cal);


      holder.addfav.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          DatabaseHandler db = new DatabaseHandler(mContext);
          Log.d("Insert: ", "Inserting ..");
          FoodItem food = listContact.get(position);
          favouriteobject favRecipes = new favouriteobject();
          favRecipes.setRecipeName(food.getRecipename());


          // "like" means not yet saved: the tap stores the name and flips the state to "dislike".
          // "dislike" flips it back and removes the name. Only the in-memory FoodItem holds this
          // state; the database keeps names alone.
          if (food.getFav().equals("like")) {

            Picasso.with(mContext).load("file:///android_asset/southeren/dislike.png").into(holder.addfav);
            db.addFavourite(favRecipes);
            food.setFav("dislike");
          } else if (food.getFav().equals("dislike")) {
            Picasso.with(mContext).load("file:///android_asset/southeren/like.png").into(holder.addfav);
            food.setFav("like");
            ArrayList<favouriteobject> favlist = db.getAllFavourite();

            // Names are compared case-insensitively and every match is deleted, so entries
            // "Belgian Waffle" and "belgian waffle" would both be removed.
            for (int i = 0; i < favlist.size(); i++) {

              if (favlist.get(i).getRecipeName().toLowerCase(Locale.getDefault()).contentEquals(food.getRecipename().toLowerCase(Locale.getDefault()))) {

                db.deleteFavourite(favlist.get(i));
              }
            }
          }


          Log.d("Reading: ", "Reading all contacts..");
        }

      });

    // The overlay shows only for "YES" rows whose product isn't owned, and "NO" hides it. Any
    // other value leaves the visibility from whatever row this view showed last.
    if (listContact.get(position).getPremState().toString().contentEquals("YES")) {

      if (bp.isPurchased("breakfastrecipes")) {
        holder.lockBack.setVisibility(View.GONE);
      } else if (!bp.isPurchased("breakfastrecipes")) {
        holder.lockBack.setVisibility(View.VISIBLE);

      }

    }else
    if (listContact.get(position).getPremState().toString().contentEquals("NO")) {
     holder.lockBack.setVisibility(View.GONE);
    Log.d("purchase Status","failed" );
    }
    }


if (getItemViewType(position) == TYPE_SEPARATOR) {

  convertView.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      SingeltonPattern sPattern = SingeltonPattern.getInstance();
      // Saving the position before leaving lets the screen scroll back to this row later.
      sPattern.setScrollPosition(position);

      mContext.startActivity(new Intent(Intent.ACTION_VIEW,
              Uri.parse("market://details?id=org.garrorex.apps.airfryer")));
    }


  });

} else {
  convertView.setOnClickListener(new View.OnClickListener() {
  @Override
   public void onClick(final View v) {
    // ignore repeated taps until the delay has passed
    if(!clicked) {
      clicked = true;
      // Posted to the tapped view, this re-enables taps after 500 ms. Meanwhile further taps on
      // any card are ignored.
      v.postDelayed(new Runnable() {
        public void run() {
          clicked = false;
        }
        }, 500);

          SingeltonPattern sPattern = SingeltonPattern.getInstance();
          sPattern.setScrollPosition(position);

          // Uses the same check as the overlay, so "prim" tells Main2Activity "YES" exactly when
          // the card showed its lock.
          if(listContact.get(position).getPremState().toString().equals("YES") && !bp.isPurchased("breakfastrecipes")){
              FoodItem food=listContact.get(position);
              Intent i=new Intent(mContext,Main2Activity.class);
              i.putExtra("recipie", food);
              i.putExtra("prim", "YES");
              mContext.startActivity(i);
          }else {
            FoodItem food=listContact.get(position);
            Intent i=new Intent(mContext,Main2Activity.class);
            i.putExtra("recipie", food);
            i.putExtra("prim", "NO");
            mContext.startActivity(i);
          }


        }}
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

    // Refreshes owned purchases so that later isPurchased calls see them. Rows already drawn keep
    // their lock state until getView binds them again.
    bp.loadOwnedPurchasesFromGoogle();
  }

  /**
   * Caches the card's child views, so recycled rows skip findViewById.
   */
  private class ViewHolder {
  TextView ingredient, mealtype, foodtype, recipiename, cal;
  ImageView recipeImage, addfav, typemmeal, foodName,ingredienttype, lockBack;
}

  public void updateList() {

    // Rebinds visible rows, for example after items in the shared list change their favourite or
    // premium state.
    notifyDataSetChanged();
  }
}
