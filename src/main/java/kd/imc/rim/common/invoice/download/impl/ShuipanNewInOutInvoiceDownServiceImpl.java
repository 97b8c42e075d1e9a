/*
 * Holds the login flag given to its constructor; its only other methods are InvoiceDownService's
 * default row builders.
 */
package kd.imc.rim.common.invoice.download.impl;

import kd.imc.rim.common.invoice.download.InvoiceDownService;

public class ShuipanNewInOutInvoiceDownServiceImpl implements InvoiceDownService {
    private final boolean login;

    public ShuipanNewInOutInvoiceDownServiceImpl(boolean login) {
        this.login = login;
    }
}
