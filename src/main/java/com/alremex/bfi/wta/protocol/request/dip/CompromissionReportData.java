package com.alremex.bfi.wta.protocol.request.dip;

/**
 * Body of a compromission report sent by DIPService; nothing in the tree fills it yet.
 */
public class CompromissionReportData {
}
