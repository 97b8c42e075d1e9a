/*
 * Posts the request as UTF-8 JSON to the configured address plus /applyInvoiceFile and parses the
 * JSON reply; errors come back as errcode and description inside that reply. The address is looked
 * up again on each call, so changing the config takes effect without rebuilding the service.
 */
package kd.imc.rim.common.invoice.deduction.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import kd.imc.rim.common.invoice.deduction.DeductService;
import kd.imc.rim.common.utils.ImcConfigUtil;

/**
 * Calls the tax bureau's e-invoice service at the address of config rim_etax / etax_url.
 */
public class NewEtaxDeductService implements DeductService {
    private final Long orgId;

    public NewEtaxDeductService(Long orgId) {
        this.orgId = orgId;
    }

    @Override
    public JSONObject applyInvoiceFile(JSONObject param) {
        try {
            // When no etax_url is configured, getValue gives null, so the URL starts with "null"
            // and the MalformedURLException this raises becomes an UncheckedIOException below.
            HttpURLConnection connection = (HttpURLConnection) new URL(ImcConfigUtil.getValue("rim_etax", "etax_url") + "/applyInvoiceFile").openConnection();
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            // With output enabled, HttpURLConnection sends the request as a POST.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                JSON.writeJSONString(out, param);
            }
            try (InputStream in = connection.getInputStream()) {
                // getInputStream throws an IOException for HTTP error statuses, so only 2xx
                // answers reach the parser.
                return JSON.parseObject(in, StandardCharsets.UTF_8, JSONObject.class);
            }
        } catch (IOException e) {
            // Callers get an unchecked exception and need no throws clause.
            throw new UncheckedIOException(e);
        }
    }
}
