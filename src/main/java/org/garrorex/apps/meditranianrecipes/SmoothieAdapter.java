/*
 * Adds nothing to DinnerAdapter: the smoothie page gets the same binding, separators and billing
 * under its own type name.
 */
package org.garrorex.apps.meditranianrecipes;

import android.content.Context;

import java.util.ArrayList;

/**
 * Lists the smoothie recipes, with the separator rows that Smoothie interleaves, as DinnerAdapter
 * lists the puddings.
 */
public class SmoothieAdapter extends DinnerAdapter {

    /**
     * Runs DinnerAdapter's no-argument constructor, which leaves every field unset.
     */
    public SmoothieAdapter() {
    }

    public SmoothieAdapter(Context context, ArrayList<FoodItem> results) {
        super(context, results);
    }
}
