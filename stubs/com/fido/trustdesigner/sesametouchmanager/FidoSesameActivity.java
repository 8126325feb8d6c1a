// Stand-in for the SesameTouch FIDO activity (com.fido.trustdesigner, a device library that no registry
// serves): it holds the listeners that the reader's FIDO register and authenticate calls report to.
package com.fido.trustdesigner.sesametouchmanager;

public class FidoSesameActivity {

    public interface OnSTRegisterFinishListener {
        void STRegisterFinish(int code, String token, String challenge);
    }

    public interface OnSTAuthentFinishListener {
        void STAuthentFinish(int code, String token, String challenge);
    }

    private static OnSTRegisterFinishListener registerFinishListener;
    private static OnSTAuthentFinishListener authentFinishListener;

    public static void setmListenerSTRegisterFinish(OnSTRegisterFinishListener listener) {
        registerFinishListener = listener;
    }

    public static void setmListenerSTAuthentFinish(OnSTAuthentFinishListener listener) {
        authentFinishListener = listener;
    }

    public static void registerFinished(int code, String token, String challenge) {
        if (registerFinishListener != null) {
            registerFinishListener.STRegisterFinish(code, token, challenge);
        }
    }

    public static void authentFinished(int code, String token, String challenge) {
        if (authentFinishListener != null) {
            authentFinishListener.STAuthentFinish(code, token, challenge);
        }
    }
}
