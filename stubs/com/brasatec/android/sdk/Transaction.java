/* Stand-in for the deltaDNA-style analytics SDK (outside service): a purchase event. */
package com.brasatec.android.sdk;

/**
 * Stores the fixed event name "transaction" and every constructor and setter value as event
 * parameters.
 */
public class Transaction extends Event<Transaction> {
    public Transaction(String name, String type, Product productsReceived, Product productsSpent) {
        super("transaction");
        putParam("transactionName", name);
        putParam("transactionType", type);
        putParam("productsReceived", productsReceived);
        putParam("productsSpent", productsSpent);
    }

    public Transaction setId(String id) {
        return putParam("transactionID", id);
    }

    public Transaction setProductId(String productId) {
        return putParam("productID", productId);
    }

    public Transaction setServer(String server) {
        return putParam("transactionServer", server);
    }
}
