/*
 * Wraps a dialog dismiss listener in an object that can drop its reference later, after which
 * dismissals reach nothing. onDismiss forwards to the current listener when one is set, and the
 * static accessors read or clear that field from outside the instance.
 */
package com.adsdk.core;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewTreeObserver;

import androidx.annotation.RequiresApi;

public final class DismissListenerWrapper
  implements DialogInterface.OnDismissListener
{
  private DialogInterface.OnDismissListener dismissListener;
  
  private DismissListenerWrapper(DialogInterface.OnDismissListener paramOnDismissListener)
  {
    dismissListener = paramOnDismissListener;
  }
  
  /**
   * Nulls the listener and returns null, so a caller can assign the result in the same expression.
   */
  public static DialogInterface.OnDismissListener clearListener(DismissListenerWrapper paramDismissListenerWrapper)
  {
    paramDismissListenerWrapper.dismissListener = null;
    return null;
  }
  
  public static DialogInterface.OnDismissListener getDismissListener(DismissListenerWrapper paramDismissListenerWrapper)
  {
    return paramDismissListenerWrapper.dismissListener;
  }
  
  public static DismissListenerWrapper wrap(DialogInterface.OnDismissListener paramOnDismissListener)
  {
    return new DismissListenerWrapper(paramOnDismissListener);
  }
  
  // Forwards the dismissal once the dialog's window is detached, then drops the listener
  @RequiresApi(api=18)
  private void attachToWindow(final Dialog paramDialog)
  {
    paramDialog.getWindow().getDecorView().getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener()
    {
      @Override
      public void onWindowAttached() {}
      
      @Override
      public void onWindowDetached()
      {
        if (DismissListenerWrapper.getDismissListener(DismissListenerWrapper.this) != null) {
          DismissListenerWrapper.getDismissListener(DismissListenerWrapper.this).onDismiss(paramDialog);
        }
        // Cleared even when no listener was set, so later detaches forward nothing.
        DismissListenerWrapper.clearListener(DismissListenerWrapper.this);
      }
    });
  }
  
  @Override
  public final void onDismiss(DialogInterface paramDialogInterface)
  {
    // Read into a local once, so the check and the call use the same reference even if the field
    // is cleared in between.
    DialogInterface.OnDismissListener listener = dismissListener;
    if (listener != null) {
      listener.onDismiss(paramDialogInterface);
    }
  }
}
