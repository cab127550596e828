// Stand-in for Audience Network (an ad service that can't run here): a banner is a plain view that shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public void setAdListener(AbstractAdListener listener) {
    }

    public void loadAd() {
    }
}
