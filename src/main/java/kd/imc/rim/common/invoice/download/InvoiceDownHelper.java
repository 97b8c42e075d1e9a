package kd.imc.rim.common.invoice.download;

import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class InvoiceDownHelper {

    /**
     * The serial numbers among serialNos whose tax-bureau file is already downloaded, in one query.
     */
    public static Set<String> getDownloadedTaxFileNos(Object[] serialNos) {
        return QueryServiceHelper.query("rim_tax_file", "serial_no", new QFilter[]{new QFilter("serial_no", "in", serialNos)})
                .stream().map(s -> s.getString("serial_no")).collect(Collectors.toSet());
    }
}
