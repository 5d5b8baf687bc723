/*
 * Holds one tracked activity: its instance, its simple class name, its lifecycle state string from
 * State and a foreground flag. StateList tells records apart by the same Activity instance and an
 * equal name. finishActivity asks the held activity to finish and does nothing when none is set.
 */
package com.velsara.activitytracker;

import android.app.Activity;

public class ActivityClass {
    private Activity activity;
    private String activtyName;
    private String activityState;
    /**
     * The tracker sets this to true when it creates the record and never changes it afterwards.
     */
    private boolean isForGround;

    public Activity getActivity() {
        return activity;
    }

    public void finishActivity(){
      if(activity!=null){
         activity.finish();
      }
    }
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getActivtyName() {
        return activtyName;
    }

    public void setActivtyName(String activtyName) {
        this.activtyName = activtyName;
    }

    public String getActivityState() {
        return activityState;
    }

    public void setActivityState(String activityState) {
        this.activityState = activityState;
    }

    public boolean isForGround() {
        return isForGround;
    }

    public void setForGround(boolean forGround) {
        isForGround = forGround;
    }
}
