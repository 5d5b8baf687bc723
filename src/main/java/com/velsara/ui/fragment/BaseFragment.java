/*
 * Fragment base that sets a flag in onDestroy, so subclasses' asynchronous callbacks can test
 * isDestory and skip work on a destroyed fragment.
 */
package com.velsara.ui.fragment;

import android.support.v4.app.Fragment;

import com.velsara.interfaces.Constants;

public class BaseFragment extends Fragment implements Constants {

    boolean isDestory;

    public boolean isDestory() {
        return isDestory;
    }

    public void setDestory(boolean destory) {
        isDestory = destory;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestory = true;
    }
}
