/*
 * Has no members of its own; it keeps InvoiceDownService's default row builders.
 */
package kd.imc.rim.common.invoice.download.impl;

import kd.imc.rim.common.invoice.download.InvoiceDownService;

public class InOutputInvoiceDownServiceImpl implements InvoiceDownService {
}
