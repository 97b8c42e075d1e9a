/*
 * Maps invoice type codes 1 to 4 to their e-tax codes and back by a linear scan; any other code,
 * such as 5, maps to nothing.
 */
package kd.imc.rim.common.constant;

/**
 * The invoice types that have a layout file at the e-tax service, with their code there (awsType).
 */
public enum InputInvoiceTypeEnum {
    ELECTRIC_ORDINARY(1L, "82"),
    ELECTRIC_SPECIAL(2L, "81"),
    AIR_ELE_INVOICE(3L, "61"),
    TRAIN_ELE_INVOICE(4L, "51");

    private final Long code;
    private final String awsType;

    InputInvoiceTypeEnum(Long code, String awsType) {
        this.code = code;
        this.awsType = awsType;
    }

    public Long getCode() {
        return code;
    }

    public static String getAwsType(Long code) {
        for (InputInvoiceTypeEnum type : values()) {
            // A null code never equals a constant's code, so getAwsType(null) returns null.
            if (type.code.equals(code)) {
                return type.awsType;
            }
        }
        return null;
    }

    public static Long getInvoiceTypeByAwsType(String awsType) {
        for (InputInvoiceTypeEnum type : values()) {
            // The same holds in reverse: an unknown or null awsType gives null, not an exception.
            if (type.awsType.equals(awsType)) {
                return type.code;
            }
        }
        return null;
    }
}
