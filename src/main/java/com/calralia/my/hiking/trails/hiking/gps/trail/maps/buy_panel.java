/*
 * Sells ad removal. Each button starts a store purchase for one product id. Only
 * onProductPurchased, called by the billing client when the store reports success, writes the
 * "ads" prefs and the static Tabs.buy before closing the screen. Errors and cancellations reach
 * the empty callbacks and change nothing.
 */
package com.calralia.my.hiking.trails.hiking.gps.trail.maps;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

/**
 * "Remove Ads": one month, six months or forever, bought through the store's billing client. Only a
 * completed purchase is stored, in the "ads" prefs that view_splash.check_InApp reads.
 */
public class buy_panel extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    /**
     * Product ids sent to the store; onProductPurchased compares against them to pick the stored
     * duration.
     */
    static final String MONTH = "remove_ads_month";
    static final String SIX_MONTHS = "remove_ads_six_months";
    static final String FOREVER = "remove_ads_forever";
    BillingProcessor bp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_panel);
        setTitle("Remove Ads");
        // No licence key is made here; the store itself confirms each purchase.
        bp = new BillingProcessor(this, null, this);
        findViewById(R.id.month).setOnClickListener(v -> bp.purchase(this, MONTH));
        findViewById(R.id.six_months).setOnClickListener(v -> bp.purchase(this, SIX_MONTHS));
        findViewById(R.id.forever).setOnClickListener(v -> bp.purchase(this, FOREVER));
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        SharedPreferences.Editor editor = getSharedPreferences("ads", Context.MODE_PRIVATE).edit();
        editor.putBoolean("buy", true);
        editor.putLong("Ad_time", System.currentTimeMillis());
        // Example: FOREVER stores forever=true with duration 0, while MONTH stores 30 and
        // SIX_MONTHS stores 6, both with forever=false.
        editor.putBoolean("forever", FOREVER.equals(productId));
        // check_InApp reads a duration of 6 as 180 days.
        editor.putInt("duration", MONTH.equals(productId) ? 30 : SIX_MONTHS.equals(productId) ? 6 : 0);
        editor.commit();
        // Also set in memory, so screens already running see the purchase without rereading the
        // prefs.
        Tabs.buy = true;
        finish();
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }

    @Override
    public void onBillingInitialized() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The purchase flow returns through this activity's result. The billing client takes the
        // results it owns, and the rest go to the superclass.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the billing client before the activity goes.
        bp.release();
        super.onDestroy();
    }
}
