/*
 * Shows a full-screen overlay with two spinning loaders and a message from its arguments; callers
 * such as register use it as a progress screen. onStart stretches the window to fill the screen.
 * Every dismiss goes through dismissAllowingStateLoss, so closing after the state is saved does
 * not throw. Views are bound in onCreateView and unbound in onDestroyView.
 */
package com.velsara.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velsara.R;
import com.velsara.customui.TextViewRegular;
import com.victor.loading.rotate.RotateLoading;

public class FullScreenDialog extends DialogFragment {

    Unbinder unbinder;
    @BindView(R.id.rotateloading)
    RotateLoading rotateloading;
    @BindView(R.id.rotateloading2)
    RotateLoading rotateloading2;

    public static final String TAG = "FullScreenDialog";

    @BindView(R.id.txtMessage)
    TextViewRegular txtMessage;

    /**
     * Create a new instance of the dialog
     */
    public static FullScreenDialog newInstance() {
        // Stores an empty message, so the overlay shows only the loaders.
        Bundle args = new Bundle();
        args.putString("message", "");
        FullScreenDialog fragment = new FullScreenDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Create a new instance of the dialog
     */
    public static FullScreenDialog newInstance(String message) {
        Bundle args = new Bundle();
        args.putString("message", message);
        FullScreenDialog fragment = new FullScreenDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = DialogFragment.STYLE_NORMAL, theme = R.style.FullScreenDialogStyle;
        setStyle(style, theme);
        // Restored with a re-created activity, the overlay has lost the callback that closes it.
        if (savedInstanceState != null)
            dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();

        // safety check
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // MATCH_PARENT on both sides makes the dialog window fill the screen; this is done in
            // onStart because the window exists by then.
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void dismiss() {
        // Because dismiss goes through dismissAllowingStateLoss, dismissing after
        // onSaveInstanceState does not throw; the dismissal is just left out of the saved state.
        super.dismissAllowingStateLoss();
    }

    /**
     * Dismisses unless the fragment is both being removed and already detached; a fragment that is
     * being removed but is still attached is still dismissed.
     */
    public void close() {
        if (!isRemoving()) {
            dismiss();
        } else {
            if (!isDetached()) {
                dismiss();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The layout is inflated with container for its layout params but is not attached, because
        // onCreateView has to return an unattached view.
        View rootView = getActivity().getLayoutInflater().inflate(
            R.layout.fragment_dialog, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        rotateloading.start();
        rotateloading2.start();
        // Shows the message that either newInstance put in the arguments.
        txtMessage.setText(getArguments().getString("message", ""));

        return rootView;
    }

    /**
     * Works only between onCreateView and onDestroyView, since txtMessage is bound in the first
     * and cleared in the second.
     */
    public void setText(String message) {
        txtMessage.setText(message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings that onCreateView made through the stored unbinder.
        unbinder.unbind();
    }
}
