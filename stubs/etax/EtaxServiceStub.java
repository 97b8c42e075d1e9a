/* Stand-in of the tax bureau's e-invoice service: an HTTP server on a free loopback port that answers apply-file requests. */
package etax;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class EtaxServiceStub {
    private final HttpServer server;

    public EtaxServiceStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/applyInvoiceFile", this::applyInvoiceFile);
        server.start();
    }

    public String getUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** What the request lacks, or null when it is complete. */
    private static String check(JSONObject param) {
        JSONArray invoices = param.getJSONArray("invoices");
        if (param.getString("taxNo") == null || invoices == null) {
            return "taxNo or invoices missing";
        }
        for (int i = 0; i < invoices.size(); i++) {
            for (String field : new String[]{"invoiceNo", "invoiceType", "invoiceDate"}) {
                if (invoices.getJSONObject(i).getString(field) == null) {
                    return "invoice " + (i + 1) + " has no " + field;
                }
            }
        }
        return null;
    }

    private void applyInvoiceFile(HttpExchange exchange) throws IOException {
        JSONObject param = JSON.parseObject(exchange.getRequestBody(), StandardCharsets.UTF_8, JSONObject.class);
        String error = check(param);
        JSONObject answer = new JSONObject();
        answer.put("errcode", error == null ? "0000" : "2001");
        answer.put("description", error == null ? "success" : error);
        if (error == null) {
            JSONObject data = new JSONObject();
            data.put("batchNo", UUID.randomUUID().toString().replace("-", ""));
            answer.put("data", data);
        }
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
