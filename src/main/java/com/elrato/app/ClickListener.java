package com.elrato.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import e.c.b.a.a.h_2;
import e.c.b.a.e.a.ae;
import app.handlers.ViewIds;

import f.h.b.d_2;

public final class ClickListener implements View.OnClickListener {
    public final int position;
    public final Object target;

    public ClickListener(int position, Object obj) {
        this.position = position;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.position;
        if (i == 0) {
            Activity activity = (HomeActivity) this.target;
            activity.startActivity(new Intent(activity, ProfileActivity.class));
            return;
        }
        if (i == 1) {
            h_2 ad = ((HomeActivity) this.target).interstitialAd;
            if (ad == null) {
                d_2.b("mInterstitialAdDaily");
                throw null;
            }
            if (ad.a.b()) {
                h_2 loadedAd = ((HomeActivity) this.target).interstitialAd;
                if (loadedAd != null) {
                    loadedAd.a.c();
                    return;
                } else {
                    d_2.b("mInterstitialAdDaily");
                    throw null;
                }
            }
            return;
        }
        if (i == 2) {
            if (((ae) HomeActivity.getShortRewardAd((HomeActivity) this.target)).a()) {
                ((ae) HomeActivity.getShortRewardAd((HomeActivity) this.target)).b();
                return;
            } else {
                ProgressBar progressBar = (ProgressBar) ((HomeActivity) this.target).findCachedView(ViewIds.pbShort);
                d_2.a(progressBar, "pbShort");
                progressBar.setVisibility(View.VISIBLE);
                return;
            }
        }
        if (i == 3) {
            if (((ae) HomeActivity.getMediumRewardAd((HomeActivity) this.target)).a()) {
                ((ae) HomeActivity.getMediumRewardAd((HomeActivity) this.target)).b();
                return;
            } else {
                ProgressBar progressBar2 = (ProgressBar) ((HomeActivity) this.target).findCachedView(ViewIds.pbMedium);
                d_2.a(progressBar2, "pbMedium");
                progressBar2.setVisibility(View.VISIBLE);
                return;
            }
        }
        if (i != 4) {
            throw null;
        }
        if (((ae) HomeActivity.getLongRewardAd((HomeActivity) this.target)).a()) {
            ((ae) HomeActivity.getLongRewardAd((HomeActivity) this.target)).b();
        } else {
            ProgressBar progressBar3 = (ProgressBar) ((HomeActivity) this.target).findCachedView(ViewIds.pbLong);
            d_2.a(progressBar3, "pbLong");
            progressBar3.setVisibility(View.VISIBLE);
        }
    }
}
