/*
 * Keeps a StateList of the application's live activities by listening to its activity lifecycle
 * callbacks. A created activity is inserted at index 0, so the list runs from newest at the front
 * to oldest at the end. Later callbacks overwrite the state string of the matching record, and
 * destruction removes the record. The query methods return 0, -1, null or false when the list is
 * empty and otherwise pass the call on to StateList.
 */
package com.velsara.activitytracker;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

@SuppressWarnings("WeakerAccess")
public class ActivityLifeCycleTracker implements Application.ActivityLifecycleCallbacks, State {

   private Application application = null;
   private StateList stateList = null;

   public ActivityLifeCycleTracker(Application application)  {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        stateList = new StateList();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Inserting at the front keeps newest first: after A and then B are created the list is
        // [B, A], so getTopActivity gives B and getLastActivity gives A.
        stateList.add(0, createClass(activity, CREATED, true));
        showLog();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        updateClassState(activity, START);
        showLog();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        updateClassState(activity, RESUME);
        showLog();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        updateClassState(activity, PAUSE);
        showLog();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        updateClassState(activity, STOP);
        showLog();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // nothing to do
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // get returns null for an activity that was never recorded, and remove(ActivityClass)
        // returns early on null; this overload is chosen over ArrayList.remove(Object) because its
        // parameter type is more specific.
        stateList.remove(stateList.get(activity));
        showLog();
    }

    private ActivityClass createClass(Activity activity, String StateOfActivity, boolean isForGround) {
        ActivityClass activityClass = new ActivityClass();
        activityClass.setActivity(activity);
        activityClass.setActivityState(StateOfActivity);
        activityClass.setActivtyName(activity.getClass().getSimpleName());
        activityClass.setForGround(isForGround);
        return activityClass;
    }

    /**
     * Expects the activity to be recorded already, since a missing record makes get return null
     * before setActivityState is called. The state is changed on the stored object itself, and
     * update writes that same object back into its slot.
     */
    private void updateClassState(Activity activity, String StateOfActivity) {
        ActivityClass activityClass = stateList.get(activity);
        activityClass.setActivityState(StateOfActivity);
        stateList.update(activityClass);
    }

    public int totalNumberOfActivityCurrentlyInBackGround() {
        if (isStackEmpty()) {
            return 0;
        }
        return stateList.totalBackgroundActivity();
    }

    public int getPosition(ActivityClass activityClass) {
        if (isStackEmpty()) {
            return -1;
        }
        return stateList.getPosition(activityClass);
    }

    public ActivityClass getTopActivity() {
        if (isStackEmpty()) {
            return null;
        }
        return stateList.getTopActivity();
    }

    public ActivityClass getSecondActivity() {
        if (isStackEmpty()) {
            return null;
        }
        return stateList.getSecondActivity();
    }

    public ActivityClass getLastActivity() {
        if (isStackEmpty()) {
            return null;
        }
        return stateList.getLastActivity();
    }

    /**
     * Returns the tracker's own list, not a copy, so a caller's changes alter what the tracker
     * holds; an empty list comes back as null.
     */
    public StateList getActivityStateList() {
        if (isStackEmpty()) {
            return null;
        }
        return stateList;
    }

    public ActivityClass get(String activtyName) {
        if (isStackEmpty()) {
            return null;
        }
        return stateList.get(activtyName);
    }

    public boolean contain(String activityName) {
        if (isStackEmpty()) {
            return false;
        }
        return stateList.containActivity(activityName);
    }

    public boolean isApplicationOpen() {
        if (isStackEmpty()) {
            return false;
        }
        return stateList.isApplcationOpen();
    }

    public boolean isApplicationInForeGround() {
        if (isStackEmpty()) {
            return false;
        }
        return stateList.isApplicationInForeGround();
    }

    private boolean isStackEmpty() {
        return stateList == null || stateList.size() < 1;
    }

    private void showLog() {
    }
}
