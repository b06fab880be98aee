package com.caldetec.wordcross;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.doodlemobile.gamecenter.billing.Goods;
import com.doodlemobile.gamecenter.billing.util.IabHelper;
import com.doodlemobile.gamecenter.billing.util.IabResult;
import com.doodlemobile.gamecenter.billing.util.Inventory;
import com.doodlemobile.gamecenter.billing.util.Purchase;
import com.caldetec.RuntimeData;
import com.caldetec.managers.PlatformManager;

import java.util.ArrayList;
import java.util.List;

public class DDNAStore {
	Activity activity;
	
    // The helper object
    IabHelper billingHelper;
    private boolean setupSuccessful = false;
    private boolean debugLogging = true;

	
    // handler that starts buying the goods at index msg.what
    final private Handler billingHandler;
    private final Goods[] goodsList;

	
    /**
     * The listener will be called when a product is about to be consumed, so here you can collect
     * information of products that are not consumed yet.
     * */
    public static interface InAppBillingStartConsumeListener {
    	public void onInAppBillingStartConsume(IabHelper helper, Purchase purchase, IabHelper.OnConsumeFinishedListener listener);
    }
    
    public static InAppBillingStartConsumeListener inappbillingStartListener;
    /**
     * Static, so one listener is shared by every DDNAStore instance. It is handed consumeListener,
     * which credits the goods once consumption finishes.
     */
    public static void setInAppBillingStartConsumeListener(InAppBillingStartConsumeListener listener){
    	inappbillingStartListener = listener;
	}
    
    public Handler getBillingHandler() {
		return billingHandler;
	}

    public DDNAStore(String publicKey, Goods... goods) {
    	this.publicKey = publicKey;
        // Cloned so later changes to the caller's array cannot shift the indices the handler uses.
        goodsList = goods.clone();
        // Handler() with no Looper binds to the constructing thread's looper, so the constructor
        // must run on a thread that has one.
        billingHandler = new Handler() {
        	@Override
			public void handleMessage(Message msg) {
				// msg.what is used directly as an index into goodsList, so it must lie in
				// 0..goodsList.length-1 or the lookup throws on the handler's thread.
				int goodsOrdinal = msg.what;
				DDNAStore.this.buy(goodsList[goodsOrdinal]);
			}
        };
    }
    
    public void setDebugLogging(boolean enable) {
    	this.debugLogging = enable;
    }

