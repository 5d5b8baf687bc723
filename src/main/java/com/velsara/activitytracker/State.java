/*
 * Lifecycle state names stored in ActivityClass records and compared by StateList.
 */
package com.velsara.activitytracker;

public interface State {

     String CREATED = "Created";
     String START = "Start";
     String RESUME = "Resume";
     String PAUSE = "Pause";
     String STOP = "Stop";
     String DESTORY = "Destory";


}
