/*
 * Applies for layout files of stored invoices through NewEtaxDeductService. replenishApplyData
 * reads invoices from rim_invoice, drops those that do not qualify, and groups the request entries
 * by buyer tax number. applyTaxFile takes that map and sends one request per tax number and
 * invoice type. For each response that carries a batch number, it saves a download log row and one
 * account row per invoice. Both methods build their services and collections on each call.
 */
package kd.imc.rim.common.invoice.download;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.imc.rim.common.constant.DeductionConstant;
import kd.imc.rim.common.constant.ErrorType;
import kd.imc.rim.common.constant.InputInvoiceTypeEnum;
import kd.imc.rim.common.constant.ResultContant;
import kd.imc.rim.common.invoice.deduction.DeductService;
import kd.imc.rim.common.invoice.deduction.impl.NewEtaxDeductService;
import kd.imc.rim.common.invoice.download.impl.InOutputInvoiceDownServiceImpl;
import kd.imc.rim.common.utils.AllEleAuthUtil;
import kd.imc.rim.common.utils.CommonUtils;
import kd.imc.rim.common.utils.DateUtils;
import kd.imc.rim.common.utils.DynamicObjectUtil;
import kd.imc.rim.common.utils.TenantUtils;
import kd.imc.rim.common.utils.UUID;

public class RpaFileDownApplyService {


    /**
     * Returns an empty map for an empty list. An invoice is skipped if its file was already
     * downloaded, if its type is not one of four electronic types, if it has no usable date or
     * buyer tax number, if the buyer's code is not "4", or if the buyer has no account from
     * AllEleAuthUtil.
     */
    public Map<String, JSONArray> replenishApplyData(List<String> invoiceNoList,Long invoiceTypeParam){

        // 按发票号码查询发票，按购方税号组装申请下载税局文件的参数
        Map<String, JSONArray> applyFiles = new HashMap<>(8);

        if(CollectionUtils.isEmpty(invoiceNoList)){
            return applyFiles;
        }

        QFilter invoiceNoFilter = new QFilter("invoice_no", "in",invoiceNoList );
        QFilter invoiceTypeFilter = null;
        // A non-positive value means no type restriction, so the type filter stays null.
        if(invoiceTypeParam>0){
             invoiceTypeFilter = new QFilter("invoice_type", "=",invoiceTypeParam );
        }
        DynamicObjectCollection collection = QueryServiceHelper.query("rim_invoice","id,invoice_code,invoice_no,invoice_date,buyer_tax_no,invoice_type,serial_no,buyer_name,saler_tax_no,saler_name,total_amount",new QFilter[]{invoiceNoFilter,invoiceTypeFilter } );
        // The serial numbers of all rows are gathered first, so the downloaded check is one lookup
        // for the whole batch instead of one per invoice.
        Object[] serialNos = collection.stream().map(s -> s.getString("serial_no")).toArray();
        Set<String> downloadedTaxFileNos = InvoiceDownHelper.getDownloadedTaxFileNos(serialNos);
        for (DynamicObject invoice : collection) {
            Long invoiceType = DynamicObjectUtil.getDynamicObjectLongValue(invoice.get("invoice_type"));
            String invoiceCode = invoice.getString("invoice_code");
            String invoiceNo = invoice.getString("invoice_no");
            String buyerTaxNo = invoice.getString("buyer_tax_no");
            String serialNo = invoice.getString("serial_no");
            Date invoiceDate = invoice.getDate("invoice_date");
            String buyerName = invoice.getString("buyer_name");
            String salerTaxNo = invoice.getString("saler_tax_no");
            String salerName = invoice.getString("saler_name");
            String totalAmount = DynamicObjectUtil.fieldToString(invoice.get("total_amount"));
            String codeGroup = CommonUtils.getInvoiceCodeNoGroup(invoiceCode, invoiceNo);

            //判断是否已经下载过

            if(downloadedTaxFileNos.contains(serialNo)){
                String.format(ResManager.loadKDString("发票：%1$s已经下载了税局文件，请勿重复申请。","DownTaxFileOperateService_7", "imc-rim-formplugin", new Object[0]), codeGroup);
                continue;
            }
            //仅电票、航信交通电票、铁路的可获取版面
            if ((InputInvoiceTypeEnum.ELECTRIC_ORDINARY.getCode().equals(invoiceType) || InputInvoiceTypeEnum.AIR_ELE_INVOICE.getCode().equals(invoiceType)||InputInvoiceTypeEnum.TRAIN_ELE_INVOICE.getCode().equals(invoiceType)||InputInvoiceTypeEnum.ELECTRIC_SPECIAL.getCode().equals(invoiceType))
                    && invoiceDate!=null && !DateUtils.isTimeZero(invoiceDate)&& !StringUtils.isEmpty(buyerTaxNo)){
                String dkType = DeductionConstant.getDkType(buyerTaxNo);
                if(!"4".equals(dkType)){
                    continue;
                }

                String allEaccount = AllEleAuthUtil.getAllEaccount(buyerTaxNo);
                if(StringUtils.isEmpty(allEaccount)){
                    continue;
                }

                // getOrDefault followed by put means the first invoice for a buyer creates its
                // list, and later invoices append to that same list.
                JSONArray invoices = applyFiles.getOrDefault(buyerTaxNo, new JSONArray());
                JSONObject json = new JSONObject();
                json.put("invoiceNo", invoiceNo);
                json.put("invoiceType", InputInvoiceTypeEnum.getAwsType(invoiceType));
                // fileTypes is sent as a set with the single value -1.
                Set<Integer> fileTypeSet = new HashSet<>(1);
                fileTypeSet.add(-1);
                json.put( "fileTypes", fileTypeSet);
                json.put("invoiceDate", DateUtils.format(invoiceDate, "yyyy-MM-dd HH:mm:ss"));
                json.put("buyerTaxNo", buyerTaxNo);
                json.put("buyerName", buyerName);
                json.put("salerTaxNo", salerTaxNo);
                json.put("salerName", salerName);
                json.put("totalAmount", totalAmount);
                invoices.add(json);
                applyFiles.put(buyerTaxNo, invoices);
            }
        }
        return applyFiles;
    }

