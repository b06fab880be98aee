/*
 * Holds one named quantity with its unit, set once in the constructor; the getters expose name and
 * amount but not unit.
 */
package app.model;

public class AggregatorUnit {
    public final String name;
    public final double amount;
    public final String unit;

    public AggregatorUnit(String name, double amount, String unit) {
        this.name = name;
        this.amount = amount;
        this.unit = unit;

    }

    public String getName() {
        return name;
    }
    public double getAmount(){
        return amount;
    }
}
