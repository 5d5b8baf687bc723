package com.velsara.interfaces;

/**
 * Interface to handle the tasks success and failure part
 */
public interface AddOnTaskCompleteListener {

    /**
     * Called when the task completes successfully.
     */
    void onExecutionSuccess();

    /**
     * Called when the task fails; no error detail is passed.
     */
    void onExecutionFail();
}
