package com.velvovik.camerameasure;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.velvovik.faceshapemetercustom.R;
import com.velvovik.vtplib.util.JsonUtils;

import org.json.JSONObject;

/**
 * This class handles submitting of measurement result as JSON message string.
 */
final class ResultSubmitListener implements View.OnClickListener {

    final MainActivity activity;

    ResultSubmitListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The shape sent is whatever text the result view shows at the moment of the click.
     */
    @Override
    public void onClick(View v) {

        //Get Face shape value
        String shape = ((TextView) activity.faceResultLayout.findViewById(R.id.tvFaceShapeResult))
                .getText().toString();

        //Create result JSON
        JSONObject output = JsonUtils.toJsonObject(
                new String[] {"face shape"},
                new String[] {shape});

        Log.v("VTP_OUTPUT", "JSON: "+output.toString());


        //Attach result to the caller Intent, and finish() the activity
        Intent intent = activity.getIntent();
        // The caller reads the JSON string from the intent extra under this key.
        intent.putExtra("FSM_OUTPUT_JSON", output.toString());
        activity.setResult(Activity.RESULT_OK, intent);
        // setResult is called before finish so that the result reaches the caller.
        activity.finish();
    }
}