    /**
     * Returns a PARAM_NULL error for a null or empty map. Otherwise it returns the response of the
     * last request. If no invoice carries an invoiceType, no request is sent and the result is
     * null.
     */
    public JSONObject applyTaxFile(Map<String, JSONArray> applyFiles){
        if (ObjectUtils.isEmpty(applyFiles)) {
            return ResultContant.createJSONObject(ErrorType.PARAM_NULL);
        }

        //申请下载
        Long orgId = RequestContext.get().getOrgId();
        DeductService deductService = new NewEtaxDeductService(orgId);
        // This download service is used only to build the log and account objects, not to
        // download.
        InvoiceDownService downService = new InOutputInvoiceDownServiceImpl(   );
        JSONObject result = null;

        for (Map.Entry<String, JSONArray> entry : applyFiles.entrySet()) {
            String taxNo = entry.getKey();
            JSONArray allInvoices = entry.getValue();
            //不同的invoiceType 需要分别申请
            Map<String, List<JSONObject>> listMap = allInvoices.toJavaList(JSONObject.class).stream().filter(s-> StringUtils.isNotEmpty(s.getString("invoiceType"))
                            )
                    .collect(Collectors.groupingBy(s->s.getString("invoiceType")));
            for (Map.Entry<String, List<JSONObject>> listEntry : listMap.entrySet()) {
                String invoiceType = listEntry.getKey();
                List<JSONObject> invoices = listEntry.getValue();

                //申请下载
                JSONObject param = new JSONObject();
                //1-版式文件
                param.put("dataType", "1");
                //申请时是否返回本地快照
                param.put("snapshotMark", true);
                param.put("taxNo", taxNo);
                param.put("invoices", invoices);
                result = deductService.applyInvoiceFile(param);

                // The first failed request stops all remaining groups and tax numbers. Rows saved
                // for earlier groups stay in place.
                if (!ResultContant.isSuccess(result)) {
                    return ResultContant.createJSONObject(result.getString("errcode"), String.format(ResManager.loadKDString("税号[%1$s]申请下载税局文件失败:%2$s", "DownTaxFileOperateService_9", "imc-rim-formplugin", new Object[0]), taxNo, result.getString("description")));
                }

                if (result != null && ResultContant.isSuccess(result)) {
                    JSONObject data = result.getJSONObject("data");
                    String taskNo = data.getString("batchNo");

                    // A response with no batchNo saves nothing for this group.
                    if (StringUtils.isNotEmpty(taskNo)) {
                        // The rows belong to the org found for the tax number. A non-positive
                        // lookup result falls back to the context org.
                        Long taxNoOrgId = TenantUtils.getOrgByNumberOrTaxNo(null, taxNo);
                        if (taxNoOrgId <= 0) {
                            taxNoOrgId = orgId;
                        }
                        // A fresh local batch number links the log row to the account rows, while
                        // taskNo keeps the remote batch number.
                        String applyBatchNo = UUID.getBatchNo("DOWN");
                        DynamicObject fileLog = downService.getDownLogDynamicObject(applyBatchNo, taskNo, taxNoOrgId, taxNo, 0,
                                "", InputInvoiceTypeEnum.getInvoiceTypeByAwsType(invoiceType));
                        // gov_status赋值为6--到达成功
                        fileLog.set("gov_status", "6");
                        // download_errcode赋值为0--表明是成功下载的日志
                        fileLog.set("download_errcode", "0");
                        // inout赋值为7，标记为7的都是有版式文件
                        fileLog.set("inout", "7");
                        // apply_step赋值为1，表明是申请阶段，到达
                        fileLog.set("apply_step", 1);
                        // 保存日志信息
                        SaveServiceHelper.save(new DynamicObject[]{fileLog});

                        // One account row is built per invoice in the group, marked "7" like the
                        // log, and all are saved in a single call after the log row.
                        List<DynamicObject> syncAccountList = new ArrayList<>(invoices.size());
                        //发票台账
                        for (JSONObject invoice : invoices) {
                            DynamicObject account = downService.getAccountDynamicObject(invoice, applyBatchNo, "", "7", null, taxNoOrgId);
                            syncAccountList.add(account);
                        }
                        SaveServiceHelper.save(syncAccountList.toArray(new DynamicObject[]{}));
                    }
                }

            }

        }
        return result;
    }

}
