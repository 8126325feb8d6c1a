package com.alremex.bfi.wta.protocol.request.OOB.containers;

import com.alremex.bfi.wta.protocol.request.OOB.Objects.UninstallSecretsActionRequestObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB request: the action object under its action key.
 */
public class UninstallSecretsActionRequest {
    @SerializedName("uninstallSecretsAction")
    private UninstallSecretsActionRequestObject uninstallSecretsAction;

    public UninstallSecretsActionRequestObject getUninstallSecretsAction() {
        return uninstallSecretsAction;
    }

    public void setUninstallSecretsAction(UninstallSecretsActionRequestObject uninstallSecretsAction) {
        this.uninstallSecretsAction = uninstallSecretsAction;
    }
}
