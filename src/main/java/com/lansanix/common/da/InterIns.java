/*
 * Callback contract with two argument-free signals, close and adOk.
 */
package com.lansanix.common.da;

public interface InterIns {
    void close();

    void adOk();
}
