/*
 * Reads the Play install referrer, reconciles it with the referrer string kept in Storage under
 * "campaignReferrer", and logs the stored value as a campaign_referrer event. It also sets
 * campaignSource, which AnalyticsManager.logEvent attaches to events. startReferrerConnection
 * opens a client; on an OK setup compareReferrers saves the Play value if nothing is stored, then
 * the connection closes and logCampaignReferrer parses Storage. On disconnection it reconnects up
 * to three times before logging what Storage holds. getInstance lazily makes one shared instance,
 * and reset replaces it and reconnects.
 */
package com.taltavik.riextensions.analytics;

import android.content.Context;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.utilities.DictionaryKeyValue;
import com.taltavik.riextensions.utilities.Storage;

public class InstallReferrerUtility {
    public InstallReferrerClient referrerClient;
    public static InstallReferrerUtility instance;
    /**
     * "NA" until logCampaignReferrer runs on this instance.
     */
    public String campaignSource = "NA";

    /**
     * Creates the instance on first call without connecting; only reset starts a connection.
     */
    public static InstallReferrerUtility getInstance() {
        if (instance == null) {
            instance = new InstallReferrerUtility();
        }
        return instance;
    }

    /**
     * The new instance starts again from "NA" until its referrer is logged.
     */
    public static void reset() {
        instance = null;
        getInstance().startReferrerConnection();
    }

    public final void startReferrerConnection() {
        DictionaryKeyValue referrerParams = new DictionaryKeyValue();
        referrerClient = InstallReferrerClient.newBuilder((Context) ExtensionManager.activity).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            // The same listener is reused by startConnection(this), so this counter spans all
            // reconnections: three reconnects, then a fourth disconnect logs the referrer.
            public int retriesLeft = 3;
            public boolean setupFinished = false;

            @Override
            public void onInstallReferrerServiceDisconnected() {

                try {
                    // The old client is closed before a new one replaces referrerClient.
                    getReferrerClient(InstallReferrerUtility.this).endConnection();
                    if (retriesLeft > 0) {
                        retriesLeft--;
                        referrerClient = InstallReferrerClient.newBuilder((Context) ExtensionManager.activity).build();
                        getReferrerClient(InstallReferrerUtility.this)
                                .startConnection(this);
                    } else if (!setupFinished) {
                        trackReferrer(InstallReferrerUtility.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Only an OK response reads the Play referrer; other codes fall through to logging
                // the stored value.
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        verifyReferrer(InstallReferrerUtility.this);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                try {
                    getReferrerClient(InstallReferrerUtility.this).endConnection();
                    trackReferrer(InstallReferrerUtility.this);

                    // Set after logging so a later disconnect won't log again.
                    setupFinished = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Static helpers let the anonymous listener reach this instance's client and methods.
     */
    public static InstallReferrerClient getReferrerClient(InstallReferrerUtility installReferrerUtility) {
        return installReferrerUtility.referrerClient;
    }

    public static void verifyReferrer(InstallReferrerUtility installReferrerUtility) {
        installReferrerUtility.compareReferrers();
    }

    public static void trackReferrer(InstallReferrerUtility installReferrerUtility) {
        installReferrerUtility.logCampaignReferrer();
    }

    // Compares the stored campaign referrer with the one reported by the Play Store.
    public final void compareReferrers() {
        try {
            // Throws if the client is not connected; the catch below absorbs it.
            ReferrerDetails response = referrerClient.getInstallReferrer();
            String referrer = response.getInstallReferrer();

            if (referrer == null)
                return;


            String referrer2 = Storage.get("campaignReferrer", null);
            // First run: with nothing stored, the Play value is saved and becomes the one
            // logCampaignReferrer parses.
            if (referrer2 == null || referrer2.isEmpty()) {
                referrer2 = referrer;
                Storage.save("campaignReferrer", referrer2);
                Log.e("CampaignReceiver", "Utility 1 failed but playReferrer succeeded with campaign_data " + referrer2);
                return;
            }

            // Comparison ignores case, and neither branch changes Storage, so a stored value
            // always wins over the Play value.
            if (referrer.equalsIgnoreCase(referrer2)) {
                Log.e("CampaignReceiver", " " + "Both Utilities successful");
            } else {
                Log.e("CampaignReceiver", " " + "Utility 1 : " + referrer2);
                Log.e("CampaignReceiver", " " + "Utility 2 : " + referrer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void logCampaignReferrer() {
        try {
            String campaignReferrer = Storage.get("campaignReferrer", null);
            DictionaryKeyValue referrerParams = new DictionaryKeyValue();
            // With no stored referrer every utm field is "others" and campaignSource becomes
            // "others".
            if (campaignReferrer == null || campaignReferrer.isEmpty()) {
                referrerParams.put("utm_source", "others");
                referrerParams.put("utm_campaign", "others");
                referrerParams.put("utm_medium", "others");
                referrerParams.put("utm_term", "others");
                referrerParams.put("referrerUrl", "null");
                campaignSource = "others";
            } else {
                // "utm_source=ads&utm_medium=cpc" gives campaignSource "ads", both pairs as
                // parameters, and referrerUrl set to the whole string.
                String[] referrers = campaignReferrer.split("&");
                if (referrers.length > 0) {
                    for (String ref : referrers) {
                        String[] tokens = ref.split("=");

                        // A part that isn't exactly one name=value pair, like "foo" or "a=b=c",
                        // sets campaignSource to the whole string; a later utm_source pair can
                        // still replace it.
                        if(tokens.length != 2)
                        {
                            campaignSource = campaignReferrer;
                            continue;
                        }

                        String name = tokens[0];
                        String value = tokens[1];
                        if (name != null && value != null) {
                            switch (name) {
                                case "utm_campaign":
                                case "utm_medium":
                                case "utm_term":
                                    referrerParams.put(name, value);
                                    break;
                                case "utm_source":
                                    campaignSource = value;
                                    referrerParams.put(name, value);
                                    break;
                                default:
                                    break;
                            }
                            // Every well-formed pair is stored again here, so non-utm pairs reach
                            // the event too; the switch itself matters only for campaignSource.
                            referrerParams.put(name, value);
                        }
                    }
                    referrerParams.put("referrerUrl", campaignReferrer);
                }

            }
            Log.e("CampaignReceiver", "Campaign_Referrer_Logged");
            // With more than seven entries, logEvent won't add its campaign, session_num and
            // day_num fields.
            AnalyticsManager.logEvent("campaign_referrer", referrerParams, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
