/*
 * Drives the second login step. It requests an SMS code for a phone number through
 * FirebaseOTPVerification, collects six digits from six single-character fields, and signs in to
 * Firebase with the resulting credential. A successful Firebase sign-in is followed by a Retrofit
 * login call to the backend, and the status in its JSON body decides between opening
 * SyncLocalContactActivity, offering registration, or showing a message. The caller must invoke
 * generateOTP once the view exists, since it stores the number and country code that Resend and
 * login later read. The isOTPGenerated flag, the 60-second timer and the Resend link together gate
 * new code requests, and the Firebase callbacks update them as verification progresses.
 */
package com.velsara.ui.fragment.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.gson.Gson;
import com.velsara.R;
import com.velsara.customui.EditTextThin;
import com.velsara.customui.TextViewBold;
import com.velsara.customui.TextViewLight;
import com.velsara.customui.TextViewRegular;
import com.velsara.modal.ClsCommanResponse;
import com.velsara.modal.ClsUser;
import com.velsara.network.RetrofitInterface;
import com.velsara.ui.activity.RegisterActivity;
import com.velsara.ui.activity.SyncLocalContactActivity;
import com.velsara.ui.fragment.BaseFragment;
import com.velsara.ui.fragment.FullScreenDialog;
import com.velsara.utility.FirebaseOTPVerification;
import com.velsara.utility.Utility;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpVerificationFragment extends BaseFragment {
    FirebaseOTPVerification firebaseOTPVerification;
    /**
     * isOTPGenerated is set when a request starts or a code is sent. It is cleared when the timer
     * ends, when verification completes or fails, or when auto-retrieval times out. While it is
     * set, generateOTP only refreshes the title.
     */
    boolean isOTPGenerated, isOTPTimeOut;
    /**
     * Verification ID received in onCodeSent; the Continue handler pairs it with the typed digits
     * to build the credential, so it is null until a code has been sent.
     */
    private String mVerificationId;
    private PhoneAuthProvider.ForceResendingToken mResendToken;
    private FirebaseAuth mAuth;
    Unbinder unbinder;
    /**
     * Progress dialog shared by sign-in and login; it stays open through the backend call and is
     * dismissed by whichever step ends the flow.
     */
    private FullScreenDialog dialog;
    @BindView(R.id.edt1)
    EditTextThin edt1;
    @BindView(R.id.edt2)
    EditTextThin edt2;
    @BindView(R.id.edt3)
    EditTextThin edt3;
    @BindView(R.id.edt4)
    EditTextThin edt4;
    @BindView(R.id.edt5)
    EditTextThin edt5;
    @BindView(R.id.edt6)
    EditTextThin edt6;
    @BindView(R.id.linContainer)
    LinearLayout linContainer;
    @BindView(R.id.txtContinue)
    TextViewBold txtContinue;
    @BindView(R.id.txtTimer)
    TextViewRegular txtTimer;
    @BindView(R.id.txtResend)
    TextViewRegular txtResend;
    @BindView(R.id.textViewLight2)
    TextViewLight titleTextView;
    @BindView(R.id.linMainLayout)
    ConstraintLayout linMainLayout;
    private CountDownTimer timer;
    /**
     * Saved by generateOTP so that Resend can repeat the request and login can send them to the
     * backend.
     */
    private String phoneNumber, countryCode;


    /**
     * The arguments bundle is empty; the phone number arrives later through generateOTP.
     */
    public static OtpVerificationFragment newInstance() {
        Bundle bundle = new Bundle();
        OtpVerificationFragment fragment = new OtpVerificationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login_step_two, null);
        // Binding must happen before init, which attaches listeners to the bound digit fields.
        unbinder = ButterKnife.bind(this, rootView);
        init();
        return rootView;
    }

    private void init() {
        mAuth = FirebaseAuth.getInstance();
        firebaseOTPVerification = new FirebaseOTPVerification(getActivity());
        // The callbacks field is already assigned here, because field initialisers run when the
        // fragment is constructed.
        firebaseOTPVerification.setCallbacks(callbacks);
        // Each field gets its own watcher and key listener holding that field, so focus moves
        // forward on input and backward on delete.
        edt1.addTextChangedListener(new GenericTextWatcher(edt1));
        edt2.addTextChangedListener(new GenericTextWatcher(edt2));
        edt3.addTextChangedListener(new GenericTextWatcher(edt3));
        edt4.addTextChangedListener(new GenericTextWatcher(edt4));
        edt5.addTextChangedListener(new GenericTextWatcher(edt5));
        edt6.addTextChangedListener(new GenericTextWatcher(edt6));

        edt1.setOnKeyListener(new MyKeyListener(edt1));
        edt2.setOnKeyListener(new MyKeyListener(edt2));
        edt3.setOnKeyListener(new MyKeyListener(edt3));
        edt4.setOnKeyListener(new MyKeyListener(edt4));
        edt5.setOnKeyListener(new MyKeyListener(edt5));
        edt6.setOnKeyListener(new MyKeyListener(edt6));

    }

    public void startTimer() {
        // Any running countdown is cancelled first, so only one timer drives txtTimer at a time.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Counts down 60 seconds, ticking once per second.
        timer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                // The timer can outlive the view; after onDestroyView unbinds, txtTimer is null
                // and the tick does nothing.
                if(txtTimer==null){
                    return;
                }
                // Shows whole seconds left followed by ':00', so 45000 ms left shows '45:00'.
                txtTimer.setText(millisUntilFinished / 1000 + ":00");
            }

            public void onFinish() {
                if(txtTimer==null){
                    return;
                }
                txtTimer.setText("00:00");
                // Clearing the flag lets the next generateOTP call, made from the Resend link
                // shown below, send a new request.
                isOTPGenerated=false;

                txtResend.setVisibility(View.VISIBLE);
            }
        };
        timer.start();

    }

    public void cancelTimer() {
        // Nothing to cancel if no countdown was ever started.
        if (timer == null) {
            return;
        }
        timer.cancel();
        txtTimer.setText("0");
    }

    @OnClick({R.id.txtContinue, R.id.txtResend})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtContinue:
                // Every one of the six fields must pass the Utility.isValueNull check before a
                // credential is built; otherwise a snackbar asks for the full code.
                if (Utility.isValueNull(edt1) || Utility.isValueNull(edt2) || Utility.isValueNull(edt3) || Utility.isValueNull(edt4) || Utility.isValueNull(edt5) || Utility.isValueNull(edt6)) {
                    Utility.showSnackBar(linMainLayout, R.string.msg_enter_proper_verification_cdoe);
                    return;
                }
                // Digits are joined in field order, so fields holding 1, 2, 3, 4, 5, 6 give the
                // code '123456'.
                String verificationCode = Utility.getText(edt1) + Utility.getText(edt2) + Utility.getText(edt3) + Utility.getText(edt4) + Utility.getText(edt5) + Utility.getText(edt6);
                // Any exception raised while building or submitting the credential is shown as an
                // invalid-number snackbar instead of propagating.
                try {
                    PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, verificationCode);
                    signInWithPhoneAuthCredential(credential);
                } catch (Exception ex) {
                    Utility.showSnackBar(linMainLayout, R.string.msg_invalid_number);
                    ex.printStackTrace();
                }
                break;
            case R.id.txtResend:
                Utility.toast(getActivity(), R.string.msg_phone_number_resend);
                // Resend reuses the stored number and country code. The request is sent only if
                // isOTPGenerated is already clear; the timer-finish and timeout paths clear it
                // when they reveal this link.
                generateOTP(countryCode, phoneNumber);
                break;
        }

    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        // A non-cancelable dialog blocks input while Firebase checks the code.
        dialog = FullScreenDialog.newInstance(getString(R.string.msg_verify_code));
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        dialog.setCancelable(false);
        dialog.show(ft, FullScreenDialog.TAG);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (isDestory()) {
                            return;
                        }
                        // On success the dialog stays up with a new message while login makes the
                        // backend call, and that call dismisses it.
                        if (task.isSuccessful()) {
                            dialog.setText(getString(R.string.msg_login));
                            login();
                            task.getResult().getUser();
                        } else {
                            dialog.dismiss();
                            // Only an invalid code gets a message; any other failure just closes
                            // the dialog.
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                Utility.showSnackBar(linMainLayout, R.string.msg_invalid_code);
                            }
                        }
                    }
                });
    }

    public void generateOTP(String countryCode, String phoneNumber) {
        // The title is updated even when the request below is skipped, so a repeat call still
        // shows the current number.
        titleTextView.setText(getResources().getString(R.string.label_check_sms) + countryCode + phoneNumber);
        if (isOTPGenerated) {
            return;
        }
        try {
            // Creates the helper and registers the callbacks if init has not already done so.
            if (firebaseOTPVerification == null) {
                mAuth = FirebaseAuth.getInstance();
                firebaseOTPVerification = new FirebaseOTPVerification(getActivity());
                firebaseOTPVerification.setCallbacks(callbacks);
            }
            // The flag is set before the request is sent, so a second call made meanwhile is
            // ignored.
            isOTPGenerated = true;
            this.phoneNumber = phoneNumber;
            this.countryCode = countryCode;
            // Country code and number are joined with no separator; for example, '+1' and
            // '5550100' give '+15550100'.
            firebaseOTPVerification.generateOTP(countryCode+ phoneNumber);
            txtResend.setVisibility(View.GONE);
            // Each new request hides Resend and restarts the 60-second countdown.
            startTimer();
        } catch (Exception ex) {
        }
    }

    /**
     * Callbacks handed to FirebaseOTPVerification. Every handler first checks isDestory and stops
     * if it is true, since each one goes on to touch views or the activity.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        @Override
        public void onVerificationCompleted(PhoneAuthCredential credential) {
            if(isDestory()){
                return;
            }
            isOTPGenerated = false;
            Log.d("OTP", "VERIFICATION COMPLETE");
            signInWithPhoneAuthCredential(credential);
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            if(isDestory()){
                return;
            }
            // The flag is cleared for every failure type, so a new request is possible afterwards.
            isOTPGenerated = false;
            if (e instanceof FirebaseAuthInvalidCredentialsException) {
                Utility.showSnackBar(linMainLayout, R.string.msg_invalid_number);
                // go back to the phone number screen after the message has been shown
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the fragment may be gone by the time the delayed
                        // runnable runs, one second later.
                        if(isDestory()){
                            return;
                        }
                        getActivity().onBackPressed();
                    }
                }, 1000);
            } else if (e instanceof FirebaseTooManyRequestsException) {

            }
            Log.d("OTP", "FAIL " + e.getLocalizedMessage());
        }

        @Override
        public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
            super.onCodeSent(verificationId, token);
            if(isDestory()){
                return;
            }
            // Stores the ID that the Continue handler needs and makes the Continue button visible.
            isOTPGenerated = true;
            mVerificationId = verificationId;
            mResendToken = token;
            txtContinue.setVisibility(View.VISIBLE);
            Utility.toast(getActivity(), R.string.msg_verification_code_send);
            Log.d("OTP", "CODE SENT");

        }

        @Override
        public void onCodeAutoRetrievalTimeOut(String verificationId) {
            super.onCodeAutoRetrievalTimeOut(verificationId);
            if(isDestory()){
                return;
            }
            isOTPGenerated = false;
            txtResend.setVisibility(View.VISIBLE);
            cancelTimer();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets every bound view field to null, which is why the timer callbacks check
        // txtTimer before using it.
        unbinder.unbind();
    }

    public void login() {
        if(isDestory()){
            return;
        }
        // Without a connection, the sign-in dialog is closed and an error page opens instead of
        // calling the backend.
        if(!Utility.isInternetConnectionAvailable(getActivity())){
            if(dialog!=null) {
                dialog.dismiss();
            }
            Utility.openErrorPage(getActivity(), TYPE_NETWORK_NOT_AVAILABLE);
            return;
        }
        HashMap<String, String> stringHashMap=new HashMap<>();
        // The backend receives the country code without '+', so '+44' is sent as '44'; countryCode
        // must already have been set by generateOTP.
        stringHashMap.put("countryCode", countryCode.replaceAll("\\+", ""));
        stringHashMap.put("phoneNumber",phoneNumber);
        // The body is read as a raw String and parsed with Gson below, so the same text can be
        // stored unchanged as the user record.
        Call<String> call= RetrofitInterface.callToMethod().login(stringHashMap);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (isDestory()) {
                    return;
                }
                dialog.dismiss();
                // A missing response gets a generic server message; an HTTP failure shows the text
                // returned by RetrofitInterface.handleResponse.
                if (response == null || !response.isSuccessful()) {
                    if (response == null) {
                        Utility.showSnackBar(linMainLayout, R.string.msg_servr_connection_issue);
                    } else {
                        Utility.showSnackBar(linMainLayout, RetrofitInterface.handleResponse(getActivity(), response));
                    }
                    return;
                }
                String json = response.body();
                ClsUser loginResponse = new Gson().fromJson(json, ClsUser.class);
                if (loginResponse != null) {
                    // This is the status inside the JSON body, separate from the HTTP status
                    // checked above.
                    int statusCode = loginResponse.getStatus();
                    if (statusCode == 200) {
                        // The login flag, the token and the full JSON are saved before the next
                        // screen starts.
                        Utility.setLogin(true);
                        Utility.storeToken(loginResponse.getToken());
                        Utility.storeUser(json);
                        Intent intent = new Intent(getActivity(), SyncLocalContactActivity.class);
                        // Clearing the task removes the login screens from the back stack, so Back
                        // does not return to them.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else if (statusCode == 201) {
                        // number not registered yet
                        registerPhoneNumber(loginResponse);
                    } else {
                        Utility.showSnackBar(linMainLayout, loginResponse.getMessage());
                    }
                } else {
                    Utility.showSnackBar(linMainLayout, R.string.msg_servr_connection_issue);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (isDestory()) {
                    return;
                }
                // A failed call shows the throwable's message.
                dialog.dismiss();
                Utility.showSnackBar(linMainLayout, t.getLocalizedMessage());
            }
        });
    }

    /**
     * The positive button opens RegisterActivity and finishes the current activity. The negative
     * button does nothing further, because AlertDialog closes itself after any button press.
     */
    public void registerPhoneNumber(ClsCommanResponse loginResponse) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.label_register);
        builder.setMessage(R.string.msg_register_your_number);
        builder.setPositiveButton(R.string.register_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent=new Intent(getActivity(), RegisterActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Attached to one digit field each; it moves focus forward and keeps the field to one
     * character.
     */
    class GenericTextWatcher implements TextWatcher {
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            // move focus to the next digit field once a digit is entered
            switch (view.getId()) {
                case R.id.edt1:
                    // edt6 has no case because it is the last field.
                    if (text.length() == 1)
                        edt2.requestFocus();
                    break;
                case R.id.edt2:
                    if (text.length() == 1)
                        edt3.requestFocus();
                    break;
                case R.id.edt3:
                    if (text.length() == 1)
                        edt4.requestFocus();
                    break;
                case R.id.edt4:
                    if (text.length() == 1)
                        edt5.requestFocus();
                    break;
                case R.id.edt5:
                    if (text.length() == 1)
                        edt6.requestFocus();
                    break;
            }
            // drop the first character so each field keeps a single digit
            if (view != null && view instanceof EditText) {
                // Replacing the text runs afterTextChanged again for the same field. For example,
                // if edt3 holds '4' and '9' is typed after it, '49' moves no focus, is cut to '9',
                // and that nested call sees length 1 and focuses edt4. A pasted '123' is cut to
                // '23', then to '3'.
                if (editable != null && editable.length() > 1) {
                    ((EditText) view).setText(editable.subSequence(1, editable.length()));
                    ((EditText) view).setSelection(1);
                }
            }

        }
    }

    /**
     * Key listener for the digit fields; it only moves focus and never consumes the key.
     */
    public class MyKeyListener implements View.OnKeyListener {
        private View view;

        public MyKeyListener(View view) {
            this.view = view;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // on delete in an empty field, move focus back to the previous one
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                // The listener runs before the field handles the key. A field holding one digit
                // first loses it, and only the next delete, on the now-empty field, moves focus
                // back. edt1 has no case because there is no earlier field.
                switch (v.getId()) {
                    case R.id.edt2:
                        if (Utility.isValueNull(edt2)) {
                            edt1.requestFocus();
                        }
                        break;
                    case R.id.edt3:
                        if (Utility.isValueNull(edt3)) {
                            edt2.requestFocus();
                        }
                        break;
                    case R.id.edt4:
                        if (Utility.isValueNull(edt4)) {
                            edt3.requestFocus();
                        }
                        break;
                    case R.id.edt5:
                        if (Utility.isValueNull(edt5)) {
                            edt4.requestFocus();
                        }
                        break;
                    case R.id.edt6:
                        if (Utility.isValueNull(edt6)) {
                            edt5.requestFocus();
                        }
                }
            }
            // Returning false lets the field still process the key normally.
            return false;
        }
    }
}
