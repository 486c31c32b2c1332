package org.garrorex.apps.meditranianrecipes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite helper for two tables with the same layout: contacts holds shopping items and favourite00
 * holds favourite recipe names.
 */
public class DatabaseHandler extends SQLiteOpenHelper  {

	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "contactsManager";

	// Contacts table name
	private static final String TABLE_CONTACTS = "contacts";
	private static final String TABLE_FAVOURITE = "favourite00";

	// Contacts Table Columns names
	private static final String KEY_ID = "id";
	 private  static final String KEY_NAME = "recipename";
	 private  static final String KEY_INGREDIENT = "shopingingredient";
	
	Context cx;
	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		cx=context;
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
	// Both tables use the same three columns. id is INTEGER PRIMARY KEY, so SQLite assigns it when
	// an insert leaves it out.
	String CREATE_FAVOURITE_TABLE = "CREATE TABLE " + TABLE_FAVOURITE + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT," + KEY_INGREDIENT + " TEXT" + ")";
	db.execSQL(CREATE_FAVOURITE_TABLE);
		String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT," + KEY_INGREDIENT + " TEXT" + ")";
		db.execSQL(CREATE_CONTACTS_TABLE);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
		// Any version bump drops both tables, which erases every stored shopping item and
		// favourite before they are recreated empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE);
		// Create tables again
		onCreate(db);
	}

	/*
	 * All CRUD(Create, Read, Update, Delete) Operations
	 */

	// Adding new shopping item
	void addShoppingItem(ShoppingItem item) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_NAME, item.getShoppingItem());
		values.put(KEY_INGREDIENT, item.getRecipeRefrence());
		// Inserting Row
		db.insert(TABLE_CONTACTS, null, values);
		db.close(); // Closing database connection
	}

	/**
	 * Returns rows whose recipename equals recipeName exactly; SQLite's default text comparison is
	 * case-sensitive. Gives an empty list when nothing matches.
	 */
	public ArrayList<ShoppingItem> getShoppingItems(String recipeName){
		SQLiteDatabase db = getReadableDatabase();
		String[] COLUMNS = {KEY_ID,KEY_INGREDIENT,KEY_NAME};
		Cursor res =
				db.query(TABLE_CONTACTS, // a. table
						COLUMNS, // b. column names
						" recipename= ?", // c. selections
						new String[] { recipeName }, // d. selections args
						null, // e. group by
						null, // f. having
						null, // g. order by
						null); // h. limit

		ArrayList<ShoppingItem> sItemArray = new ArrayList<>();
		Log.d("counte1", Integer.toString(sItemArray.size()));
		if (res.moveToFirst()) {
			do {

				ShoppingItem nShoppingItem = new ShoppingItem();


				// Columns are looked up by name, so the order in COLUMNS does not matter here.
				nShoppingItem.set_id(res.getString(res.getColumnIndex(KEY_ID)));
				nShoppingItem.setShoppingItem(res.getString(res.getColumnIndex(KEY_NAME)));
				nShoppingItem.setRecipeRefrence(res.getString(res.getColumnIndex(KEY_INGREDIENT)));
				sItemArray.add(nShoppingItem);

			} while (res.moveToNext());
		}
		res.close();
		return sItemArray;
	}

	// Getting all shopping items
	public List<ShoppingItem> getAllShoppingItems() {
		List<ShoppingItem> shoppingList = new ArrayList<ShoppingItem>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS;

		 SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				ShoppingItem item = new ShoppingItem();
                // Positional reads rely on SELECT * returning columns in creation order: 0 id, 1
                // recipename, 2 shopingingredient.
                item.set_id(cursor.getString(0));
				item.setShoppingItem(cursor.getString(1));
				item.setRecipeRefrence(cursor.getString(2));
				// Adding item to list
				shoppingList.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();

		// return shopping list
		return shoppingList;
	}

	/**
	 * Only the name is written, and id comes from SQLite. Nothing checks for an existing row, so
	 * the same recipe can be stored twice.
	 */
	void addFavourite(favouriteobject favourite) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_NAME, favourite.getRecipeName());
		// Inserting Row
		db.insert(TABLE_FAVOURITE, null, values);
		db.close(); // Closing database connection
	}

	public void deleteFavourite(favouriteobject favourite) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Matches on id alone; the recipe name on the object plays no part.
		db.delete(TABLE_FAVOURITE, KEY_ID + " = ?", new String[] { String.valueOf(favourite.getId_fav()) });
		db.close();
	}
	// Updating single shopping item
	public int updateShoppingItem(ShoppingItem item) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_NAME, item.getShoppingItem());
		values.put(KEY_INGREDIENT, item.getRecipeRefrence());
		// Returns the number of rows changed, which is 0 when no row has that id.
		return db.update(TABLE_CONTACTS, values, KEY_ID + " = ?", new String[] {String.valueOf(item.get_id())});
	}

	// Deleting single shopping item
	public void deleteShoppingItem(ShoppingItem item) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_CONTACTS, KEY_ID + " = ?", new String[] { String.valueOf(item.get_id()) });
		db.close();
	}

	// Getting shopping items count
	public int getShoppingItemsCount() {
		String countQuery = "SELECT  * FROM " + TABLE_CONTACTS;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		// Counts by running a full select; an empty table gives 0.
		int count = cursor.getCount();
		cursor.close();
		// return count
		return count;
	}

	public ArrayList<favouriteobject> getAllFavourite() {
		ArrayList<favouriteobject> favouriteList = new ArrayList<favouriteobject>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_FAVOURITE;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				favouriteobject fav_obj = new favouriteobject();

				// Favourites read only id and name; addFavourite never fills shopingingredient.
				fav_obj.setId_fav(cursor.getString(0));
				fav_obj.setRecipeName(cursor.getString(1));

				// Adding favourite to list
				favouriteList.add(fav_obj);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// return favourite list
		return favouriteList;
	}
	 }
