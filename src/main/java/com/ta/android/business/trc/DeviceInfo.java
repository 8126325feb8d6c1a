package com.ta.android.business.trc;

import android.content.Context;

import com.ta.android.business.trc.detector.AndroidIdDetector;
import com.ta.android.business.trc.detector.DeviceNameDetector;
import com.ta.android.business.trc.detector.IDetector;
import com.ta.android.business.trc.detector.SignatureDetector;

import java.util.ArrayList;
import java.util.List;

/** The device values the TRC key is made of, each read by its detector. */
final class DeviceInfo {

    enum DeviceField {
        ANDROID_ID, DEVICE_NAME, SIGNATURE
    }

    private final Context context;

    DeviceInfo(Context context) {
        this.context = context;
    }

    private IDetector detector(DeviceField field) {
        switch (field) {
            case ANDROID_ID:
                return new AndroidIdDetector(context);
            case DEVICE_NAME:
                return new DeviceNameDetector();
            default:
                return new SignatureDetector(context);
        }
    }

    String getValue(DeviceField field) {
        return detector(field).getValue();
    }

    /** @return the value of each device field. */
    List<String> listDevices() {
        List<String> values = new ArrayList<>();
        for (DeviceField field : DeviceField.values()) {
            values.add(getValue(field));
        }
        return values;
    }
}
