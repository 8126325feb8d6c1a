package com.alremex.bfi.wta.high.client;

import android.os.Build;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorServer;
import com.alremex.bfi.wta.protocol.common.ConfigurationData;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.common.SdkDataRequest;
import com.alremex.bfi.wta.protocol.common.SdkDataResponse;
import com.alremex.bfi.wta.protocol.common.SdkRequest;
import com.alremex.bfi.wta.protocol.error.CodeErrorException;
import com.alremex.bfi.wta.protocol.error.ProtocolException2;
import com.alremex.bfi.wta.protocol.error.ValidationException;
import com.alremex.bfi.wta.protocol.info.InfoCode;
import com.alremex.bfi.wta.protocol.network.NetworkClient;
import com.ta.android.business.codec.ResponseHelper;
import com.ta.android.business.errors.DetailException;
import com.ta.android.business.errors.HighLevelException;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;
import com.ta.android.network.ApiClientFactory;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public final class DeactivateOperation extends BaseClient {

    private static int sequenceIndex;

    private static int sequenceState = 1;

    private static char[] charTable;

    /**
     * Fourni au client réseau lors de sa création
     */
    private ApiClientFactory callback;

    /**
     * Contrôle les paramètres du SDK passés dans la liste, configure le client réseau
     * puis exécute la vérification du SDK
     *
     * @param list liste des paramètres
     * @return SdkCommonResponse
     */
    public final SdkCommonResponse checkSdk(List<? extends SdkRequest> list) {

        // Initialisation du monitoring
        MonitorEvent event = Monitor.createEvent(Monitor.Tags.TA.getTag(), Monitor.Method.CHECK_SDK);
        String labelPossibleError = decode(0, 6, '\udea8').intern();
        SdkCommonResponse response = new SdkCommonResponse();

        // Version d'Android non supportée : information ajoutée à la réponse
        if (Build.VERSION.SDK_INT < 21) {
            // The check goes on after this, so this list stays on the returned response only when
            // the method ends before executeCheck replaces the response object.
            ArrayList<SdkDataResponse> responseList = new ArrayList<>();
            SdkDataResponse responseData = new SdkDataResponse();
            responseData.setKey(InfoCode.TA_INF_01_OS_VERSION_NOT_SUPPORTED.getCode());
            responseData.setValue(InfoCode.TA_INF_01_OS_VERSION_NOT_SUPPORTED.getLabel());
            responseList.add(responseData);
            response.setSdkDataResponseList(responseList);
        }

        boolean success = false;
        try {
            business.trackMethod(Monitor.Method.CHECK_SDK);

            // Contrôle d'espace libre sur le mobile
            if (!hasEnoughStorage()) {
                throw new CodeErrorException(CodeErrorHighLevel.ERROR_NO_SPACE_ON_DEVICE);
            }

            if (list == null) {
                throw new CodeErrorException(CodeErrorHighLevel.ERROR_MISSING_LIST);
            }

            String appName = null;
            String serverAddress = null;
            String certificatePath = null;
            boolean pinSupported = true;
            String pkHashList = null;

            // Lecture des paramètres de la liste
            for (SdkRequest request : list) {
                // Non-data requests and null keys are skipped silently. Unknown keys are ignored,
                // and a repeated key keeps its last value.
                if (!(request instanceof SdkDataRequest) || request.getKey() == null) {
                    continue;
                }
                SdkDataRequest dataRequest = (SdkDataRequest) request;
                // A value that is not a String fails here and ends as ERROR_TECHNICAL through the
                // generic handler.
                String value = (String) dataRequest.getValue();
                String key = dataRequest.getKey();

                if (key.equals(decode(6, 7, '\u2c77').intern())) {
                    // Nom de l'application
                    if (value == null || value.isEmpty()) {
                        throw new CodeErrorException(CodeErrorHighLevel.INVALID_APP_NAME_PARAM_IN_LIST);
                    }
                    event.appendMessage(decode(88, 9, '\0').intern() + value);
                    appName = value;
                } else if (key.equals(decode(13, 21, '\0').intern())) {
                    // Chemin du certificat dans les assets
                    if (value == null || value.isEmpty()
                            || context.getAssets().open(decode(97, 11, '\uf2ff').intern() + value) == null) {
                        throw new CodeErrorException(CodeErrorHighLevel.INVALID_CERTIFICATE_PATH_PARAM_IN_LIST);
                    }
                    certificatePath = value;
                } else if (key.equals(decode(34, 13, '\ud679').intern())) {
                    // Adresse du serveur
                    if (value == null || value.isEmpty() || !value.startsWith(decode(108, 4, '\0').intern())) {
                        throw new CodeErrorException(CodeErrorHighLevel.INVALID_SERVER_ADDRESS_PARAM_IN_LIST);
                    }
                    event.appendMessage(decode(112, 15, '\uf2a1').intern() + value);
                    serverAddress = value;
                } else if (key.equals(decode(47, 12, '\u7f05').intern())) {
                    // Support du code PIN
                    if (decode(127, 5, '\ub272').intern().equalsIgnoreCase(value)
                            || decode(132, 2, '\uffdd').intern().equalsIgnoreCase(value)
                            || decode(134, 1, '\0').intern().equals(value)) {
                        // Without this key, pinSupported stays true, and an empty value also
                        // leaves it true.
                        pinSupported = false;
                    } else if (!value.isEmpty()
                            && !decode(135, 3, '\0').intern().equalsIgnoreCase(value)
                            && !decode(138, 1, '\u4990').intern().equals(value)
                            && !decode(139, 4, '\u24e8').intern().equalsIgnoreCase(value)) {
                        throw new CodeErrorException(CodeErrorHighLevel.INVALID_SUPPORTED_PIN_PARAM_IN_LIST);
                    }
                    event.appendMessage(decode(143, 14, '\0').intern() + pinSupported);
                } else if (key.equals(decode(59, 29, '\u96ad').intern())) {
                    // Liste des empreintes de clés publiques des certificats
                    if (value == null || value.isEmpty()
                            && !decode(157, 3, '\0').intern().equals(decode(160, 7, '\u218f').intern())) {
                        throw new CodeErrorException(CodeErrorHighLevel.INVALID_CERTIFICATE_PK_HASH_LIST_PARAM_IN_LIST);
                    }
                    pkHashList = value;
                }
            }

            // Contrôle des paramètres obligatoires
            if (appName == null) {
                throw new CodeErrorException(CodeErrorHighLevel.MISSING_APP_NAME_PARAM_IN_LIST);
            }
            if (serverAddress == null) {
                throw new CodeErrorException(CodeErrorHighLevel.MISSING_SERVER_ADDRESS_PARAM_IN_LIST);
            }
            if (certificatePath == null) {
                throw new CodeErrorException(CodeErrorHighLevel.MISSING_CERTIFICATE_PATH_PARAM_IN_LIST);
            }
            if (pkHashList == null) {
                throw new CodeErrorException(CodeErrorHighLevel.MISSING_CERTIFICATE_PK_HASH_LIST_PARAM_IN_LIST);
            }

            // The configuration must be set before the certificate is read back through it below.
            setConfiguration(new ConfigurationData(appName, serverAddress, certificatePath, pinSupported, pkHashList));

            // Vérification de l'intégrité du SDK
            byte[] certificate = readBytes(context.getAssets()
                    .open(decode(97, 11, '\uf2ff').intern() + configuration.getCertificate()));
            if (!business.checkIntegrity(certificate, configuration.getAppName())) {
                throw new CodeErrorException(CodeErrorHighLevel.ERROR_SDK_INTEGRITY);
            }

            // The network client is built only after the integrity check passes, so a failed check
            // never reaches the server.
            networkClient = new NetworkClient(configuration.getUrlServer(),
                    configuration.getCertificatesPublicKeyHashList(),
                    callback);

            String activationId = storage.getActivationId();
            // The order matters. Activation is required only when neither cleared flag is set. A
            // cleared migration wins over a cleared storage when no activation id exists. A
            // cleared storage is reported even when an id exists.
            if (activationId == null && !business.storageCleared && !business.migratedProfilesCleared) {
                // Set before throwing because the CodeErrorException handler does not set success
                // for STORAGE_CLEARED. Without this, the monitoring event would record that case
                // as a failure.
                success = true;
                throw new CodeErrorException(CodeErrorHighLevel.ERROR_ACTIVATION_REQUIRED);
            }
            if (activationId == null && business.migratedProfilesCleared) {
                success = true;
                // Reset before throwing so that code 10 is reported only once per flag being set.
                business.migratedProfilesCleared = false;
                throw new CodeErrorException(CodeErrorHighLevel.CODE_10_MIGRATED_PROFILES_CLEARED);
            }
            if (business.storageCleared) {
                success = true;
                throw new CodeErrorException(CodeErrorHighLevel.STORAGE_CLEARED);
            }

            response = executeCheck();
            // Profils migrés supprimés : code retour spécifique si la vérification est OK
            if (business.migratedProfilesCleared
                    && response.getSdkReturnCode().equals(CodeErrorHighLevel.OK.getValue())) {
                business.migratedProfilesCleared = false;
                response.setSdkReturnCode(CodeErrorHighLevel.CODE_00_MIGRATED_PROFILES_CLEARED.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.CODE_00_MIGRATED_PROFILES_CLEARED.getTag());
            }
            success = true;
        } catch (HighLevelException codeExceptionHigh) {
            response.setSdkReturnCode(codeExceptionHigh.getLevel().getValue());
            response.setSdkReturnLabel(codeExceptionHigh.getUpperCaseName());
        } catch (DetailException codeExceptionDetail) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
            response.setSdkReturnLabel(codeExceptionDetail.getDetail());
        } catch (ValidationException valException) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
            event.appendMessage(valException.getMessage());
        } catch (CodeErrorException codeExceptionCode) {
            // These two outcomes count as successful in monitoring, even though they are returned
            // as error codes.
            if (CodeErrorHighLevel.ERROR_ACTIVATION_REQUIRED.equals(codeExceptionCode.getErrorLevel())
                    || CodeErrorHighLevel.CODE_10_MIGRATED_PROFILES_CLEARED.equals(codeExceptionCode.getErrorLevel())) {
                success = true;
            }
            response.setSdkReturnCode(codeExceptionCode.getErrorLevel().getValue());
            response.setSdkReturnLabel(codeExceptionCode.getErrorLevel().getTag());
            event.appendMessage(codeExceptionCode.getMessage());
        } catch (ProtocolException2 protocolException) {
            // Conversion du code d'erreur serveur en code d'erreur SDK
            if (codeMapper.uniformCode(protocolException.getServerCode())
                    .equals(CodeErrorServer.ERROR_PIN_EXPIRED.getValue())) {
                response.setSdkReturnCode(CodeErrorHighLevel.ERROR_PIN_EXPIRED.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_PIN_EXPIRED.getTag());
            } else if (codeMapper.uniformCode(protocolException.getServerCode())
                    .equals(CodeErrorServer.WARN_CHECKVERSION_RECOMMENDED.getValue())) {
                response.setSdkReturnCode(CodeErrorHighLevel.WARN_CHECKVERSION_RECOMMENDED.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.WARN_CHECKVERSION_RECOMMENDED.getTag());
            } else if (codeMapper.uniformCode(protocolException.getServerCode())
                    .equals(CodeErrorServer.ERROR_CHECKVERSION_FORCE.getValue())) {
                response.setSdkReturnCode(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getTag());
            } else if (codeMapper.uniformCode(protocolException.getServerCode())
                    .equals(CodeErrorServer.ERROR_SERVER_MAINTENANCE.getValue())) {
                response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getTag());
            } else if (codeMapper.uniformCode(protocolException.getServerCode())
                    .equals(CodeErrorServer.ERROR_LOCKED_STATUS.getValue())) {
                // Locked and revoked server statuses are reported to the caller as OK.
                response.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());
            } else if (codeMapper.uniformCode(protocolException.getServerCode())
                    .equals(CodeErrorServer.ERROR_TIMEOUT.getValue())) {
                response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TIMEOUT.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TIMEOUT.getTag());
            } else if (codeMapper.uniformCode(protocolException.getServerCode())
                    .equals(CodeErrorServer.ERROR_REVOKED_STATUS.getValue())) {
                response.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());
            } else {
                // Server codes that are not mapped are passed through as received, with their
                // label.
                response.setSdkReturnCode(protocolException.getServerCode());
                response.setSdkReturnLabel(protocolException.getServerLabel());
            }
            // Protocol errors replace the label given to the monitoring event.
            labelPossibleError = decode(167, 9, '\0').intern();
            event.appendMessage(protocolException.getMessage());
        } catch (FileNotFoundException fileException) {
            response.setSdkReturnCode(CodeErrorHighLevel.MISSING_CERTIFICATE_FILE_IN_LIST.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.MISSING_CERTIFICATE_FILE_IN_LIST.getTag());
        } catch (Exception confException) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
            event.appendMessage(confException.getMessage());
        } finally {
            // Stockage de la réponse renvoyée
            ResponseHelper.finishResponse(response);
        }

        event.sendInformation(response.getSdkReturnCode(), response.getSdkReturnLabel(),
                Monitor.Method.CHECK_SDK.getName(), labelPossibleError);
        event.finish(success,
                response.getSdkReturnCode() + decode(176, 1, '\0').intern() + response.getSdkReturnLabel());
        return response;
    }
}
