// Stand-in for the ad SDK's download dialog listener (not rebuilt).
package com.qq.e.ads.dfa;

public interface GDTAppDialogClickListener {
    void onButtonClick(int which);
}
