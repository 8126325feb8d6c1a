package com.ta.android.business.trc.detector;

/** A detector of one device parameter read by the TRC scripts. */
public interface IDetector {
    /** @return the parameter value, {@link ADetector#DEFAULT_VALUE} when it can't be read. */
    String getValue();
}
