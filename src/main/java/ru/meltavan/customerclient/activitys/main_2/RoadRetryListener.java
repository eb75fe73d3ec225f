/*
 * Dialog listener that repeats the route request with the same withoutUpdateTarriffs value.
 */
package ru.meltavan.customerclient.activitys.main_2;

import android.content.DialogInterface;

class RoadRetryListener implements DialogInterface.OnClickListener {
    final RoadInfoFeedback feedback;

    RoadRetryListener(RoadInfoFeedback feedback) {
        this.feedback = feedback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both dialog buttons share this listener, so only the positive one triggers a retry.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            feedback.activity.getRoadInfo(feedback.withoutUpdateTarriffs);
        }
    }
}
