/*
 * Displays one recipe passed in the launching Intent. Title, photo, servings, calories and
 * nutrition always show, while ingredients and method show only when the caller marked the recipe
 * unlocked. The lock decision is made by the adapter that started the screen, through the "prim"
 * extra, and is not checked again here.
 */
package org.garrorex.apps.meditranianrecipes;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Shows one recipe, the "recipie" extra. When "prim" is "YES" (premium and not owned) the
 * ingredients and the method stay hidden and the lock shows in their place.
 */
public class Main2Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // The recipe arrives as a whole serialized FoodItem under the "recipie" key.
        FoodItem food = (FoodItem) getIntent().getSerializableExtra("recipie");

        ((TextView) findViewById(R.id.titletext)).setText(food.getRecipename());
        // Uses the same asset path as the card photo, so the detail screen shows the same image.
        Picasso.with(this).load("file:///android_asset/southeren/" + food.getRecipename() + ".jpg").into((ImageView) findViewById(R.id.recipieimage));
        ((TextView) findViewById(R.id.servings)).setText(food.getServings());
        ((TextView) findViewById(R.id.cal)).setText(food.getCaloriesBudget());
        ((TextView) findViewById(R.id.nutri)).setText(food.getNutriInfo());

        // Only the exact value "YES" hides the recipe body. Any other string shows it in full.
        if (getIntent().getStringExtra("prim").equals("YES")) {
            findViewById(R.id.ingredients).setVisibility(View.GONE);
            findViewById(R.id.method).setVisibility(View.GONE);
            findViewById(R.id.lockback).setVisibility(View.VISIBLE);
        } else {
            ((TextView) findViewById(R.id.ingredients)).setText(TextUtils.join("\n", food.getIngredientsArray()));
            ((TextView) findViewById(R.id.method)).setText(food.getMethod());
        }
    }
}
