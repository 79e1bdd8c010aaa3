/*
 * Holds one offer-wall offer as read with Gson and passed between components as a Parcelable. open
 * stamps the click time, starts install tracking with this offer and sends the user to the store
 * page. markInstalled later stamps the install time; both times are whole seconds since the epoch.
 * writeToParcel and CREATOR write and read the fields in the same order, with enums as their
 * names, so a parcelled copy keeps the timestamps set so far.
 */
package org.welnodex;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;

import com.google.gson.annotations.SerializedName;

import java.util.concurrent.TimeUnit;

/**
 * One offer of the offer wall, read from the server with Gson. Timestamps are in seconds; the
 * click and install times are set on the device.
 */
public class PromoteApp implements Parcelable {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("packagename")
    private String packageName;

    @SerializedName("instructions")
    private String instructions;

    @SerializedName("icon")
    private String icon;

    @SerializedName("points")
    private int points;

    @SerializedName("currency")
    private String currency;

    @SerializedName("reward_text")
    private String rewardText;

    @SerializedName("reward_detail")
    private String rewardDetail;

    @SerializedName("usage_type")
    private UsageType usageType;

    @SerializedName("install_type")
    private RankType installType;

    @SerializedName("expiration_timestamp")
    private long expirationTimestamp;

    /**
     * Not part of the JSON; stays 0 until open is called.
     */
    private long clickTimestamp;

    /**
     * Not part of the JSON; stays 0 until markInstalled is called.
     */
    private long installTimestamp;

    /**
     * Asks first, with the offer's instructions, then opens it.
     */
    public void openWithDialog(final Activity activity, final int requestCode, final PendingIntent result) {
        // The cancel button has no listener, so it only dismisses the dialog and nothing is
        // recorded.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(activity.getString(R.string.welnodex_offer_dialog_message, instructions, points, currency))
                .setPositiveButton(R.string.welnodex_offer_dialog_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        open(activity, requestCode, result);
                    }
                })
                .setNegativeButton(R.string.welnodex_offer_dialog_cancel, null)
                .show();
    }

    /**
     * Records the click, starts watching for the install and opens the app's store page. The
     * result intent, when given, is sent once the app is installed.
     */
    public void open(Activity activity, int requestCode, PendingIntent result) {
        // Stamped before tracking starts, so the offer handed to AppTrackingService already
        // carries the click time; milliseconds are cut to whole seconds, e.g. 1500 ms gives 1.
        clickTimestamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        AppTrackingService.startTracking(activity, this, result);
        Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        try {
            // The market: scheme needs a store app; without one, the same page opens over https in
            // whatever handles web links, with the same requestCode either way.
            activity.startActivityForResult(storeIntent, requestCode);
        } catch (ActivityNotFoundException e) {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)), requestCode);
        }
    }

    void markInstalled() {
        // Uses the same seconds clock as the click time, so install minus click gives the seconds
        // in between.
        installTimestamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getIcon() {
        return icon;
    }

    public int getPoints() {
        return points;
    }

    public String getCurrency() {
        return currency;
    }

    String getRewardText() {
        return rewardText;
    }

    String getRewardDetail() {
        return rewardDetail;
    }

    UsageType getUsageType() {
        return usageType;
    }

    RankType getInstallType() {
        return installType;
    }

    long getClickTimestamp() {
        return clickTimestamp;
    }

    long getInstallTimestamp() {
        return installTimestamp;
    }

    long getExpirationTimestamp() {
        return expirationTimestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(packageName);
        dest.writeString(instructions);
        dest.writeString(icon);
        dest.writeInt(points);
        dest.writeString(currency);
        dest.writeString(rewardText);
        dest.writeString(rewardDetail);
        // Enums travel as their names, and a null enum is written as a null string, so a missing
        // usage or install type stays null after the round trip.
        dest.writeString(usageType != null ? usageType.name() : null);
        dest.writeString(installType != null ? installType.name() : null);
        dest.writeLong(expirationTimestamp);
        dest.writeLong(clickTimestamp);
        dest.writeLong(installTimestamp);
    }

    public static final Creator<PromoteApp> CREATOR = new Creator<PromoteApp>() {
        @Override
        public PromoteApp createFromParcel(Parcel in) {
            // The fields are read back in exactly the order writeToParcel wrote them; a new field
            // must go in at the same place in both methods.
            PromoteApp app = new PromoteApp();
            app.id = in.readString();
            app.title = in.readString();
            app.packageName = in.readString();
            app.instructions = in.readString();
            app.icon = in.readString();
            app.points = in.readInt();
            app.currency = in.readString();
            app.rewardText = in.readString();
            app.rewardDetail = in.readString();
            String usage = in.readString();
            // A null name maps back to null; valueOf throws for a name that is not in the enum.
            app.usageType = usage != null ? UsageType.valueOf(usage) : null;
            String install = in.readString();
            app.installType = install != null ? RankType.valueOf(install) : null;
            app.expirationTimestamp = in.readLong();
            app.clickTimestamp = in.readLong();
            app.installTimestamp = in.readLong();
            return app;
        }

        @Override
        public PromoteApp[] newArray(int size) {
            return new PromoteApp[size];
        }
    };
}
