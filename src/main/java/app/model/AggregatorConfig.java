/*
 * Holds one configuration record with its identity, serving and weight data, pricing and a list of
 * AggregatorUnit entries. Every field is public and final and is set once in the constructor;
 * getters cover only some of the fields.
 */
package app.model;

import java.util.List;

public class AggregatorConfig {

    public final String id;
    public final String label;
    public final String code;
    public final int servings;
    public final double weight;
    /**
     * Rating and discount are boxed Double values, so unlike the primitive fields they may be
     * null.
     */
    public final Double rating;
    public final double price;
    public final Double discount;
    public final List<AggregatorUnit> ingredients;
    public final boolean active;


    public AggregatorConfig(String id, String label, String code, int servings, double weight, Double rating, double price, Double discount, List<AggregatorUnit> ingredients, boolean active) {
        this.id = id;
        this.label = label;
        this.code = code;
        this.servings = servings;
        this.weight = weight;
        this.rating = rating;
        this.price = price;
        this.discount = discount;
        // The list reference is stored as passed, so later changes the caller makes to that list
        // show through here.
        this.ingredients = ingredients;
        this.active = active;

    }

    public String getCode() {
        return code;
    }

    public List<AggregatorUnit> getIngredients() {
        return ingredients;
    }

    public String getId() {
        return id;
    }

    public double getPrice() {
        return price;
    }

    public Double getDiscount() {
        return discount;
    }

    public int getServings() {
        return servings;
    }
}
