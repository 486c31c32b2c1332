/*
 * A plain serializable holder for one recipe's text fields, filled through setters and read by the
 * adapters and the detail screen. Being Serializable lets a whole item travel as an Intent extra.
 * fav is the only field with a default value, and the only one the list changes after loading.
 */
package org.garrorex.apps.meditranianrecipes;

import java.io.Serializable;

/**
 * One recipe of the raw recipe file. It travels to Main2Activity as the "recipie" extra.
 */
public class FoodItem implements Serializable {
    String recipename;
    String ingredients;
    /**
     * The detail screen shows this array joined one entry per line. The ingredients string has a
     * setter but no getter.
     */
    String[] ingredientsArray;
    String method;
    /**
     * Fields are package-private, and DinnerAdapter reads ingredientType and foodType directly
     * rather than through their getters.
     */
    String ingredientType;
    String mealType;
    String foodType;
    String servings;
    String caloriesBudget;
    String nutriInfo;
    /**
     * "YES" in any case marks the recipe premium for isLocked. Main2Activity never reads it and
     * sees only the derived "prim" extra.
     */
    String premState;
    /**
     * Names the favourite icon asset: "like" is not a favourite, "dislike" is one.
     */
    String fav = "like";

    public String getRecipename() {
        return recipename;
    }

    public void setRecipename(String recipename) {
        this.recipename = recipename;
    }

    public void setIngredients(String ingredients) {
        this.ingredients = ingredients;
    }

    public String[] getIngredientsArray() {
        return ingredientsArray;
    }

    public void setIngredientsArray(String[] ingredientsArray) {
        this.ingredientsArray = ingredientsArray;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getIngredientType() {
        return ingredientType;
    }

    public void setIngredientType(String ingredientType) {
        this.ingredientType = ingredientType;
    }

    public String getMealType() {
        return mealType;
    }

    public void setMealType(String mealType) {
        this.mealType = mealType;
    }

    public String getFoodType() {
        return foodType;
    }

    public void setFoodType(String foodType) {
        this.foodType = foodType;
    }

    public String getServings() {
        return servings;
    }

    public void setServings(String servings) {
        this.servings = servings;
    }

    public String getCaloriesBudget() {
        return caloriesBudget;
    }

    public void setCaloriesBudget(String caloriesBudget) {
        this.caloriesBudget = caloriesBudget;
    }

    public String getNutriInfo() {
        return nutriInfo;
    }

    public void setNutriInfo(String nutriInfo) {
        this.nutriInfo = nutriInfo;
    }

    public String getPremState() {
        return premState;
    }

    public void setPremState(String premState) {
        this.premState = premState;
    }

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }
}
