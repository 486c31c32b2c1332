/*
 * A lazily created, process-wide holder through which pages and adapters share parsed recipe lists
 * and the last tapped list position without passing references. getInstance creates the instance
 * on its first call and returns the same one after that. The check and the creation use no
 * locking.
 */
package org.garrorex.apps.meditranianrecipes;

import java.util.ArrayList;

/**
 * One shared holder for the parsed recipe lists and the list position the last tapped row stored.
 */
public class SingeltonPattern {
    private static SingeltonPattern instance;
    private ArrayList<FoodItem> foodItems;
    /**
     * breadItems has a setter but no getter.
     */
    private ArrayList<FoodItem> breadItems;
    private ArrayList<FoodItem> dinnerItems;
    private ArrayList<FoodItem> smoothieItems;
    /**
     * Set by DinnerAdapter on a card or separator tap, and 0 until then. A single value serves
     * every page, so the last tap on any list overwrites it.
     */
    private int scrollPosition;

    public static SingeltonPattern getInstance() {
        if (instance == null) {
            instance = new SingeltonPattern();
        }
        return instance;
    }

    public ArrayList<FoodItem> getFoodItems() {
        return foodItems;
    }

    public void setFoodItems(ArrayList<FoodItem> foodItems) {
        this.foodItems = foodItems;
    }

    public void setBreadItems(ArrayList<FoodItem> breadItems) {
        this.breadItems = breadItems;
    }

    public ArrayList<FoodItem> getDinnerItems() {
        return dinnerItems;
    }

    public void setDinnerItems(ArrayList<FoodItem> dinnerItems) {
        this.dinnerItems = dinnerItems;
    }

    public ArrayList<FoodItem> getSmoothieItems() {
        return smoothieItems;
    }

    public void setSmoothieItems(ArrayList<FoodItem> smoothieItems) {
        this.smoothieItems = smoothieItems;
    }

    public int getScrollPosition() {
        return scrollPosition;
    }

    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }
}
