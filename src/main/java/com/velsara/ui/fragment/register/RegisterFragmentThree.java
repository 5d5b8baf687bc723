/*
 * Shows the last registration screen, whose one action opens the login screen. If the host is a
 * RegisterActivity with its one field set, the chosen country name code and the phone number from
 * that step go along as extras. The hosting activity is then finished.
 */
package com.velsara.ui.fragment.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velsara.R;
import com.velsara.customui.TextViewBold;
import com.velsara.customui.TextViewRegular;
import com.velsara.ui.activity.LoginActivity;
import com.velsara.ui.activity.RegisterActivity;
import com.velsara.ui.fragment.BaseFragment;
import com.velsara.utility.Utility;

    public class RegisterFragmentThree extends BaseFragment {
        /**
         * Creates the fragment with an empty argument bundle.
         */
        public static RegisterFragmentThree newInstance() {
            Bundle bundle = new Bundle();
            RegisterFragmentThree fragment = new RegisterFragmentThree();
            fragment.setArguments(bundle);
            return fragment;
        }
        @BindView(R.id.imgFlag)
        ImageView imgFlag;
        @BindView(R.id.textViewRegular)
        TextViewRegular textViewRegular;
        @BindView(R.id.textViewLoginIn)
        TextViewBold textViewLoginIn;

        /**
         * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
         */
        Unbinder unbinder;


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_register_step_three, null);
            unbinder = ButterKnife.bind(this, view);
            return view;
        }




        @OnClick({R.id.textViewLoginIn})
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.textViewLoginIn:
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    // The instanceof check and the null check let the login screen open with no
                    // extras when there is no first step to read from.
                    if (getActivity() instanceof RegisterActivity) {
                        if (((RegisterActivity) getActivity()).one != null) {
                            RegisterActivity registerActivity = (RegisterActivity) getActivity();
                            // The extras are keyed code and phoneNumber. Their values are read
                            // from the first step's views, so those views must still be bound at
                            // this point.
                            intent.putExtra("code", registerActivity.one.countryPicker.getSelectedCountryNameCode());
                            intent.putExtra("phoneNumber", Utility.getText(registerActivity.one.edtPhoneNumber));
                        }
                    }
                    startActivity(intent);
                    // Finishing after the start closes the registration activity, so back from the
                    // login screen does not return to it.
                    getActivity().finish();
                    break;
            }
        }


        @Override
        public void onDestroyView() {
            super.onDestroyView();
            unbinder.unbind();
        }
    }
