/*
 * Repeats a tax-file application in the background for a list of invoice numbers. It rebuilds the
 * apply data and submits it through RpaFileDownApplyService under the caller's request context.
 */
package kd.imc.rim.common.invoice.download;

import com.alibaba.fastjson.JSONArray;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kd.bos.context.RequestContext;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

import org.apache.commons.collections.MapUtils;

public class RpaFileDownRetryTask implements Callable<Boolean> {
    private static final Log LOGGER = LogFactory.getLog(RpaFileDownRetryTask.class);
    private RequestContext rc;
    private List<String> invoiceNoList;
    private Long invoiceTypeParam;

    public RpaFileDownRetryTask(RequestContext rc, List<String> invoiceNoList,Long invoiceType) {
        this.rc = rc;
        this.invoiceNoList = invoiceNoList;
        this.invoiceTypeParam = invoiceType;
    }
    @Override
    public Boolean call() throws Exception {
        // The copied context is needed because applyTaxFile reads the org id from RequestContext.
        RequestContext.copyAndSet(rc);
        // 重新申请
        RpaFileDownApplyService rpaFileDownApplyService = new RpaFileDownApplyService();
        Map<String, JSONArray> applyFiles = rpaFileDownApplyService.replenishApplyData(invoiceNoList,invoiceTypeParam);
        // When nothing qualifies, no request is made. The apply result is not checked, and call
        // always returns TRUE.
        if(MapUtils.isNotEmpty(applyFiles)){
            rpaFileDownApplyService.applyTaxFile(applyFiles);
        }else{
            LOGGER.info("重新申请文件下载，组装参数为空，不申请");
        }

        return Boolean.TRUE;
    }
}
