package kd.imc.rim.common.invoice.download;

/**
 * A channel's service that applies for invoice downloads; InvoiceDownServiceFactory picks one per tax number.
 */
public interface InputOutInvoiceApplyService {
}