    public void onCreate(Activity activity) {
        // load purchase state
        this.activity = activity;
        // This is the same "store" file and "has-purchased" key the purchase listener writes, and
        // it defaults to false on first run.
        SharedPreferences prefs = activity.getSharedPreferences("store", Context.MODE_PRIVATE);
        purchased = prefs.getBoolean("has-purchased", false);

        // Create the helper, passing it our context and the public key to verify signatures with
        Log.d("DoodleStore", "Creating IAB helper.");
        billingHelper = new IabHelper(activity, publicKey);

        // enable debug logging (for a production application, you should set this to false).
        billingHelper.enableDebugLogging(debugLogging);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d("DoodleStore", "Starting setup.");
        try {
        billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d("DoodleStore", "Setup finished.");
                
                if (!result.isSuccess()) {
                    return;
                }               
                // Have we been disposed of in the meantime? If so, quit.
                if (billingHelper == null) {
                	return;
                }
                // This is the only place the flag is set. A failed setup leaves buy() refusing and
                // inAppBillingSupported() false for the life of this instance.
                setupSuccessful = true;
                
                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d("DoodleStore", "Setup successful. Querying inventory.");
                try {
                	billingHelper.queryInventoryAsync(queryInventoryListener);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
            }
        });
        } catch (IllegalStateException e) {
			e.printStackTrace();
		}
    }

    IabHelper.QueryInventoryFinishedListener queryInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d("DoodleStore", "Query inventory finished.");
        	// Have we been disposed of in the meantime? If so, quit.
            if (billingHelper == null) {
            	return;
            }
            // Is it a failure?
            if (result.isFailure()) {
                Log.d("DoodleStore", "Failed to DBGet inventory: " + result);
            	// A failure with response code 6 that still returns an inventory falls through and
            	// is used as if the query had succeeded. Any other failure, or code 6 with no
            	// inventory, stops here.
            	if (result.getResponse() == 6){
                	Log.d("DoodleStore", "DBGet inventory code 6, we should add money");
                	if (inventory == null){
                    	Log.d("DoodleStore", "but inventory is null");
                    	return;
                	}
            	}else{
            		return;
            	}
            }
            Log.d("DoodleStore", "Query inventory was successful.");
            DDNAStore.this.inventory = inventory;
            if (inappbillingStartListener != null){
            	// hand each known product's purchase to the listener
            	for (Goods goods :goodsList) {
            		// The listener is called once for every goods entry, whether or not the
            		// inventory holds a purchase for that sku, and receives whatever getPurchase
            		// returns.
            		Purchase purchase = inventory.getPurchase(goods.getSku());
            		inappbillingStartListener.onInAppBillingStartConsume(billingHelper, purchase, consumeListener);
            	}
            }
        }
    };

    public void buy (Goods goods) {
    	if (!setupSuccessful) {
    		reportError("Not support, sorry!");
    	} else {
    		Log.d("DoodleStore", "Buy start.");
    		// The sku doubles as the developer payload. verifyDeveloperPayload later accepts a
    		// purchase only if its payload matches some sku in goodsList, ignoring case.
    		String payload = goods.getSku();
    		try {
    			billingHelper.launchPurchaseFlow(activity, goods.getSku(), RC_REQUEST, purchaseListener, payload);
    		} catch (IllegalStateException e) {
    			e.printStackTrace();
    		}
    	}
    }

    // request code for the purchase flow
    static final int RC_REQUEST = 10001;

    public boolean onActivityResult (int requestCode, int resultCode, Intent data) {
        Log.d("DoodleStore", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Other request codes return false so the caller can route them elsewhere.
        if (requestCode != RC_REQUEST) {
            return false;
        }

        if (billingHelper == null) {
        	return true;
        } else if (data == null && requestCode == RC_REQUEST){
       		// if data is null, query the inventory to pick up unconsumed purchases.
        	try {
        		billingHelper.queryInventoryAsync(queryInventoryListener);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
        	return true;
        }
        // Returns false when the helper does not handle the result.
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
        	return false;
        } else {
            Log.d("DoodleStore", "onActivityResult handled by IABUtil.");
        }
        return true;
    }


    /** Verifies the developer payload of a purchase. */
    boolean verifyDeveloperPayload(Purchase p) {
        for (Goods goods : goodsList) {
        	if (goods.getSku().equalsIgnoreCase(p.getDeveloperPayload())) {
        		return true;
        	}
        }
        return false;
    }

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d("DoodleStore", "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (billingHelper == null){ 
				return;
            }
			
            // This runs before the failure and payload checks, so failed and unverified results
            // are passed to transaction too. The first argument is "true" or "false" depending on
            // whether the sku contains "double".
            if ( purchase != null ){
            	String gameSku = purchase.getSku();
            	if ( gameSku != null ){
            		PlatformManager.instance.transaction(String.valueOf(gameSku.contains("double")), MainActivity.getCountry(),  purchase.getSku(), result.getResponse(), purchase.getOrderId(), purchase.getOrderId(), "PURCHASE", purchase.getOriginalJson(), purchase.getSignature(), RuntimeData.instance.popupUniqueId, RuntimeData.instance.purchaseChanel);
            	}
            }
            
            if (result.isFailure()) {
                Log.d("DoodleStore", "Error purchasing: " + result);
                return;
            }

            if (!verifyDeveloperPayload(purchase)) {
                Log.d("DoodleStore", "Error purchasing. Authenticity verification failed.");
                return;
            }

            Log.d("DoodleStore", "Purchase successful.");
            DDNAStore.this.showToast("Thank you!");
            // One flag covers every good. commit() writes it synchronously.
            purchased = true;
            // save purchase state
            SharedPreferences prefs = DDNAStore.this.activity.getSharedPreferences("store", Context.MODE_PRIVATE);
            prefs.edit().putBoolean("has-purchased", purchased).commit();
            // Consumption is left to the listener. With none set, nothing is consumed here and the
            // goods are not credited from this path.
            if (inappbillingStartListener != null){
            	inappbillingStartListener.onInAppBillingStartConsume(billingHelper, purchase, consumeListener);
            }
        }
    };
    private boolean purchased = false;
    IabHelper.OnConsumeFinishedListener consumeListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d("DoodleStore", "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (billingHelper == null) {
            	return;
            }
            if (result.isSuccess()) {
                // Every goods entry with a matching sku is credited, so a duplicated sku would be
                // credited once per entry.
                for (Goods goods :goodsList) {
                	if (purchase.getSku().equals(goods.getSku())) {
                		goods.onPurchaseSuccess(purchase);
                    }
                }                
            } else if(result.getResponse() == 6){
            	Log.d("DoodleStore", "while consuming result code is 6, we should add money, but check orderId first");
            	if (purchase.getOrderId() != null){
            		Log.d("DoodleStore", "orderId check success, add money now");
                    for (Goods goods :goodsList) {
                    	if (purchase.getSku().equals(goods.getSku())) {
                    			goods.onPurchaseSuccess(purchase);
                    	}
                    }           	
            	}
            	
            }
            else {
                Log.d("DoodleStore", "Error while consuming: " + result);
            }
            Log.d("DoodleStore", "End consumption flow.");
        }
    };

    public void onDestroy () {
        Log.d("DoodleStore", "Destroying helper.");
        if (billingHelper != null) {
            billingHelper.dispose();
            // Nulling the helper is what the callbacks' null checks look for.
            billingHelper = null;
        }
    }

    public boolean inAppBillingSupported() {
    	return setupSuccessful;
    }
    
	public boolean hasPurchased () {
		return purchased;
	}    

    // what the user owns and what the store lists, from the last inventory query
    Inventory inventory;

    /**
     * Skus of the goods the last inventory query listed, so they can be offered now.
     * */
    public List<String> getAvailableOffers() {
        // The list stays empty until an inventory query has delivered an inventory.
        List<String> offers = new ArrayList<String>();
        for (Goods goods : goodsList) {
            if (inventory != null && inventory.hasDetails(goods.getSku())) {
                offers.add(goods.getSku());
            }
        }
        return offers;
    }

	/**
	 * Logs an error and shows it on screen
	 * */
    void reportError (String errorMsg) {
        Log.e("DoodleStore", "**** TrivialDrive Error: " + errorMsg);
        showToast(errorMsg);
    }


	/**
	 * show a toast to user
	 * */
    void showToast (String text) {
    	// Toast failures are caught so that reporting an error never throws.
    	try {
    		if (activity != null) {
    			Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    String publicKey;

}
