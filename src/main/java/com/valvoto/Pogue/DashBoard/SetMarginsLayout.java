package com.valvoto.Pogue.DashBoard;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

public class SetMarginsLayout {
    private final Activity activity;

    public SetMarginsLayout(Activity activity) {
        this.activity = activity;
    }

    /**
     * Gives the last row's card a bottom margin of dp, and every other row's card none.
     */
    public void marginsLayout_LastItem(int position, int last, CardView cardView, int dp) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
        params.bottomMargin = position == last ? Math.round(dp * activity.getResources().getDisplayMetrics().density) : 0;
        cardView.setLayoutParams(params);
    }
}
