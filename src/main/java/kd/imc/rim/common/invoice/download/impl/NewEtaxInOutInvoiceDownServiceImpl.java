/*
 * Holds the login flag given to its constructor; otherwise it has only InvoiceDownService's
 * default row builders, and the factory test expects it for inout with code 4.
 */
package kd.imc.rim.common.invoice.download.impl;

import kd.imc.rim.common.invoice.download.InvoiceDownService;

public class NewEtaxInOutInvoiceDownServiceImpl implements InvoiceDownService {
    private final boolean login;

    public NewEtaxInOutInvoiceDownServiceImpl(boolean login) {
        this.login = login;
    }
}
