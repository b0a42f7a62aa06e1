/*
 * Holds a forbidden user's status and three timing values; the fields are private, so they are
 * read and written only through the accessors.
 */
package com.free.base.bean;

/**
 * A forbidden user's status; the times are SystemClock.elapsedRealtime() values and spans.
 */
public class ForbiddenBean {
    private int userStatus;
    /**
     * The start of the forbidden span on the elapsedRealtime clock, which counts milliseconds from
     * boot.
     */
    private long forbiddenStartTime;
    /**
     * The part of the span still left, in the same milliseconds.
     */
    private long forbiddenRemainTime;
    private long forbiddenUpdateTime;

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public long getForbiddenStartTime() {
        return forbiddenStartTime;
    }

    public void setForbiddenStartTime(long forbiddenStartTime) {
        this.forbiddenStartTime = forbiddenStartTime;
    }

    public long getForbiddenRemainTime() {
        return forbiddenRemainTime;
    }

    public void setForbiddenRemainTime(long forbiddenRemainTime) {
        this.forbiddenRemainTime = forbiddenRemainTime;
    }

    public long getForbiddenUpdateTime() {
        return forbiddenUpdateTime;
    }

    public void setForbiddenUpdateTime(long forbiddenUpdateTime) {
        this.forbiddenUpdateTime = forbiddenUpdateTime;
    }
}
