// Stand-in for the SesameTouch FIDO fingerprint reader API (com.fido.trustdesigner, a device library that
// no registry serves). A plain device that accepts each request: it answers 0 (OK) and reports to the
// listeners set before the call, as the reader does once the user has touched it.
package com.fido.trustdesigner.sesametouchmanager.api;

import android.content.Context;

import com.fido.trustdesigner.sesametouchmanager.FidoSesameActivity;

import java.util.UUID;

public class sesameTouch {

    public interface OnSTEnrolStatusListener {
        void STEnrolStatus(int status);
    }

    public interface OnSTEnrolFinishListener {
        void STEnrolFinish(int code);
    }

    public interface OnSTInformationFinishListener {
        void STInformationFinish(int cipher, int index, int version, String vendor);
    }

    /** Enrol status the reader reports while it waits for a new finger. */
    public static final int STATUS_ENROL_PUT_FINGER = 2;

    private static sesameTouch instance;
    private static OnSTEnrolStatusListener enrolStatusListener;
    private static OnSTEnrolFinishListener enrolFinishListener;
    private static OnSTInformationFinishListener informationFinishListener;

    private int fingers;

    public static synchronized sesameTouch getInstance(Context context) {
        if (instance == null) {
            instance = new sesameTouch();
        }
        return instance;
    }

    public static void setmListenerSTEnrolStatus(OnSTEnrolStatusListener listener) {
        enrolStatusListener = listener;
    }

    public static void setmListenerSTEnrolFinish(OnSTEnrolFinishListener listener) {
        enrolFinishListener = listener;
    }

    public static void setmListenerSTInformationFinish(OnSTInformationFinishListener listener) {
        informationFinishListener = listener;
    }

    public int STEnrol(int type, int timeoutSeconds) {
        if (enrolStatusListener != null) {
            enrolStatusListener.STEnrolStatus(STATUS_ENROL_PUT_FINGER);
        }
        fingers++;
        if (enrolFinishListener != null) {
            enrolFinishListener.STEnrolFinish(0);
        }
        return 0;
    }

    public int STInformation() {
        if (informationFinishListener != null) {
            informationFinishListener.STInformationFinish(0, fingers, 1, "stand-in");
        }
        return 0;
    }

    public int STFidoRegister(int timeoutSeconds, String secret, String title) {
        FidoSesameActivity.registerFinished(0, UUID.randomUUID().toString(), UUID.randomUUID().toString());
        return 0;
    }

    public int STFidoAuthent(int timeoutSeconds, String type, String secret, String id) {
        FidoSesameActivity.authentFinished(0, UUID.randomUUID().toString(), UUID.randomUUID().toString());
        return 0;
    }
}
