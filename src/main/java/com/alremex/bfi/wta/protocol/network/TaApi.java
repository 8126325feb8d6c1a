package com.alremex.bfi.wta.protocol.network;

import com.alremex.bfi.wta.protocol.request.OOB.containers.AuthenticationActionRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.ChangePinActionRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.CheckVersionAction;
import com.alremex.bfi.wta.protocol.request.OOB.containers.FinalizeAuthenticationRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.FinalizeChangePinActionRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.GetAuthentKeyActionRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.GetChallengeKeyActionRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.GetContextListActionRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.GetDynamicKeyboardActionRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.GetProfilListAction;
import com.alremex.bfi.wta.protocol.request.OOB.containers.GetProfileNameActionRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.GetTerminalNameActionRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.GetTransactionListActionRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.InitAuthenticationActionRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.InitChangePinActionRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.InitEnrollementActionRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.NotifyActionRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.RefusalActionRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.RegisterAFActionRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.RegisterPinActionRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.SendDataActionRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.SetProfileNameActionRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.SetTerminalNameActionRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.TestAuthenticationRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.UninstallSecretsActionRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.UnregisterAFActionRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.UserDataActionRequest;
import com.alremex.bfi.wta.protocol.response.OOB.containers.AuthenticationActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.ChangePinActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.CheckVersionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.FinalizeAuthenticationActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.FinalizeChangePinActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.GetChallengeKeyActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.GetContextListActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.GetDynamicKeyboardActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.GetProfilListResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.GetProfileNameActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.GetTerminalNameActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.GetTransactionListActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.InitAuthenticationActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.InitChangePinActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.InitEnrollmentActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.NotifyActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.RefusalActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.RegisterAFActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.RegisterPinActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.SendDataActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.SetProfileNameActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.SetTerminalNameActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.TestAuthenticationResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.UninstallSecretsActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.UnregisterAFActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.UserDataActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.VerifyMultiProfilesSendDataResponseObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The OOB server's actions: each posts its request container as JSON to the path named after the
 * action and reads back its response container (the authent key comes back as raw bytes).
 */
public interface TaApi {

    @POST("authenticationAction")
    Call<AuthenticationActionResponse> authenticationAction(@Body AuthenticationActionRequest request);

    @POST("changePinAction")
    Call<ChangePinActionResponse> changePinAction(@Body ChangePinActionRequest request);

    @POST("checkVersionAction")
    Call<CheckVersionResponse> checkVersionAction(@Body CheckVersionAction request);

    @POST("finalizeAuthenticationAction")
    Call<FinalizeAuthenticationActionResponse> finalizeAuthenticationAction(@Body FinalizeAuthenticationRequest request);

    @POST("finalizeChangePinAction")
    Call<FinalizeChangePinActionResponse> finalizeChangePinAction(@Body FinalizeChangePinActionRequest request);

    @POST("getAuthentKeyAction")
    Call<ResponseBody> getAuthentKeyAction(@Body GetAuthentKeyActionRequest request);

    @POST("getChallengeKeyAction")
    Call<GetChallengeKeyActionResponse> getChallengeKeyAction(@Body GetChallengeKeyActionRequest request);

    @POST("getContextListAction")
    Call<GetContextListActionResponse> getContextListAction(@Body GetContextListActionRequest request);

    @POST("getDynamicKeyboard")
    Call<GetDynamicKeyboardActionResponse> getDynamicKeyboard(@Body GetDynamicKeyboardActionRequest request);

    @POST("getProfileListAction")
    Call<GetProfilListResponse> getProfileListAction(@Body GetProfilListAction request);

    @POST("getProfileNameAction")
    Call<GetProfileNameActionResponse> getProfileNameAction(@Body GetProfileNameActionRequest request);

    @POST("getTerminalNameAction")
    Call<GetTerminalNameActionResponse> getTerminalNameAction(@Body GetTerminalNameActionRequest request);

    @POST("getTransactionListAction")
    Call<GetTransactionListActionResponse> getTransactionListAction(@Body GetTransactionListActionRequest request);

    @POST("initAuthenticationAction")
    Call<InitAuthenticationActionResponse> initAuthenticationAction(@Body InitAuthenticationActionRequest request);

    @POST("initChangePinAction")
    Call<InitChangePinActionResponse> initChangePinAction(@Body InitChangePinActionRequest request);

    @POST("initEnrolmentAction")
    Call<InitEnrollmentActionResponse> initEnrolmentAction(@Body InitEnrollementActionRequest request);

    @POST("notifyAction")
    Call<NotifyActionResponse> notifyAction(@Body NotifyActionRequest request);

    @POST("refusalAction")
    Call<RefusalActionResponse> refusalAction(@Body RefusalActionRequest request);

    @POST("registerAFAction")
    Call<RegisterAFActionResponse> registerAFAction(@Body RegisterAFActionRequest request);

    @POST("registerPinAction")
    Call<RegisterPinActionResponse> registerPinAction(@Body RegisterPinActionRequest request);

    @POST("revokeFPAction")
    Call<UnregisterAFActionResponse> revokeFPAction(@Body UnregisterAFActionRequest request);

    @POST("sendDataActionVerifyMultiProfiles")
    Call<SendDataActionResponse<VerifyMultiProfilesSendDataResponseObject>> sendDataActionVerifyMultiProfiles(@Body SendDataActionRequest request);

    @POST("setProfileNameAction")
    Call<SetProfileNameActionResponse> setProfileNameAction(@Body SetProfileNameActionRequest request);

    @POST("setTerminalNameAction")
    Call<SetTerminalNameActionResponse> setTerminalNameAction(@Body SetTerminalNameActionRequest request);

    @POST("testAutenticationAction")
    Call<TestAuthenticationResponse> testAutenticationAction(@Body TestAuthenticationRequest request);

    @POST("uninstallSecretsAction")
    Call<UninstallSecretsActionResponse> uninstallSecretsAction(@Body UninstallSecretsActionRequest request);

    @POST("userDataAction")
    Call<UserDataActionResponse> userDataAction(@Body UserDataActionRequest request);
}
