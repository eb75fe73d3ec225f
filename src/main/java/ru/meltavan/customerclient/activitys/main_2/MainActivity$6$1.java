package ru.meltavan.customerclient.activitys.main_2;

import android.content.DialogInterface;

class MainActivity$6$1 implements DialogInterface.OnClickListener {
    final MainActivity$6 feedback;

    MainActivity$6$1(MainActivity$6 feedback) {
        this.feedback = feedback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            feedback.activity.getRoadInfo(feedback.withoutUpdateTarriffs);
        }
    }
}
