// Stand-in for Google Mobile Ads' AdView: no ad service runs here, so no ad ever fills it.
// It is a plain View that layouts can inflate, with only the members MainActivity calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        // No ad server: the request goes nowhere and the view stays empty
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
