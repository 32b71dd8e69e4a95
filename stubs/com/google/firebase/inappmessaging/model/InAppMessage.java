/* Stand-in for Firebase In-App Messaging's InAppMessage (com.google.firebase.inappmessaging.model):
   a message's campaign name and data. None is ever shown by the stand-in. */
package com.google.firebase.inappmessaging.model;

import java.util.Map;

public class InAppMessage {

    private final String campaignName;
    private final Map<String, String> data;

    public InAppMessage(String campaignName, Map<String, String> data) {
        this.campaignName = campaignName;
        this.data = data;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public Map<String, String> getData() {
        return data;
    }
}
