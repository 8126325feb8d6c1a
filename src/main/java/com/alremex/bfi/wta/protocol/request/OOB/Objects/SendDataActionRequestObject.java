/*
 * Generic Gson-mapped envelope: terminal information, an actionType string, and a parameters value
 * whose type T the caller picks. When serializing, Gson writes parameters according to the value's
 * runtime class.
 */
package com.alremex.bfi.wta.protocol.request.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;

import com.google.gson.annotations.SerializedName;

public class SendDataActionRequestObject<T> {
    @SerializedName("seaTerminalInformation") private SEATerminalInformation seaTerminalInformation;
    @SerializedName("actionType") private String actionType;
    /**
     * To read this back with a concrete T, pass Gson a TypeToken for the full parameterized type.
     * Without one, parameters comes back as Gson's generic maps, lists or numbers.
     */
    @SerializedName("parameters") private T parameters;


    public String getActionType() {
        return actionType;
    }

    public T getParameters() {
        return parameters;
    }

    public SEATerminalInformation getSeaTerminalInformation() {
        return seaTerminalInformation;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setParameters(T parameters) {
        this.parameters = parameters;
    }

    public void setSeaTerminalInformation(SEATerminalInformation seaTerminalInformation) {
        this.seaTerminalInformation = seaTerminalInformation;
    }
}
