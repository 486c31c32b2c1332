/*
 * Feeds a list view with recipe rows from a list of FoodItem objects, using two row kinds: recipe
 * cards, and separator rows whose positions are recorded as they are appended through
 * addSeparatorItem. getView inflates a layout by row type once, caches the widget lookups in a
 * ViewHolder kept as the view's tag, then on every call binds text, asset images loaded with
 * Picasso, and the ingredient and dessert icons. The favourite icon toggles a row's fav value
 * between "like" and "dislike" and adds or removes the matching row in the favourites table
 * through DatabaseHandler. Rows whose premium state is "YES" show a lock overlay unless the
 * billing processor reports "breakfastrecipes" as purchased. Clicks record the row position in
 * SingeltonPattern before opening Main2Activity or a store page.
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

public class DesertAdapter extends BaseAdapter implements BillingProcessor.IBillingHandler{
	Context mContext;
	/**
	 * The caller's list, as given; addItem appends to that same list object.
	 */
	private ArrayList<FoodItem> listContact;
	private LayoutInflater mInflater;
	/**
	 * Indexes of separator rows in listContact, checked by getItemViewType; an index is stored
	 * when the item is appended, so it stays correct only while items are appended at the end.
	 */
	private TreeSet mSeparatorsSet = new TreeSet();
	BillingProcessor bp;
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;
	/**
	 * Equals 2, so the type ids 0 and 1 both fall in the range the list view expects and each type
	 * gets its own pool of recycled views.
	 */
	private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;
	public DesertAdapter()
	{}

	public DesertAdapter(Context context,ArrayList<FoodItem> results) {
		listContact = results;
		mInflater = LayoutInflater.from(context);
		mContext =context ;
		// This adapter is the billing handler; when billing is ready, onBillingInitialized loads
		// owned purchases, which isPurchased then consults on each bind and click.
		bp = new BillingProcessor(mContext, "YOUR_LICENSE_KEY",this);
	}

	public void  addItem(final FoodItem item) {
		listContact.add(item);
		notifyDataSetChanged();
	}

	public void addSeparatorItem(final FoodItem item) {
		// The new item's index is size minus one: with 3 items already present, the separator
		// lands at index 3.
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
	public long getItemId(final int position) {
		// The row id is simply the position.
		return position;
	}

    /**
     * One flag for the whole adapter: a click on any row ignores clicks on every row for 500 ms.
     */
    private boolean clicked;
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		// Check if there is a view to use
		if (convertView == null) {
			holder = new ViewHolder();
			// The layout is chosen only when inflating; a recycled view comes from the pool of the
			// same type, so its holder matches.
			final int type = getItemViewType(position);
			System.out.println("getView " + position + " " + convertView + " type = " + type);
			switch (type) {
				case TYPE_ITEM:
					// If view is null then add Inflater to inflate it
					convertView = mInflater.inflate(R.layout.cardview, null);
					
					// Now add the data to the view
					holder.ingredient = convertView.findViewById(R.id.ingredientvalue);
					holder.mealtype = convertView.findViewById(R.id.mealtypevalue);
					holder.foodtype = convertView.findViewById(R.id.foodtypevalue);
					holder.recipeImage = convertView.findViewById(R.id.recipieimage);
					holder.recipiename= convertView.findViewById(R.id.titletext);
					holder.addfav= convertView.findViewById(R.id.add_fav);
					holder.cal = convertView.findViewById(R.id.cal);
					holder.typemmeal = convertView.findViewById(R.id.type_of_meal);
					holder.ingredienttype = convertView.findViewById(R.id.type_of_ing);
					holder.lockBack = convertView.findViewById(R.id.lockback);

					break;

				case TYPE_SEPARATOR:
					// The separator layout looks up no widgets, so its holder fields stay null and
					// only TYPE_ITEM rows touch them below.
					convertView = mInflater.inflate(R.layout.list_fruit, null);
					break;
			}

			convertView.setTag(holder);
		} else {
			// If there is, use it instead
			holder = (ViewHolder) convertView.getTag();
		}

		// Binding runs for new and recycled views alike, because a recycled view still shows the
		// previous row's data.
		switch (getItemViewType(position)) {
			case TYPE_ITEM:
				// Now add the data to the view
				holder.ingredient.setText(listContact.get(position).getIngredientType().toString());
				holder.mealtype.setText(listContact.get(position).getMealType().toString());
				holder.foodtype.setText(listContact.get(position).getFoodType().toString());
				holder.recipiename.setText(listContact.get(position).getRecipename().toString());
				// The icon file name comes from the fav value, e.g. "like" loads like.png; the
				// recipe photo is the recipe name plus ".jpg".
				Picasso.with(mContext).load("file:///android_asset/southeren/"+listContact.get(position).getFav()+".png").into(holder.addfav);
				holder.recipeImage.setScaleType(ImageView.ScaleType.FIT_XY);
				Picasso.with(mContext).load("file:///android_asset/southeren/"+listContact.get(position).getRecipename()+".jpg").into(holder.recipeImage);



				String ingType = listContact.get(position).ingredientType;
				// An unlisted ingredient type clears the icon.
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
				// Only dessert rows show this icon; other rows show none.
				if (listContact.get(position).foodType.contains("Dessert")){
				holder.ingredienttype.setImageResource(R.drawable.dessert);
				} else {
				holder.ingredienttype.setImageDrawable(null);
				}
				String cal = listContact.get(position).getCaloriesBudget();
				holder.cal.setText(cal);
		// Reattached on each bind so the listener uses this row's position and holder.
		holder.addfav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatabaseHandler db = new DatabaseHandler(mContext);

				Log.d("Insert: ", "Inserting ..");

				FoodItem fo = listContact.get(position);
				favouriteobject fav_rec = new favouriteobject();
				fav_rec.setRecipeName(fo.getRecipename());
				// If fav is "like": show dislike.png, insert a favourite, and set fav to
				// "dislike". If fav is "dislike": do the reverse and delete the stored favourites.
				// Any other value does nothing.
				if (fo.getFav().equals("like")){

					Picasso.with(mContext).load("file:///android_asset/southeren/dislike.png").into(holder.addfav);
					db.addFavourite(fav_rec);
					fo.setFav("dislike");


				}
				else if (fo.getFav().equals("dislike")){

					Picasso.with(mContext).load("file:///android_asset/southeren/like.png").into(holder.addfav);
					fo.setFav("like");
					// Names are compared lowercased in the default locale, and every match is
					// deleted, so repeated inserts of one recipe are all removed.
					ArrayList <favouriteobject> favlist = db.getAllFavourite();
					for (int i =0 ; i<favlist.size();i++){

						if (favlist.get(i).getRecipeName().toLowerCase(Locale.getDefault()).contentEquals(fo.getRecipename().toLowerCase(Locale.getDefault()))){
							db.deleteFavourite(favlist.get(i));
						}
					}

				}

				Log.d("Reading: ", "Reading all contacts..");

			}
		});
		// Sets the lock for "YES" (shown unless purchased) and for "NO" (hidden). Any other value
		// leaves the visibility from the previous bind.
		if (listContact.get(position).getPremState().toString().equalsIgnoreCase("YES")){
			if (bp.isPurchased("breakfastrecipes")){

				holder.lockBack.setVisibility(View.GONE);
			}
			else if(!bp.isPurchased("breakfastrecipes")) {

				holder.lockBack.setVisibility(View.VISIBLE);
			}

		}
		else if  (listContact.get(position).getPremState().toString().equalsIgnoreCase("NO")) {
			holder.lockBack.setVisibility(View.GONE);
			Log.d("purchase Status", "failed");
		}
				break;

		}

		// A separator click records its position and opens a store page through an ACTION_VIEW
		// intent.
		if (getItemViewType(position) == TYPE_SEPARATOR) {


	convertView.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			SingeltonPattern sPattern =SingeltonPattern.getInstance();
			sPattern.setScrollPosition(position);
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.garrorex.apps.airfryer")));
		}
	});
		} else {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!clicked) {
						clicked = true;
						// Ignore further clicks for a short moment
						v.postDelayed(new Runnable() {
							@Override
							public void run() {
								clicked = false;
							}
						}, 500);
						SingeltonPattern sPattern = SingeltonPattern.getInstance();
						sPattern.setScrollPosition(position);
						// "prim" is "YES" only for a premium row that has not been bought. The
						// FoodItem travels as an intent extra.
						if (listContact.get(position).getPremState().toString().equalsIgnoreCase("YES") && bp.isPurchased("breakfastrecipes") == false) {

							FoodItem foodobject = listContact.get(position);
							Intent intent = new Intent(mContext, Main2Activity.class);
							intent.putExtra("recipie", foodobject);
							intent.putExtra("prim", "YES");
							mContext.startActivity(intent);

						} else {
							FoodItem foodobject = listContact.get(position);
							Intent intent = new Intent(mContext, Main2Activity.class);
							intent.putExtra("recipie", foodobject);
							intent.putExtra("prim", "NO");
							mContext.startActivity(intent);

						}
					}
				}
			});
		}
		return convertView;
	}


	/**
	 * Purchase, restore and error callbacks do nothing; a new purchase shows up only through
	 * isPurchased on a later bind or click.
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
		// Loads owned purchases once billing is ready; before then, isPurchased may report false.
		bp.loadOwnedPurchasesFromGoogle();
	}

	/**
	 * Caches the views found at inflation so binding skips findViewById; foodName is never
	 * assigned here.
	 */
	private class ViewHolder {
		ImageView recipeImage;
		ImageView foodName;
		TextView recipiename;
		TextView ingredient;
		TextView mealtype;
		TextView foodtype;
		ImageView addfav;
		TextView cal;
		ImageView typemmeal;
		ImageView ingredienttype;
		ImageView lockBack;
	}
	/**
	 * Refreshes the list after callers change the list they passed in, which this adapter shares.
	 */
	public void updateList() {
		notifyDataSetChanged();
	}
}
