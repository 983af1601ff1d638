package com.alsalio.nktms.ui.fragment.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

/**
 * Progress dialog whose message comes from the ARGUMENTS_MESSAGE argument.
 */
public class ProgressDialogFragment extends DialogFragment{

  public static final String ARGUMENTS_MESSAGE = "message";
  public static final String PROGRESS_ADD_TAG = "progress";
  
  private onCancelListener mCancelListener;
  
  
  
  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    ProgressDialog progressDialog = new ProgressDialog(getActivity(), getTheme());
    
    Bundle arguments = getArguments();
    // With no arguments the message is empty. If the key is missing, getString returns null.
    String message = arguments != null ? arguments.getString(ARGUMENTS_MESSAGE) : "";
    
    // DialogFragment makes the dialog cancelable again from its own flag (true), so back cancels
    // it, as the activities' onBackPressed does for the "progress" tag, and onCancel fires.
    progressDialog.setCancelable(false);
    progressDialog.setMessage(message);
    return progressDialog;
  }
  
  @Override
  public void onCancel(DialogInterface dialog) {
    // The listener is optional.
    if(mCancelListener != null){
      mCancelListener.onCancel(dialog);
    }
  }
  
  public void setOnDialogCancelListener(onCancelListener cancelListener) {
    mCancelListener = cancelListener;
  }
  
  public interface onCancelListener {
    
    void onCancel(DialogInterface dialog);
    
  }
  
  
}
