/*
 * Empty apply service; the factory test expects it for code 1.
 */
package kd.imc.rim.common.invoice.download.impl;

import kd.imc.rim.common.invoice.download.InputOutInvoiceApplyService;

public class ShuipanNewInputOutInvoiceApplyServiceImpl implements InputOutInvoiceApplyService {
}
