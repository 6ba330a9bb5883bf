package com.velvovik.camerameasure;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class handles the JSON response of a network request.
 */
final class ScoreResponseListener implements com.a.b.q.b {

    final MainActivity activity;

    ScoreResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object response) {

        // The cast expects a JSONObject response.
        JSONObject jsonObj = (JSONObject) response;

        // A missing key or an empty "SR" array throws JSONException, which is printed and
        // otherwise ignored.
        try {
            //Get integer "IC" of the first "SR" entry
            if(jsonObj.getJSONArray("SR").getJSONObject(0).getInt("IC") < 1000)
                activity.fabCheckShape.a(true);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
