/*
 * Holds the login flag given to its constructor; the factory test expects it for inout with code 4
 * and sync_down.
 */
package kd.imc.rim.common.invoice.download.impl;

import kd.imc.rim.common.invoice.download.InvoiceDownService;

public class NewEtaxInOutInvoiceSyncDownServiceImpl implements InvoiceDownService {
    private final boolean login;

    public NewEtaxInOutInvoiceSyncDownServiceImpl(boolean login) {
        this.login = login;
    }
}
