/*
 * Holds one lock type flag, which is false until it is set.
 */
package com.free.base.bean;

public class MsgBean {
    private boolean lockType;

    public boolean isLockType() {
        return lockType;
    }

    public void setLockType(boolean lockType) {
        this.lockType = lockType;
    }
}
