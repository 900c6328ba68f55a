package com.lansanix.common.da;

/**
 * Answer of the splash ad: codes 0 to 4 are load failures, above 4 the ad has ended.
 */
public interface KpNextInter {
    void goToMainActivity(int errorCode);
}
