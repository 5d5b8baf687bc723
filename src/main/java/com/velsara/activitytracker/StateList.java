/*
 * An ArrayList of ActivityClass records kept by the tracker with the newest at index 0. Most
 * lookups match a record by the same Activity instance (==) together with an equal simple class
 * name, while the name-only lookups return the first match, which is the most recently created
 * activity of that class. The foreground and background checks read each record's state string and
 * compare it with the constants in State.
 */
package com.velsara.activitytracker;

import android.app.Activity;

import java.util.ArrayList;

public class StateList extends ArrayList<ActivityClass> {


    /**
     * Overloads ArrayList.remove; the call remove(ind) with an int resolves to
     * ArrayList.remove(int index), and only the first matching record is removed.
     */
    public void remove(ActivityClass activityToRemove) {
        if (activityToRemove == null) {
            return;
        }
        for (int ind = 0; ind < size(); ind++) {
            ActivityClass activityClass = get(ind);
            if (activityToRemove.getActivity() == activityClass.getActivity() && activityToRemove.getActivtyName().equals(activityClass.getActivtyName())) {
                remove(ind);
                break;
            }
        }
    }

    /**
     * Replaces the first record with the same instance and name; when none matches the list is
     * left as it is.
     */
    public void update(ActivityClass activityToUpdate) {
        if (activityToUpdate == null) {
            return;
        }
        for (int ind = 0; ind < size(); ind++) {
            ActivityClass activityClass = get(ind);
            if (activityToUpdate.getActivity() == activityClass.getActivity() && activityToUpdate.getActivtyName().equals(activityClass.getActivtyName())) {
                set(ind, activityToUpdate);
                break;
            }
        }
    }

    /**
     * Overloads get(int) with an Activity key and also requires the record's name to equal the
     * activity's current simple class name.
     */
    public ActivityClass get(Activity mactivityToGet) {
        if (mactivityToGet == null) {
            return null;
        }
        for (int ind = 0; ind < size(); ind++) {
            ActivityClass activityClass = get(ind);
            if (mactivityToGet == activityClass.getActivity() && mactivityToGet.getClass().getSimpleName().equals(activityClass.getActivtyName())) {
                return activityClass;
            }
        }
        return null;
    }

    /**
     * With records [B1, A, B2], where B1 and B2 are of the same class B, get("B") returns B1, the
     * newer one.
     */
    public ActivityClass get(String activityName) {
        if (activityName == null) {
            return null;
        }

        for (int ind = 0; ind < size(); ind++) {
            ActivityClass activityClass = get(ind);
            if (activityName.equals(activityClass.getActivtyName())) {
                return activityClass;
            }
        }
        return null;
    }

    /**
     * Counts records in Pause or Stop; states [Resume, Stop, Pause] give 2, while Created and
     * Start are not counted.
     */
    public int totalBackgroundActivity() {
        int toal = 0;
        for (int ind = 0; ind < size(); ind++) {
            ActivityClass activityClass = get(ind);
            if (activityClass.getActivityState().equals(State.PAUSE)
                    || activityClass.getActivityState().equals(State.STOP)) {
                toal++;
            }
        }
        return toal;
    }

    public int getPosition(ActivityClass mactivityClassToGet) {
        if (mactivityClassToGet == null) {
            return -1;
        }
        int position = -1;
        for (int ind = 0; ind < size(); ind++) {
            ActivityClass activityClass = get(ind);
            if (mactivityClassToGet.getActivity() == activityClass.getActivity() && mactivityClassToGet.getActivtyName().equals(activityClass.getActivtyName())) {
                position = ind;
                break;
            }
        }
        return position;
    }

    public ActivityClass getTopActivity() {
        if (size() < 1) {
            return null;
        } else {
            return get(0);
        }
    }

    public ActivityClass getSecondActivity() {
        if (size() < 2) {
            return null;
        } else {
            return get(1);
        }
    }

    public ActivityClass getLastActivity() {
        if (size() < 1) {
            return null;
        } else {
            return get(size() - 1);
        }
    }

    /**
     * True whenever at least one record exists, whatever its state.
     */
    public boolean isApplcationOpen() {
        return !(size() < 1);
    }

    /**
     * True as soon as any record is in Created, Start or Resume; a list whose records are all
     * paused or stopped gives false.
     */
    public boolean isApplicationInForeGround() {
        if (size() < 1) {
            return false;
        } else {
            for (int ind = 0; ind < size(); ind++) {
                ActivityClass activityClass = get(ind);
                if (activityClass.getActivityState().equals(State.CREATED)
                        || activityClass.getActivityState().equals(State.RESUME)
                        || activityClass.getActivityState().equals(State.START)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Looks for a record with this exact name whose state is anything other than DESTORY.
     */
    public boolean containActivity(String activityName) {
        for (int ind = 0; ind < size(); ind++) {
            ActivityClass activityClass = get(ind);
            if (activityClass.getActivtyName().equals(activityName) && !activityClass.getActivityState().equals(State.DESTORY)) {
                return true;
            }
        }
        return false;
    }
}
