/*
 * A response type that adds nothing of its own and inherits everything from CommonServerResponse.
 */
package com.alremex.bfi.wta.protocol.response.OOB.Objects;

import com.alremex.bfi.wta.protocol.response.CommonServerResponse;

public class AuthenticationFactorResponseObject extends CommonServerResponse
{

}
