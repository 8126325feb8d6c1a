package com.ta.android.business.sync.status;

/** Enrolment status that the FIDO reader reports, by its numeric code. */
public enum EnrolStatus {
    ST_AUTHENT_PUT_FINGER(0),
    ST_AUTHENT_REMOVE_FINGER(1),
    ST_ENROL_PUT_FINGER(2),
    ST_ENROL_REMOVE_FINGER(3);

    private final int value;

    EnrolStatus(int value) {
        this.value = value;
    }

    /** @return the status of a code, null when it names none. */
    public static EnrolStatus fromValue(int value) {
        for (EnrolStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return null;
    }
}
