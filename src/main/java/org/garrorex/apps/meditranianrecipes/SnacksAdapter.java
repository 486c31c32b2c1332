/*
 * Adds only the list constructor to DinnerAdapter. Nothing adds separator positions to it in the
 * shown code, so its rows render as cards.
 */
package org.garrorex.apps.meditranianrecipes;

import android.content.Context;

import java.util.ArrayList;

/**
 * Lists recipes as cards with no separator rows; setadapter() of DinnerFragment and Smoothie
 * binds it.
 */
public class SnacksAdapter extends DinnerAdapter {

    public SnacksAdapter(Context context, ArrayList<FoodItem> results) {
        super(context, results);
    }
}
