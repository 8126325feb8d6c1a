package com.alremex.bfi.wta.protocol.codeError;

/**
 * Return codes of the OOB server (returnCode of a response, after CodeErrorGetter.uniformCode).
 */
public enum CodeErrorServer {
    ERROR_CHECKVERSION_FORCE("10"),
    ERROR_LOCKED_STATUS("20"),
    ERROR_PIN_EXPIRED("22"),
    ERROR_REVOKED_STATUS("21"),
    ERROR_SERVER_MAINTENANCE("11"),
    ERROR_TECHNICAL("99"),
    ERROR_TIMEOUT("92"),
    ERROR_TRS_NOT_AVAILABLE("23"),
    OK("00"),
    SEA_P_AUT_01("SEA-P-AUT-01"),
    SEA_P_AUT_02("SEA-P-AUT-02"),
    SEA_P_AUT_03("SEA-P-AUT-03"),
    SEA_P_CPI_01("SEA-P-CPI-01"),
    SEA_P_FCP_01("SEA-P-FCP-01"),
    SEA_P_GCL_01("SEA-P-GCL-01"),
    SEA_P_ICP_01("SEA-P-ICP-01"),
    SEA_P_IEN_01("SEA-P-IEN-01"),
    SEA_P_RPI_01("SEA-P-RPI-01"),
    SEA_P_TAU_01("SEA-P-TAU-01"),
    SEA_P_TAU_02("SEA-P-TAU-02"),
    SEA_P_UDA_01("SEA-P-UDA-01"),
    SEA_P_UDA_02("SEA-P-UDA-02"),
    SEA_P_UDA_03("SEA-P-UDA-03"),
    SEA_P_UDA_04("SEA-P-UDA-04"),
    SEA_P_UDA_05("SEA-P-UDA-05"),
    WARN_AUTH_REQUIRED("02"),
    WARN_CHECKVERSION_RECOMMENDED("01");

    private final String value;

    CodeErrorServer(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
