/*
 * Public entry points for the host app. Both calls first store the Params in Preferences. One then
 * builds the intent for the offer wall screen. The other starts an asynchronous offers load whose
 * callback chain begins with an IP lookup. Params is made through its Builder, which takes the app
 * key up front, and it travels between components as a Parcelable.
 */
package org.welnodex;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Entry point for the host app: the offer wall screen and the offers list.
 */
public class WelnoDex {

    public static Intent getOffersIntent(Context context, Params params) {
        // Stored as well as put in the intent, so code that reads Preferences rather than the
        // intent sees the same values.
        Preferences.saveParams(context, params);
        return OffersActivity.createIntent(context, params);
    }

    /**
     * May be called from any thread; the listener is called on the main thread. The device IP is
     * looked up first, then the offers are requested with it.
     */
    public static void loadOffers(Context context, Params params, OnOffersLoadListener listener) {
        Preferences.saveParams(context, params);
        // Returns at once; the IP reply goes to IpInfoResponseCallback, which is given the context
        // and listener for the offers request that follows.
        ApiClient.getInstance(context).getStatsApi().getIpInfo()
                .enqueue(new IpInfoResponseCallback(context, listener));
    }

    /**
     * The constructor is private, so instances come only from Builder or CREATOR. Any field the
     * caller never sets stays null, and a null is written and read back as null.
     */
    public static class Params implements Parcelable {

        private String appKey;
        private String customParam;
        private String offerWallTitle;
        private String openOfferPackageName;
        private String admobInterstitialId;

        private Params() {
        }

        public String getAppKey() {
            return appKey;
        }

        public String getCustomParam() {
            return customParam;
        }

        public String getOfferWallTitle() {
            return offerWallTitle;
        }

        public String getOpenOfferPackageName() {
            return openOfferPackageName;
        }

        public String getAdmobInterstitialId() {
            return admobInterstitialId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in createFromParcel. Swapping two lines
            // would hand each value to the wrong field on the other side.
            dest.writeString(appKey);
            dest.writeString(customParam);
            dest.writeString(offerWallTitle);
            dest.writeString(openOfferPackageName);
            dest.writeString(admobInterstitialId);
        }

        public static final Creator<Params> CREATOR = new Creator<Params>() {
            @Override
            public Params createFromParcel(Parcel in) {
                Params params = new Params();
                params.appKey = in.readString();
                params.customParam = in.readString();
                params.offerWallTitle = in.readString();
                params.openOfferPackageName = in.readString();
                params.admobInterstitialId = in.readString();
                return params;
            }

            @Override
            public Params[] newArray(int size) {
                return new Params[size];
            }
        };

        /**
         * Each setter returns the builder, so calls can be chained after the constructor that
         * takes the app key.
         */
        public static class Builder {

            private Params params = new Params();

            public Builder(String appKey) {
                params.appKey = appKey;
            }

            public Builder setCustomParam(String customParam) {
                params.customParam = customParam;
                return this;
            }

            public Builder setOfferWallTitle(String offerWallTitle) {
                params.offerWallTitle = offerWallTitle;
                return this;
            }

            public Builder setOpenOfferPackageName(String openOfferPackageName) {
                params.openOfferPackageName = openOfferPackageName;
                return this;
            }

            public Builder setAdmobInterstitialId(String admobInterstitialId) {
                params.admobInterstitialId = admobInterstitialId;
                return this;
            }

            /**
             * Returns the builder's own instance rather than a copy, so setters called after
             * build() still change the Params already returned.
             */
            public Params build() {
                return params;
            }
        }
    }
}
