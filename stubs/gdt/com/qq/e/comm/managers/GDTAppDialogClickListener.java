// Stand-in for the Tencent GDT (Youlianghui) ad SDK: the user's answer to the open-or-install dialog
package com.qq.e.comm.managers;

public interface GDTAppDialogClickListener {
    void onButtonClick(int status);
}
